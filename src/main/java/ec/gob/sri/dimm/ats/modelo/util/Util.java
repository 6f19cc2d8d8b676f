/*
 * Resolves folders under the DIMM home and writes text files into them; obtenerRutaBajoDimmHome
 * creates the folder and returns its absolute path, which guardarArchivo can take as its folder.
 */
package ec.gob.sri.dimm.ats.modelo.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Utilidades de archivos bajo la carpeta de la DIMM (propiedad dimm.home, o el directorio de trabajo).
 */
public class Util {

    public static String obtenerRutaBajoDimmHome(String carpeta) {
        File directorio = new File(System.getProperty("dimm.home", System.getProperty("user.dir")), carpeta);
        // The result of mkdirs is ignored, so the path is returned whether the folder already
        // existed, was created or could not be made; a failure only shows when a file is written
        // there.
        directorio.mkdirs();
        return directorio.getAbsolutePath();
    }

    public static File guardarArchivo(String carpeta, String nombre, String contenido) throws FileNotFoundException {
        File archivo = new File(carpeta, nombre);
        // Writes UTF-8 whatever the platform default is, replacing any existing file. PrintWriter
        // records write errors instead of throwing, so only failing to open the file raises
        // FileNotFoundException.
        try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(archivo), StandardCharsets.UTF_8))) {
            pw.print(contenido);
        }
        return archivo;
    }
}
