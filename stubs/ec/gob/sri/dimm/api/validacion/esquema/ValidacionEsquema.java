// Stand-in for the host program's XSD validation: validates with javax.xml.validation and collects every error.
package ec.gob.sri.dimm.api.validacion.esquema;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.InputStream;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class ValidacionEsquema {

    public static ResultadoValidacion validarEsquema(InputStream xml, InputStream xsd) {
        ResultadoValidacion resultado = new ResultadoValidacion();
        List<String> errores = resultado.getErrores();
        try {
            Validator validador = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(xsd)).newValidator();
            validador.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) {
                    errores.add(texto(e));
                }

                public void fatalError(SAXParseException e) throws SAXParseException {
                    throw e;
                }
            });
            validador.validate(new StreamSource(xml));
        } catch (SAXParseException e) {
            errores.add(texto(e));
        } catch (Exception e) {
            errores.add(e.toString());
        }
        return resultado;
    }

    private static String texto(SAXParseException e) {
        return "Linea " + e.getLineNumber() + ": " + e.getMessage();
    }
}
