/*
 * Tapestry component that lists the history entries of a tender process in an unsortable
 * four-column table and can start out collapsed. The entries come from the injected manager.
 * itemHistoricoAtual holds the row being rendered, and getAcaoFormatada reads it to localize the
 * action.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacaoManager;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class VisualizarHistoricoLicitacao {

	@Parameter(required = true)
	private TenderProcessBase licitacao;
	
	@Parameter
	private boolean iniciarContraido;
	
	@Inject
	@Naming
	private HistoricoLicitacaoManager historicoLicitacao;

	@Inject
	private ComponentResources resources;
	
	@Inject
    private Messages messages;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	private HistoricoLicitacao itemHistoricoAtual;

	public List<HistoricoLicitacao> getItensHistorico() {
		// Not cached: every read queries the manager again for the bound process.
		return historicoLicitacao.buscarHistoricoLicitacao(licitacao);
	}

	public TenderProcessBase getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(TenderProcessBase licitacao) {
		this.licitacao = licitacao;
	}

	public HistoricoLicitacao getItemHistoricoAtual() {
		return itemHistoricoAtual;
	}

	public void setItemHistoricoAtual(HistoricoLicitacao itemHistoricoAtual) {
		this.itemHistoricoAtual = itemHistoricoAtual;
	}

	public String getAcaoFormatada() {
		// Uses the action's toString() as the message key.
		return messages.get(itemHistoricoAtual.getAcao().toString());
	}
	
	public BeanModel getItemHistoricoModel() {
		final BeanModel model = ModelUtils.createEmptyModel(beanModelSource, HistoricoLicitacao.class, resources);
		model.add("acao").sortable(false);
		model.add("descricao").sortable(false);
		model.add("dataHoraFormatada").sortable(false);
		model.add("loginUsuario").sortable(false);
		
		return model;
	}

	public String getPropriedadeDisplay() {
		// When iniciarContraido is set, returns an inline style that hides the block; otherwise
		// returns an empty style.
		return (iniciarContraido) ? "display: none;" : "";
	}
}
