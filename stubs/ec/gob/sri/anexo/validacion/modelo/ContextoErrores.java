// Stand-in for the annex validation library: the errors and warnings a validation records, up to a maximum of errors.
package ec.gob.sri.anexo.validacion.modelo;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.util.ArrayList;
import java.util.List;

public class ContextoErrores {

    private final int maximo;
    private final List<String> errores = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    public ContextoErrores(int maximo) {
        this.maximo = maximo;
    }

    public void agregarError(String mensaje) throws ExcepcionErroresExcedidos {
        if (errores.size() >= maximo) {
            throw new ExcepcionErroresExcedidos("Se excedieron los " + maximo + " errores permitidos");
        }
        errores.add(mensaje);
    }

    public void agregarWarning(String mensaje) {
        warnings.add(mensaje);
    }

    public int getTotalErros() {
        return errores.size();
    }

    public int getTotalWarnings() {
        return warnings.size();
    }

    @Override
    public String toString() {
        return "Errores: " + errores + "\nWarnings: " + warnings;
    }
}
