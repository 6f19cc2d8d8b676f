// Stand-in for the annex validation library: finds repeated purchase and sale records of an ATS file.
package ec.gob.sri.anexo.ats.validacion;

import ec.gob.sri.anexo.ats.validacion.util.OrigenValidacion;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValidacionDuplicadosAts {

    private final InputStream anexo;

    public ValidacionDuplicadosAts(InputStream anexo, OrigenValidacion origen) {
        this.anexo = anexo;
    }

    /** parametros: contexto de errores en 3; el archivo se lee del stream del constructor. */
    public void validar(Object[] parametros) throws ExcepcionErroresExcedidos {
        ContextoErrores ctx = (ContextoErrores) parametros[3];
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(anexo);
        } catch (Exception e) {
            ctx.agregarError("No se pudo leer el archivo: " + e.getMessage());
            return;
        }
        revisar(ctx, doc, "detalleCompras", "tpIdProv", "idProv", "tipoComprobante", "establecimiento", "puntoEmision", "secuencial");
        revisar(ctx, doc, "detalleVentas", "tpIdCliente", "idCliente", "tipoComprobante");
    }

    private static void revisar(ContextoErrores ctx, Document doc, String detalle, String... campos) throws ExcepcionErroresExcedidos {
        Set<List<String>> vistos = new HashSet<>();
        NodeList registros = doc.getElementsByTagName(detalle);
        for (int i = 0; i < registros.getLength(); i++) {
            List<String> clave = new ArrayList<>();
            for (String campo : campos) {
                Node nodo = ((Element) registros.item(i)).getElementsByTagName(campo).item(0);
                clave.add(nodo == null ? "" : nodo.getTextContent().trim());
            }
            if (!vistos.add(clave)) {
                ctx.agregarError(detalle + " " + (i + 1) + " repetido: " + clave);
            }
        }
    }
}
