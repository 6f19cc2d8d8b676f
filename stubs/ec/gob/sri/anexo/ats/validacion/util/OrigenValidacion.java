// Stand-in for the annex validation library: where a validation is run from.
package ec.gob.sri.anexo.ats.validacion.util;

public enum OrigenValidacion {
    DIMM
}
