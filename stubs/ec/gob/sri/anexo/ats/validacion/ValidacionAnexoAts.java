// Stand-in for the annex validation library: checks the content rules of an ATS file.
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.io.File;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValidacionAnexoAts {

    private static final String[] MONTOS = { "baseImponible", "baseImpGrav", "montoIva" };

    /** parametros: contexto de errores en 3, archivo en 5, conexion en 6. */
    public void validar(Object[] parametros) throws ExcepcionErroresExcedidos {
        ContextoErrores ctx = (ContextoErrores) parametros[3];
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse((File) parametros[5]);
        } catch (Exception e) {
            ctx.agregarError("No se pudo leer el archivo: " + e.getMessage());
            return;
        }
        Element iva = doc.getDocumentElement();
        String ruc = texto(iva, "IdInformante");
        if (!ruc.matches("\\d{10}001")) {
            ctx.agregarError("IdInformante " + ruc + " no es un RUC valido");
        }
        BigDecimal ventas = BigDecimal.ZERO;
        for (String detalle : new String[] { "detalleCompras", "detalleVentas" }) {
            NodeList registros = doc.getElementsByTagName(detalle);
            for (int i = 0; i < registros.getLength(); i++) {
                Element registro = (Element) registros.item(i);
                boolean negativo = false;
                for (String monto : MONTOS) {
                    negativo |= new BigDecimal(texto(registro, monto)).signum() < 0;
                }
                if (negativo) {
                    ctx.agregarError(detalle + " " + (i + 1) + ": valor negativo");
                }
                if (detalle.equals("detalleVentas")) {
                    ventas = ventas.add(new BigDecimal(texto(registro, MONTOS[0]))).add(new BigDecimal(texto(registro, MONTOS[1])));
                }
            }
        }
        if (new BigDecimal(texto(iva, "totalVentas")).compareTo(ventas) != 0) {
            ctx.agregarWarning("totalVentas no coincide con la suma de ventas: " + ventas);
        }
    }

    private static String texto(Element padre, String etiqueta) {
        Node nodo = padre.getElementsByTagName(etiqueta).item(0);
        return nodo == null ? "0" : nodo.getTextContent().trim();
    }
}
