// Stand-in for the annex validation library: thrown when more errors are recorded than a context allows.
package ec.gob.sri.anexo.exceptions;

public class ExcepcionErroresExcedidos extends Exception {

    public ExcepcionErroresExcedidos(String mensaje) {
        super(mensaje);
    }
}
