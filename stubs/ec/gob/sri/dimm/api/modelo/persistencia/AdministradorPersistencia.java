// Stand-in for the host program's persistence manager: parses an XML file into a DOM document.
package ec.gob.sri.dimm.api.modelo.persistencia;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class AdministradorPersistencia {

    public static Document obtenerDocumento(String ruta) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ruta));
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo leer " + ruta, e);
        }
    }
}
