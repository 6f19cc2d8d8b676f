/*
 * Drives the ATS validation module from the command line. One ValidacionATS, built on the file
 * given as the first argument, runs the schema check, the old-annex schema check, the content
 * check and the duplicate check in turn, and prints each result. A TalonResumenATS then writes the
 * talón. Last, XslConverter transforms the same file with the /ejemplo/resumen.xsl stylesheet.
 */
package ejemplo;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.dimm.ats.validacion.ValidacionATS;
import ec.gob.sri.dimm.ats.validacion.esquema.xsl.XslConverter;
import ec.gob.sri.dimm.ats.validacion.talon.TalonResumenATS;

import java.io.File;

/** Does the host program's part: runs each job of the module on an ATS file. Args: file [old schema path]. */
public class Host {

    public static void main(String[] args) throws Exception {
        File ats = new File(args[0]);
        ValidacionATS validacion = new ValidacionATS(ats, args.length > 1 ? args[1] : "at.xsd");
        System.out.println("Esquema: " + validacion.validarEsquema());
        System.out.println("Esquema anexo antiguo: " + validacion.validarEsquemaAnexoAntiguo());
        ContextoErrores info = validacion.validarInformacion();
        System.out.println("Informacion: " + info.getTotalErros() + " errores, " + info.getTotalWarnings() + " warnings\n" + info);
        ContextoErrores duplicados = validacion.validarDuplicados();
        System.out.println("Duplicados: " + duplicados.getTotalErros() + " errores\n" + duplicados);
        System.out.println("Talon: " + new TalonResumenATS(ats).generarTalonCompleto().getAbsolutePath());
        // A relative path, so the summary lands in the directory the program is started from.
        File resumen = new File("ats_resumen.xml");
        new XslConverter(ats, "/ejemplo/resumen.xsl", resumen).convert();
        System.out.println("Convertido: " + resumen.getAbsolutePath());
    }
}
