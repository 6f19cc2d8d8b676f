/*
 * Specialises the library's ATS talon generator for DIMM by supplying the talon properties from a
 * bundled properties file and logging that file's raw text. The XML stream given to the
 * constructor is passed to the parent class, and TalonResumenATS calls the overridden method
 * directly to get its HTML templates.
 */
package ec.gob.sri.dimm.ats.validacion.talon;

import ec.gob.sri.anexo.ats.persistencia.talon.GeneradorTalonAnexoAts;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Clase que define los metodos propios para correr el modulo de validación en DIMM
 *
 */
public class GeneraTalonAtsDimm extends GeneradorTalonAnexoAts {

    /**
     * The stream goes to the parent class unchanged; it is not opened or closed here.
     */
    public GeneraTalonAtsDimm(InputStream anexoXMLInputStream) {
        super(anexoXMLInputStream);
    }

    @Override
    protected Properties obtenerPropiedadesTalon() {
    	PluginLogger.logInfo("obtenerPropiedadesTalon","ec.gob.sri.dimm.ats.validacion");    	
        Properties talonProp = new Properties();
        InputStream is = GeneraTalonAtsDimm.class.getResourceAsStream("/resources/IVA_talonResumen.properties");
		try {
			talonProp.load(is);
			// load has consumed the stream, so it is opened again to log the file's text.
			is.close();
			is = GeneraTalonAtsDimm.class.getResourceAsStream("/resources/IVA_talonResumen.properties");
			// Lines are joined without separators, so the log shows the whole file as a single
			// line.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			PluginLogger.logInfo(sb.toString(),"ec.gob.sri.dimm.ats.validacion");
			br.close();			
		} catch (Exception e) {
            e.printStackTrace();
            PluginLogger.logError("Error inesperado al validar el anexo.", "ec.gob.sri.dimm.ats.validacion", e);
        }

        return talonProp;

    }

}
