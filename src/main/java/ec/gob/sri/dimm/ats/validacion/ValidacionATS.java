/*
 * Runs three kinds of checks on one ATS XML file: XSD schema validation, data validation and
 * duplicate validation. The schema checks take the schema either from a resource bundled with this
 * package or from a classpath path given to the constructor, and they return the library's
 * ResultadoValidacion. The data and duplicate checks hand the file and a fresh database connection
 * to library validators and return the ContextoErrores those validators filled. Each method
 * reopens the file on its own, so the methods can be called in any order and more than once.
 */
package ec.gob.sri.dimm.ats.validacion;

import ec.gob.sri.anexo.ats.validacion.ValidacionAnexoAts;
import ec.gob.sri.anexo.ats.validacion.ValidacionDuplicadosAts;
import ec.gob.sri.anexo.ats.validacion.util.OrigenValidacion;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.validacion.esquema.ValidacionEsquema;
import ec.gob.sri.dimm.data.impl.ConexionBD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ValidacionATS {

    /**
     * The ATS XML file that every validation method reads; each call opens its own stream on it.
     */
    private File archivoXML;

    /**
     * Classpath path of the schema used by validarEsquemaAnexoAntiguo; it stays null when the
     * one-argument constructor is used.
     */
    private String rutaXSD;

    /**
     * Leaves rutaXSD unset, so validarEsquemaAnexoAntiguo needs the two-argument constructor.
     */
    public ValidacionATS(File archivoXML) {
        this.archivoXML = archivoXML;
    }

    public ValidacionATS(File archivoXML, String rutaXSD) {
        this.archivoXML = archivoXML;
        this.rutaXSD = rutaXSD;
    }

    /**
     * Valida al XML contra el esquema XSD.
     *
     * @return Objeto con el resultado de la validacion
     * @throws FileNotFoundException
     */
    public ResultadoValidacion validarEsquema() throws FileNotFoundException {
        // A missing XML file raises FileNotFoundException here, before any schema is loaded.
        InputStream xmlFile = new FileInputStream(archivoXML);
        InputStream xsd = getEsquema();

        return ValidacionEsquema.validarEsquema(xmlFile, xsd);
    }

    /**
     * Same flow as validarEsquema, but the schema is read from rutaXSD instead of the bundled
     * resource.
     */
    public ResultadoValidacion validarEsquemaAnexoAntiguo() throws FileNotFoundException {
        InputStream xmlFile = new FileInputStream(archivoXML);
        InputStream xsd = getEsquemaAnexoAntiguo();

        return ValidacionEsquema.validarEsquema(xmlFile, xsd);
    }

    /**
     * Obtiene el archivo de esquema
     *
     * @return - InputStream con el contenido del esquema.
     */
    private InputStream getEsquema() {
        InputStream is = ValidacionATS.class.getResourceAsStream("/ec/gob/sri/dimm/ats/validacion/at.xsd");
        // A missing resource is only logged, so a null stream goes on to
        // ValidacionEsquema.validarEsquema.
        if (is == null) {
            PluginLogger.logError("No se pudo obtener el esquema.", "ec.gob.sri.dimm.ats.validacion");
        }
        return is;
    }

    private InputStream getEsquemaAnexoAntiguo() {
        // Class.getResourceAsStream treats a path that starts with "/" as absolute on the
        // classpath and any other path as relative to this class's package.
        InputStream is = ValidacionATS.class.getResourceAsStream(rutaXSD);
        if (is == null) {
            PluginLogger.logError("No se pudo obtener el esquema.", "ec.gob.sri.dimm.ats.validacion");
        }

        return is;
    }

    /**
     * Valida el archico
     *
     * @return - El contexto con los errores y/o warnings encontrados.
     * @throws InterruptedException
     */
    public ContextoErrores validarInformacion() throws InterruptedException {
        PluginLogger.logInfo("************** validarInformacion *************", "ec.gob.sri.dimm.ats.validacion");
        // A new context is built on each call, so findings from earlier calls never carry over
        // into this result.
        ContextoErrores ctxErrores = new ContextoErrores(100);
        ValidacionAnexoAts validacionAts = new ValidacionAnexoAts();
        try {
        	ConexionBD cx = new ConexionBD();
            // The validator reads its inputs from this array by position, and the context at index
            // 3 collects what it finds, so the order of the elements has to be kept.
            validacionAts.validar(new Object[] { 0L, "ats", 0L, ctxErrores, 0L, archivoXML, cx.obtenerConexion() });
        } catch (ExcepcionErroresExcedidos e) {
            PluginLogger.logError("Se han producido demasiados errores de validacion.", "ec.gob.sri.dimm.ats.validacion", e);
        }

        PluginLogger.logInfo("VALIDACION INFORMACION: ERRORES=" + ctxErrores.getTotalErros() + "WARN=" + ctxErrores.getTotalWarnings(),
            "ec.gob.sri.dimm.ats.validacion");

        return ctxErrores;
    }

    /**
     * Valida el archivo
     *
     * @return - El contexto con los errores, warnings encontrados.
     * @throws InterruptedException
     */
    public ContextoErrores validarDuplicados() throws InterruptedException {
        PluginLogger.logInfo("************** Validar Duplicados *************", "ec.gob.sri.dimm.ats.validacion");
        ContextoErrores ctxErrores = new ContextoErrores(100);

        try {
            // The file reaches the duplicate validator twice: as this stream for its constructor
            // and as the File in the argument array.
            InputStream is = new FileInputStream(archivoXML);

            ValidacionDuplicadosAts validacionDuplicados = new ValidacionDuplicadosAts(is, OrigenValidacion.DIMM);
            ConexionBD cx = new ConexionBD();
            validacionDuplicados.validar(new Object[] { 0L, "ats", 0L, ctxErrores, 0L, archivoXML, cx.obtenerConexion() });
        } catch (ExcepcionErroresExcedidos e) {
            PluginLogger.logError("Se han producido demasiados errores de validacion de duplicados.", "ec.gob.sri.dimm.ats.validacion", e);
        } catch (FileNotFoundException e) {
            PluginLogger.logError("No se encontro el archivo para validación de duplicados", "ec.gob.sri.dimm.ats.validacion", e);
        }

        PluginLogger.logInfo("VALIDACION DUPLICADOS: ERRORES=" + ctxErrores.getTotalErros() + "WARN=" + ctxErrores.getTotalWarnings(),
            "ec.gob.sri.dimm.ats.validacion");

        return ctxErrores;
    }

}
