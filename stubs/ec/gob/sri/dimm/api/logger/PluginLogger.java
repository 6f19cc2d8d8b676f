// Stand-in for the host program's plug-in logger (the host is not to be had): logs through java.util.logging.
package ec.gob.sri.dimm.api.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginLogger {

    public static void logInfo(String mensaje, String plugin) {
        Logger.getLogger(plugin).info(mensaje);
    }

    public static void logError(String mensaje, String plugin) {
        Logger.getLogger(plugin).severe(mensaje);
    }

    public static void logError(String mensaje, String plugin, Throwable t) {
        Logger.getLogger(plugin).log(Level.SEVERE, mensaje, t);
    }
}
