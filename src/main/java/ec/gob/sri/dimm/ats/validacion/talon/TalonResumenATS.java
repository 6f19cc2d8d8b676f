/*
 * Builds the HTML summary ("talon") for a generated ATS XML file. generarTalonCompleto parses the
 * XML into docXml and reads header values from it, fills the header and page templates taken from
 * GeneraTalonAtsDimm's properties, and appends the body that the library generates from a database
 * connection. The page is written under the DIMM home directory, and the logo and CSS it links to
 * are copied into a resources subfolder, but only when the copy on disk is missing or differs byte
 * for byte. obtenerValorNodo relies on docXml, which only generarTalonCompleto sets.
 */
package ec.gob.sri.dimm.ats.validacion.talon;

import ec.gob.sri.anexo.ats.validacion.util.OrigenValidacion;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;
import ec.gob.sri.dimm.ats.modelo.util.Util;
import ec.gob.sri.dimm.data.impl.ConexionBD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TalonResumenATS {

    /**
     * The HTML links to the logo and CSS through the relative path recursos/<name>, which matches
     * the folder where guardarRecurso writes them, beside this file.
     */
    private static final String TALON_NAME_FILE = "ATS_TalonResumen.html";
    private static final String TALON_DIRECTORIO = "talon_resumen";
    private static final String TALON_LOGO_NAME = "sriTalonLogo.jpg";
    private static final String TALON_RESOURCES = "recursos";
    private static final String TALON_CSS = "talonAts.css";

    /**
     * Buffer size for each stream in verificarRecurso's byte comparison: 64 × 1024 = 65536 bytes.
     */
    public static final int BUFFER_SIZE = 64 * 1024;

    File xmlGenerado;

    /**
     * generarTalonCompleto reads only indexes 1 to 4 of this array.
     */
    String[] etiqCabecera = { "TipoIDInformante", "IdInformante", "razonSocial", "Anio", "Mes", "numEstabRuc", "totalVentas", "codigoOperativo" };
    Document docXml = null;

    File htmlTalonResumen;

    public TalonResumenATS(File xmlFile) {
        this.xmlGenerado = xmlFile;
    }

    /**
     * Returns the text of the first element with this tag anywhere in the document. If the tag is
     * absent, the placeholder text ends up in the HTML; for example, a missing "Mes" gives "NO SE
     * ENCUENTRA Mes".
     */
    private String obtenerValorNodo(String etiqueta) {
        NodeList nodl = docXml.getElementsByTagName(etiqueta);
        Node value = nodl.item(0);

        if (value != null) {
            return value.getTextContent();
        } else {
            return "NO SE ENCUENTRA " + etiqueta;
        }
    }

    public File generarTalonCompleto() throws FileNotFoundException {
        String plantillaCabeceraTalon = null;
        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        StringBuilder talonCompleto = new StringBuilder();
        String rutaDirectorio;

        PluginLogger.logInfo("Generando Talón completo","ec.gob.sri.dimm.ats.validacion");
        // The raw stream feeds the library generator, while the DOM used for the header is parsed
        // separately from the file path.
        InputStream anexoXmlInputStream = new FileInputStream(xmlGenerado);
        docXml = AdministradorPersistencia.obtenerDocumento(xmlGenerado.getAbsolutePath());

        GeneraTalonAtsDimm genTalDimm = new GeneraTalonAtsDimm(anexoXmlInputStream);
        Properties talonProp = genTalDimm.obtenerPropiedadesTalon();

        // GeneraTalonAtsDimm always returns a Properties object; a missing key here leaves the
        // header template null, and the replacements are skipped.
        if (talonProp != null) {
            plantillaCabeceraTalon = talonProp.getProperty("rtf.cabeceraTalonResumenDimm");
        }

        String fechaFormateada = formatoFecha.format(new Date());

        String numIdentificacion = obtenerValorNodo(etiqCabecera[1]);
        String anio = obtenerValorNodo(etiqCabecera[3]);
        String razonSocial = obtenerValorNodo(etiqCabecera[2]);
        String mes = obtenerValorNodo(etiqCabecera[4]);

        if (plantillaCabeceraTalon != null) {
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#NUM_INDENTIFICACION#", numIdentificacion);
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#ANIO#", anio);
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#RAZON_SOCIAL#", razonSocial);
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#FECHA#", fechaFormateada);
            // The month and year are joined with a hyphen, exactly as written in the XML.
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#DESC_MES#", mes + "-" + anio);
            // A relative path lets the saved HTML find the logo in its sibling resources folder.
            plantillaCabeceraTalon = plantillaCabeceraTalon.replace("#LOGO_TALON#", TALON_RESOURCES + File.separator + TALON_LOGO_NAME);
        }

        // This key must exist, because the replace call on the next line needs a non-null
        // template.
        String inicioHtml = talonProp.getProperty("iva.inicioHtml");

        inicioHtml = inicioHtml.replace("#CSS_FILE_NAME#", TALON_RESOURCES + File.separator + TALON_CSS);

        talonCompleto.append(inicioHtml);
        talonCompleto.append(plantillaCabeceraTalon);

        // cuerpo
        String htmlResumenStr = genTalDimm.generar(new ConexionBD().obtenerConexion(), OrigenValidacion.DIMM.name());

        talonCompleto.append(htmlResumenStr);
        talonCompleto.append(talonProp.getProperty("iva.finHtml"));

        rutaDirectorio = Util.obtenerRutaBajoDimmHome(TALON_DIRECTORIO);
        // Resources are copied before the HTML is saved; a copy failure is only logged, so the
        // page is still written.
        verificarYguardarRecursos();
        File archivoHtml = Util.guardarArchivo(rutaDirectorio, TALON_NAME_FILE, talonCompleto.toString());

        return archivoHtml;
    }

    private void verificarYguardarRecursos() {
        try {
            guardarRecurso(TALON_LOGO_NAME);
            guardarRecurso(TALON_CSS);
        } catch (IOException e) {
            PluginLogger.logError("Ocurrio un problema al copiar uno de lo recursos","ec.gob.sri.dimm.ats.validacion", e);
        }
    }

    /**
     * The first stream is used up and closed by verificarRecurso, so a second stream is opened for
     * the copy. The file is copied when it is missing or different, and left alone when it is
     * identical.
     */
    private void guardarRecurso(String nombreRecurso) throws FileNotFoundException, IOException {
        InputStream recursoFile = TalonResumenATS.class.getResourceAsStream("/resources/" + nombreRecurso);
        String rutaDirectorio = Util.obtenerRutaBajoDimmHome(TALON_DIRECTORIO + File.separator + TALON_RESOURCES);
        File fResourceClone = new File(rutaDirectorio, nombreRecurso);

        if (!verificarRecurso(recursoFile, fResourceClone)) {
            recursoFile = TalonResumenATS.class.getResourceAsStream("/resources/" + nombreRecurso);
            OutputStream os = new FileOutputStream(fResourceClone);
            byte[] buf = new byte[1024];
            int len;

            try {
                while ((len = recursoFile.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
            } finally {
                // The nested finally closes the output file even if closing the resource stream
                // throws.
                try {
                    recursoFile.close();
                } finally {
                    os.close();
                }
            }
        } else {
            PluginLogger.logInfo("El recurso " + nombreRecurso + " no se actualizó","ec.gob.sri.dimm.ats.validacion");
        }
    }

    /**
     * Compares the two contents byte by byte and returns TRUE only when every byte matches and
     * both streams end at the same point. For example, a source of "ab" against a destination of
     * "abc" differs at the third read (-1 against 'c') and returns FALSE. The given stream is
     * closed on both branches.
     */
    public Boolean verificarRecurso(InputStream recurso, File destinoRecurso) throws IOException {
        Boolean retorno = Boolean.FALSE;
        if (destinoRecurso.exists() && destinoRecurso.isFile()) {
            FileInputStream recursoDestFis = null;
            BufferedInputStream bufOrigenInput = null;
            BufferedInputStream bufDestinoInput = null;
            int firstByte;
            int secondByte;

            // The labelled block lets a mismatch skip setting retorno to TRUE while the finally
            // still closes both streams.
            comparacion: {
                try {
                    recursoDestFis = new FileInputStream(destinoRecurso);
                    bufOrigenInput = new BufferedInputStream(recurso, BUFFER_SIZE);
                    bufDestinoInput = new BufferedInputStream(recursoDestFis, BUFFER_SIZE);

                    do {
                        firstByte = bufOrigenInput.read();
                        secondByte = bufDestinoInput.read();
                        if (firstByte != secondByte) {
                            // Los archivos difieren: se deja retorno en FALSE
                            break comparacion;
                        }
                    } while (firstByte >= 0 || secondByte >= 0);

                    retorno = Boolean.TRUE;
                } finally {
                    try {
                        if (bufOrigenInput != null) {
                            bufOrigenInput.close();
                        }
                    } finally {
                        // Closing the buffered stream also closes the FileInputStream it wraps.
                        if (bufDestinoInput != null) {
                            bufDestinoInput.close();
                        }
                    }

                }
            }
        } else {
            recurso.close();
            retorno = Boolean.FALSE;
        }
        return retorno;
    }
}
