// Stand-in for the annex validation library: builds the talón body of an ATS file, totals per voucher type.
package ec.gob.sri.anexo.ats.persistencia.talon;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GeneradorTalonAnexoAts {

    private static final String[] MONTOS = { "baseImponible", "baseImpGrav", "montoIva" };

    private final InputStream anexo;

    public GeneradorTalonAnexoAts(InputStream anexo) {
        this.anexo = anexo;
    }

    protected Properties obtenerPropiedadesTalon() {
        return new Properties();
    }

    public String generar(Connection conexion, String origen) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(anexo);
            return tabla(doc, "detalleCompras", "Compras") + tabla(doc, "detalleVentas", "Ventas");
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo generar el talon", e);
        }
    }

    private static String tabla(Document doc, String detalle, String titulo) {
        Map<String, BigDecimal[]> filas = new TreeMap<>();
        NodeList registros = doc.getElementsByTagName(detalle);
        for (int i = 0; i < registros.getLength(); i++) {
            Element registro = (Element) registros.item(i);
            BigDecimal[] fila = filas.computeIfAbsent(valor(registro, "tipoComprobante"),
                k -> new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO });
            fila[0] = fila[0].add(BigDecimal.ONE);
            for (int j = 0; j < MONTOS.length; j++) {
                fila[j + 1] = fila[j + 1].add(new BigDecimal(valor(registro, MONTOS[j])));
            }
        }
        StringBuilder html = new StringBuilder("<h2>").append(titulo).append("</h2><table><tr><th>Tipo de comprobante</th>"
            + "<th>Registros</th><th>Base imponible</th><th>Base gravada</th><th>IVA</th></tr>");
        filas.forEach((tipo, fila) -> {
            html.append("<tr><td>").append(tipo).append("</td><td>").append(fila[0]);
            for (int j = 1; j < fila.length; j++) {
                html.append("</td><td>").append(fila[j].setScale(2, RoundingMode.HALF_UP));
            }
            html.append("</td></tr>");
        });
        return html.append("</table>").toString();
    }

    private static String valor(Element registro, String etiqueta) {
        return registro.getElementsByTagName(etiqueta).item(0).getTextContent().trim();
    }
}
