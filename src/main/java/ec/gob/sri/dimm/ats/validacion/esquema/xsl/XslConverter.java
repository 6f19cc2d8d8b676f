/*
 * Applies an XSLT stylesheet loaded from the classpath to an XML file and writes the result to a
 * target file. The three paths are fixed at construction, and each convert call reads both inputs
 * again and rewrites the output.
 */
package ec.gob.sri.dimm.ats.validacion.esquema.xsl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * convierte archivo xml usando xsl
 *
 *
 */
public class XslConverter {

    private File archivoXML;
    private File resultFile;
    private String rutaXSLT;

    public XslConverter(File archivoXML, String rutaXSLT, File resultFile) {
        this.archivoXML = archivoXML;
        this.rutaXSLT = rutaXSLT;
        this.resultFile = resultFile;
    }

    /**
     * Transforma archivo XML a XML.  Conocido como XSL
     * @throws Exception
     */
    public void convert() throws Exception {
        // Try-with-resources closes both input streams even when compiling or transforming fails.
        try (FileInputStream fileSource = new FileInputStream(archivoXML);
            InputStream templateFile = XslConverter.class.getResourceAsStream(rutaXSLT)) {

            // Create the transformer factory
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // No resolver DTDs externas del XML de entrada
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            // The stylesheet is compiled again on each call, since no Transformer is kept between
            // calls.
            Transformer transformer = transformerFactory.newTransformer(new StreamSource(templateFile));

            // Transform
            Source s = new StreamSource(fileSource);
            // The output goes straight to resultFile.
            Result r = new StreamResult(resultFile);
            transformer.transform(s, r);
        }
    }
}
