/*
 * Checks each validation of ValidacionATS against the sample and against copies edited by plain
 * text replacement, which ats writes to a JUnit temporary folder. The sample must pass every
 * check, and each edited copy must yield the exact counts of errors and warnings its edits cause.
 * Every replacement depends on the sample holding that exact text; String.replace silently changes
 * nothing when the text is absent, which would only surface as a wrong count.
 */
package ec.gob.sri.dimm.ats.validacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidacionATSTest {

    /**
     * Resolved against the working directory, so these tests must run from the project root.
     */
    static final File MUESTRA = new File("example/ats.xml");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The sample with each pair (text, replacement) applied. */
    private File ats(String... cambios) throws Exception {
        String xml = Files.readString(MUESTRA.toPath());
        // Pairs apply in order, each replacing every occurrence; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last one.
        for (int i = 0; i < cambios.length; i += 2) {
            xml = xml.replace(cambios[i], cambios[i + 1]);
        }
        File archivo = tmp.newFile();
        Files.writeString(archivo.toPath(), xml);
        return archivo;
    }

    private static String primero(String detalle) throws Exception {
        String xml = Files.readString(MUESTRA.toPath());
        // Cuts out the first whole element, tags included: for "detalleCompras" (14 characters)
        // the end index adds 17, the length of the closing tag. The opening tag is only found when
        // it has no attributes.
        return xml.substring(xml.indexOf("<" + detalle + ">"), xml.indexOf("</" + detalle + ">") + detalle.length() + 3);
    }

    @Test
    public void validarEsquema() throws Exception {
        assertTrue(new ValidacionATS(MUESTRA).validarEsquema().isValido());
        // Month 13 is out of range and the IdInformante element is removed entirely; the result
        // must report both, not just the first.
        ResultadoValidacion r = new ValidacionATS(ats("<Mes>11</Mes>", "<Mes>13</Mes>", "<IdInformante>1712345678001</IdInformante>", ""))
            .validarEsquema();
        assertFalse(r.isValido());
        assertTrue(r.toString(), r.toString().contains("'Mes'"));
        assertTrue(r.toString(), r.toString().contains("IdInformante"));
    }

    @Test
    public void validarEsquemaAnexoAntiguo() throws Exception {
        assertTrue(new ValidacionATS(MUESTRA, "at.xsd").validarEsquemaAnexoAntiguo().isValido());
        assertFalse(new ValidacionATS(MUESTRA, "no-existe.xsd").validarEsquemaAnexoAntiguo().isValido());
    }

    @Test
    public void validarInformacion() throws Exception {
        ContextoErrores ctx = new ValidacionATS(MUESTRA).validarInformacion();
        assertEquals(0, ctx.getTotalErros() + ctx.getTotalWarnings());
        // Expected tally: the RUC now ending in 002 and the purchase base made negative are the
        // two errors. A declared totalVentas of 1400.00 that no longer matches the sales is the
        // one warning.
        ctx = new ValidacionATS(ats("1712345678001", "1712345678002", "<baseImpGrav>200.00", "<baseImpGrav>-200.00",
            "<totalVentas>1500.00", "<totalVentas>1400.00")).validarInformacion();
        assertEquals(2, ctx.getTotalErros());
        assertEquals(1, ctx.getTotalWarnings());
    }

    @Test
    public void validarInformacionConDemasiadosErrores() throws Exception {
        String negativa = primero("detalleCompras").replace("<montoIva>30.00", "<montoIva>-30.00");
        // Each of the 150 inserted purchases has a negative montoIva, but the count must stop at
        // 100. validarInformacion must still return normally once that cap is hit.
        ContextoErrores ctx = new ValidacionATS(ats("<compras>", "<compras>" + negativa.repeat(150))).validarInformacion();
        assertEquals(100, ctx.getTotalErros());
    }

    @Test
    public void validarDuplicados() throws Exception {
        assertEquals(0, new ValidacionATS(MUESTRA).validarDuplicados().getTotalErros());
        // Each inserted copy repeats the key fields of the first record, giving one error for
        // purchases and one for sales.
        File repetidos = ats("<compras>", "<compras>" + primero("detalleCompras"), "<ventas>", "<ventas>" + primero("detalleVentas"));
        assertEquals(2, new ValidacionATS(repetidos).validarDuplicados().getTotalErros());
    }
}
