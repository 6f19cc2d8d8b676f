/*
 * Runs XslConverter on the sample with the /ejemplo/resumen.xsl stylesheet into a temporary file
 * and checks the summary attributes in the output; it also checks that a stylesheet that cannot be
 * found makes convert throw.
 */
package ec.gob.sri.dimm.ats.validacion.esquema.xsl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XslConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convert() throws Exception {
        File salida = tmp.newFile();
        new XslConverter(new File("example/ats.xml"), "/ejemplo/resumen.xsl", salida).convert();
        String xml = Files.readString(salida.toPath());
        assertTrue(xml, xml.contains("<resumen ruc=\"1712345678001\" periodo=\"11-2026\">"));
        // The total appears as 1400 with no decimals, so the number format the stylesheet writes
        // is part of what is checked.
        assertTrue(xml, xml.contains("<ventas registros=\"2\" baseImpGrav=\"1400\"/>"));
    }

    @Test(expected = Exception.class)
    public void convertSinXslt() throws Exception {
        new XslConverter(new File("example/ats.xml"), "/no-existe.xsl", tmp.newFile()).convert();
    }
}
