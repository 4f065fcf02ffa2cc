/*
 * Builds the history of a tender's process number from two sources: the tender's first history
 * record, reported as its creation, and every "associated" status record of each purchase request
 * linked to the tender. The public method loads the tender through the injected tender manager,
 * joins the lists built by the two private helpers and sorts the result. Action labels and
 * description patterns are read from configuration properties.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.HistoricoNUPManager;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderHistory;
import br.mil.aer.sdab.sia.tender.TenderManager;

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

	
	@Override
	public List<ItemHistoricoNUP> gerarHistoricoNupDesconsiderandoEmpenhosERecebimentos(Long idNUP){
		// The tender must exist; both helpers dereference it at once, so a null result would end
		// in a NullPointerException.
		Tender tender = tenderManager.findTenderById(idNUP);
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		itens.addAll(gerarHistoricoCriacaoNUP(tender));
		itens.addAll(gerarHistoricoPAM(tender));
		
		// The final order is whatever ItemHistoricoNUP's natural ordering defines, so items from
		// the two sources can end up interleaved.
		Collections.sort(itens);
		return itens;
	}

	/**
	 * Gera o item do historico referente a criacao do NUP
	 */
	private List<ItemHistoricoNUP> gerarHistoricoCriacaoNUP(
			Tender tender) {
		List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
		
		// A tender with no history records yields no creation item, which avoids failing on
		// get(0).
		if (tender.getHistory().size() != 0){
			// The first record in the tender's history list stands for the creation, so the date
			// and user come from that entry.
			TenderHistory history = tender.getHistory().get(0);
			String acao = ConfigUtil.getProperty("message.historico.criacaoNUP.acao");
			// The process number fills the {0} placeholder of the configured pattern.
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
		
		for (PurchaseRequest pam : tender.getPurchaseRequests()){
			
			for (PurchaseRequestHistory history : pam.getHistory()){
				// A purchase request with several ASSOCIATED records produces one item per record.
				if (history.getStatus().equals(PurchaseRequestStatus.ASSOCIATED)){
					String acao = ConfigUtil.getProperty("message.historico.PURCHASEREQUEST_ASSOCIATE");
					String descricao = pam.getNumber();
					Date data = history.getDate();
					String usuario = history.getUsername();
					// The item carries the PAM document type and the purchase request itself,
					// while the creation item leaves these null.
					itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, DocumentoHistoricoNUP.PAM, null, pam));
				}
			}
			
		}
	
		return itens;
	}

}
