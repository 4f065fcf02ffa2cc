/*
 * Declares three operations on a service contract's raw materials: grouping them into wrapper
 * lists keyed by division code, updating them, and checking a wrapper list for invalid values.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;

import java.util.HashMap;
import java.util.List;

public interface MateriaPrimaContratoManager {

    /**
     * This is the name under which the implementation is looked up through JNDI.
     */
    public static final String JNDI_NAME = "MateriaPrimaContratoManagerBean/local";

    HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> agruparMateriasPrimas(ContratoServico contratoServico);

    void atualizarMateriasPrimas(ContratoServico contratoServico);

    boolean existeMateriaPrimaComValoresInvalidos(List<MateriaPrimaContratoWrapper> materiasPrimas);
}
