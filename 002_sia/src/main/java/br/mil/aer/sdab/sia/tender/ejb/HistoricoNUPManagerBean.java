package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.HistoricoEmpenhoManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.HistoricoNUPManager;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderHistory;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;
import br.mil.aer.sdab.sia.tender.TenderProcessStatus;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Serviço para gerar o historico de um NUP com base nos documentos
 * relacionados
 */
@Stateless
@LocalBinding(jndiBinding = "HistoricoNUPManagerBean/local")
public class HistoricoNUPManagerBean implements HistoricoNUPManager, Serializable {


	private static final long serialVersionUID = -8999176518939703959L;
	
	@EJB
	private TenderManager tenderManager;

	@EJB
	private HistoricoEmpenhoManager historicoEmpenhoManager;
	
	
	/**
	 * Each source is built into its own list and the whole is sorted at the end, so the order of
	 * these calls does not set the final order. Collections.sort is stable, so items that compare
	 * equal keep the order in which they were added here.
	 */
	@Override
	public List<ItemHistoricoNUP> gerarHistorico(Long idNUP){
		// Every helper below dereferences tender, so idNUP must identify an existing tender.
		Tender tender = tenderManager.findTenderById(idNUP);
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		itens.addAll(gerarHistoricoCriacaoNUP(tender));
		itens.addAll(gerarHistoricoPAM(tender));
		itens.addAll(gerarHistoricoProcessoLicitatorio(tender));
		itens.addAll(gerarHistoricoEmpenhosDoNUP(tender));
		itens.addAll(gerarHistoricoRecebimentosDoNUP(tender));
		itens.addAll(gerarHistoricoEstornoEmpenhosDoNUP(tender));
		itens.addAll(gerarHistoricoEstornoRecebimentosDoNUP(tender));
		
		Collections.sort(itens);
		return itens;
	}

	/**
	 * Gera o item do historico referente a criacao do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoCriacaoNUP(
			Tender tender) {
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// Only the first history entry is treated as the creation record. A tender with empty
		// history gets no creation item.
		if (tender.getHistory().size() != 0){
			TenderHistory history = tender.getHistory().get(0);
			String acao = ConfigUtil.getProperty("message.historico.criacaoNUP.acao");
			String descricao = 
					MessageFormat.format(
							ConfigUtil.getProperty("message.historico.criacaoNUP"), 
							tender.getUniqueProcessNumber());
			
			itens.add(
					new ItemHistoricoNUP(
							acao, 
							descricao, 
							history.getDate(), 
							history.getUsername(), null, null, null));
		}
		
		return itens;
	}

	
	/**
	 * Gera um item do historico para cada PAM associada ao NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoPAM(Tender tender){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// One item is created per ASSOCIATED entry, so a PAM associated more than once appears
		// more than once, and a PAM with no such entry does not appear.
		for (PurchaseRequest pam : tender.getPurchaseRequests()){
			
			for (PurchaseRequestHistory history : pam.getHistory()){
				if (history.getStatus().equals(PurchaseRequestStatus.ASSOCIATED)){
					String acao = ConfigUtil.getProperty("message.historico.PURCHASEREQUEST_ASSOCIATE");
					String descricao = pam.getNumber();
					Date data = history.getDate();
					String usuario = history.getUsername();
					itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, DocumentoHistoricoNUP.PAM, null, pam));
				}
			}
			
		}
	
		return itens;
	}
	
	/**
	 * Cada historico do processo licitatorio gera um item de historico 
	 * para o NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoProcessoLicitatorio(Tender tender){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// A tender that has no tender process yet contributes no items.
		if (tender.getProcess() == null)
			return itens;
		
		
		for (TenderProcessHistory history : tender.getProcess().getHistory()){

			String acao = getAcaoProcessoLicitatorio(tender.getProcess().getType(), history.getStatus());
			String descricao = getTenderProcessDescription(tender.getProcess(),history.getStatus(), tender);
			Date data = history.getDate();
			String usuario = history.getUsername();
			// Only SUPPLIER_NOTIFIED entries carry a document (FICHA_COTACAO); every other status
			// gets null.
			DocumentoHistoricoNUP documento = getDocumentoProcessoLicitatorio(history.getStatus());
			
			itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, documento, null,tender.getProcess()));
		
		}
		
		return itens;
	}
	
	
	/**
	 * The key is "message.historico." + type + "_" + status, for example
	 * "message.historico.<type>_CREATED". A property must exist for every type/status pair that
	 * can appear in the history.
	 */
	private String getAcaoProcessoLicitatorio(TenderProcessType type, TenderProcessStatus status){
		String key = "message.historico.";
		
		key += type.toString() + "_";
		key += status.toString();
		
		return ConfigUtil.getProperty(key);
	}
	
	
	/**
	 * Gera uma descricao do processo licitatorio para o historico do
	 * NUP, baseada no NUP e no numero do processo.
	 * Para o status CREATED, a descricao e inserida na mensagem de inicio
	 * do processo licitatorio.
	 */
	private String getTenderProcessDescription(TenderProcess process, TenderProcessStatus status, Tender tender){
		
		// The pattern receives {0} = unique process number and {1} = process number.
		String pattern = ConfigUtil.getProperty("tender.description.pattern");
		
		
		
		String descricao = 
				MessageFormat.format(
				pattern, 
				tender.getUniqueProcessNumber(), 
				process.getNumber());
		
		if (status == TenderProcessStatus.CREATED){
			
			descricao = 
			MessageFormat.format(
						ConfigUtil.getProperty("message.historico.iniciarProcessoLicitatorio"),
						descricao);
			
		}

		return descricao;
	}
	
	private DocumentoHistoricoNUP getDocumentoProcessoLicitatorio(TenderProcessStatus status){
		if (status == TenderProcessStatus.SUPPLIER_NOTIFIED)
			return DocumentoHistoricoNUP.FICHA_COTACAO;
		else return null;
	}
	
	
	/**
	 * Gera o historico de empenhos do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoEmpenhosDoNUP(Tender tender ){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// getNoteOrders is only on TenderBean, so a Tender of any other class fails here with
		// ClassCastException.
		for (NoteOrder empenho : ((TenderBean)tender).getNoteOrders()){
			//Se o empenho estiver associado a um determinado contrato, o historico deve
			//ser gerado no historico do contrato, nao do NUP/PAM.
			if (!empenho.temContratoAssociado()){
				// The manager appends to the list passed in, so itens is filled by the call, not
				// by its return.
				historicoEmpenhoManager.gerarHistoricoEmpenho(itens, empenho);	
			}
			
		}
		
		
		return itens;
	}
	
	
	/**
	 * Gera o historico de recebimentos do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoRecebimentosDoNUP(Tender tender){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		for (NoteOrder noteOrder : ((TenderBean)tender).getNoteOrders()){
			
			//Se o empenho estiver associado a um determinado contrato, o historico deve
			//ser gerado no contrato, nao no NUP/PAM.
			if (!noteOrder.temContratoAssociado()){
				historicoEmpenhoManager.gerarHistoricoRecebimento(itens, noteOrder);	
			}
		}
		
		return itens;
	}
	
	
	/**
	 * Gera o historico de estorno dos empenhos do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoEstornoEmpenhosDoNUP(Tender tender ){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// This uses the same contract filter as the other note order histories, so contract-bound
		// note orders never reach the NUP history.
		for (NoteOrder noteOrder : ((TenderBean)tender).getNoteOrders()){
			if (!noteOrder.temContratoAssociado()){
				historicoEmpenhoManager.gerarHistoricoEstornoEmpenho(itens, noteOrder);	
			}
		}
		
		
		return itens;
	}
	
	
	/**
	 * Gera o historico de estorno de recebimentos do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoEstornoRecebimentosDoNUP(Tender tender){
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		for (NoteOrder noteOrder : ((TenderBean)tender).getNoteOrders()){
			if (!noteOrder.temContratoAssociado()){
				historicoEmpenhoManager.gerarHistoricoEstornoRecebimento(itens, noteOrder);
			}
		}
		
		return itens;
	}

}
