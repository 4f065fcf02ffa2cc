/*
 * Stateless session bean that reads, lists and saves budget plans through the manager interface,
 * forwarding each call to the injected DAO. Its only logic of its own is stamping the creation
 * date before a save.
 */
package br.mil.aer.sdab.sia.pta.planoorcamentario.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.dao.PlanoOrcamentarioDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.pta.planoorcamentario.PlanoOrcamentarioManager;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Manager para Plano Orçamentário.
 */
@Stateless
@LocalBinding(jndiBinding = "PlanoOrcamentarioManagerBean/local")
public class PlanoOrcamentarioManagerBean implements
        PlanoOrcamentarioManager, Serializable {

	private static final long serialVersionUID = -3909734572778554244L;

	/**
	 * Injected by the container. Every method of this bean delegates to it.
	 */
	@EJB
    private PlanoOrcamentarioDao dao;

    /** {@inheritDoc} */
	@Override
    public PlanoOrcamentario buscarPlanoOrcamentarioComOId(Long id) {
        return this.dao.buscarPlanoOrcamentarioComOId(id);
    }

    /** {@inheritDoc} */
	@Override
    public void salvar(PlanoOrcamentario planoOrcamentario) {
        // The creation date is overwritten with the current time on each call, so any date the
        // caller set beforehand is discarded.
        planoOrcamentario.setDataCriacao(new Date());
        this.dao.salvar(planoOrcamentario);
    }

    /** {@inheritDoc} */
	@Override
    public List<PlanoOrcamentario> buscarTodosComOPTAENaturezaDespesa(
                                    PlanoTrabalhoAnual planoTrabalhoAnual,
                                    ExpenditureNature naturezaDespesa) {
        return this.dao.buscarTodosComOPTAENaturezaDespesa(planoTrabalhoAnual, naturezaDespesa);
    }
}
