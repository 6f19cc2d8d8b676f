/*
 * Generates the talón of the sample with dimm.home pointed at a temporary folder. It checks the
 * totals per voucher type in the HTML, the log output and the resources copied beside the page. It
 * then checks that verificarRecurso tells a faithful copy from an altered one, and that
 * regenerating restores the altered copy. limpiar clears dimm.home afterwards, so later code falls
 * back to the working directory.
 */
package ec.gob.sri.dimm.ats.validacion.talon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TalonResumenATSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void limpiar() {
        System.clearProperty("dimm.home");
    }

    private static InputStream css() {
        // The leading slash makes the lookup absolute from the classpath root rather than relative
        // to the talon package; a new stream is opened for each comparison.
        return TalonResumenATS.class.getResourceAsStream("/resources/talonAts.css");
    }

    @Test
    public void generarTalonCompleto() throws Exception {
        System.setProperty("dimm.home", tmp.getRoot().getPath());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // Records from this logger or any of its child loggers reach the handler.
        Logger logger = Logger.getLogger("ec.gob.sri.dimm.ats.validacion");
        logger.addHandler(handler);
        TalonResumenATS talon = new TalonResumenATS(new File("example/ats.xml"));
        String html = Files.readString(talon.generarTalonCompleto().toPath());
        // StreamHandler buffers its output; without this flush the captured log could still be
        // empty when asserted.
        handler.flush();
        logger.removeHandler(handler);
        assertTrue(log.toString(), log.toString().contains("iva.inicioHtml="));
        // Each row is the voucher type, the record count, then the three totals at two decimals:
        // for example type 01 has 2 purchase records adding up to 10.00, 300.50 and 45.08.
        for (String s : new String[] { "<td>1712345678001</td>", "<td>COMERCIAL ANDINA CIA. LTDA.</td>", "<td>11-2026</td>",
            "<td>01</td><td>2</td><td>10.00</td><td>300.50</td><td>45.08</td>", "<td>18</td><td>1</td><td>100.00</td><td>900.00</td>",
            "<td>41</td><td>1</td><td>0.00</td><td>500.00</td><td>75.00</td>", "href=\"recursos/talonAts.css\"" }) {
            assertTrue(s, html.contains(s));
        }
        // Resources are copied to talon_resumen/recursos under dimm.home, which matches the
        // relative href in the page.
        File recursos = new File(tmp.getRoot(), "talon_resumen/recursos");
        assertTrue(new File(recursos, "sriTalonLogo.jpg").isFile());
        File copia = new File(recursos, "talonAts.css");
        assertTrue(talon.verificarRecurso(css(), copia));
        Files.writeString(copia.toPath(), "cambiado");
        assertFalse(talon.verificarRecurso(css(), copia));
        // Regenerating must overwrite the altered copy, which the next check confirms.
        talon.generarTalonCompleto();
        assertTrue(talon.verificarRecurso(css(), copia));
    }
}
