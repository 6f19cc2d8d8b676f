// Stand-in for the host program's schema validation result: the errors found, valid when there are none.
package ec.gob.sri.dimm.api.modelo.validacion;

import java.util.ArrayList;
import java.util.List;

public class ResultadoValidacion {

    private final List<String> errores = new ArrayList<>();

    public List<String> getErrores() {
        return errores;
    }

    public boolean isValido() {
        return errores.isEmpty();
    }

    @Override
    public String toString() {
        return isValido() ? "VALIDO" : "INVALIDO, " + errores.size() + " errores: " + String.join("; ", errores);
    }
}
