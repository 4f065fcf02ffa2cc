/*
 * Tapestry component whose activation with a purchase request id streams back a PDF filled from
 * the pam.jrxml template stored beside this class. It gathers the report parameters from several
 * sources: the printable view from PrintManager, dates and the requester name from the status
 * history, NUP data and the expenditure nature code from the request entity, three configured
 * property values, the total cost, and the pt-BR locale. The printable request's items form the
 * report's data source. Dates that are missing become underscore placeholders so the printed form
 * can be filled in by hand.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PrintManager;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintable;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Imprime uma pagina PDF da requisição de compra
 */
public class Print {

    /**
     * The name is relative, so getResourceAsStream resolves it inside Print's own package.
     */
    private static final String jrxmlFileName = "pam.jrxml";

    /**
     * Blank date placeholder made of three underscore groups separated by slashes.
     */
    private static final String DATA_PARA_PREENCHER = "___/___/______";

    private static final String CAMPO_TEXTO_PARA_PREENCHER = "__________________";

    @Inject
    @Naming
    private PrintManager printManager;

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseManager;

    @Inject
    @Naming
    private PropriedadeManager propriedadeManager;
    
    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;

    /**
     * The request is loaded twice: once as the printable view for the report, and once with lazy
     * parts resolved to get its status history and its NUP, nature and cost fields.
     */
    StreamResponse onActivate(Long idPurchaseRequest) throws JRException, IOException {

        Map<String, Object> params = new HashMap<String, Object>();

        PurchaseRequestPrintable printable = printManager.printPurchaseRequest(idPurchaseRequest);
        params.put("purchaseRequest", printable.getPurchaseRequest());
        
        PurchaseRequest purchaseRequest = purchaseManager.findPurchaseRequestResolvendoLazy(idPurchaseRequest);
        List<PurchaseRequestHistory> history = purchaseManager.findStatusHistory(purchaseRequest);
        
        
        params.put("dataSolicitacao", getDataSolicitacao(history));
        params.put("nomeSolicitante", getNomeSolicitante(history));
        params.put("numeroNup", getNumeroNup(purchaseRequest));
        params.put("dataCriacaoNup", getDataCriacaoNup(purchaseRequest));
        params.put("dataAprovacao", getDataAprovacao(history));
        params.put("ND", getND(purchaseRequest));
        params.put("dataCriacaoLicitacao", getDataCriacaoLicitacao(purchaseRequest));
        params.put("dataConferimento", getDataConferimento(history));
        // Each property is read with getValor directly on the lookup result, so all three keys
        // must have a stored value.
        params.put("agenteControleInterno", propriedadeManager.buscarPropriedadePorChave(PropriedadeEnum.AGENTE_CONTROLE_INTERNO).getValor());
        params.put("ordenadorDespesas", propriedadeManager.buscarPropriedadePorChave(PropriedadeEnum.ORDENADOR_DESPESAS).getValor());
        params.put("gestorLicitacoes", propriedadeManager.buscarPropriedadePorChave(PropriedadeEnum.GESTOR_LICITACAO).getValor());
        params.put("valorTotal", purchaseRequest.getCostStr());
        // The item totals in the same pt-BR form as valorTotal.
        params.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));

        // Feeds the template stream, the parameters and the printable request's items to a
        // generator named "PAM".
        return new PDFGenerator("PAM").generatePDF(Print.class.getResourceAsStream(jrxmlFileName), params, printable.getPurchaseRequest()
            .getPurchaseRequestItems());
    }

	/**
	 * Only an exactly empty number becomes the text placeholder; any other value, including null,
	 * is returned unchanged.
	 */
	private String getNumeroNup(PurchaseRequest purchaseRequest) {
		if("".equals(purchaseRequest.getNumeroNup())) {
			return CAMPO_TEXTO_PARA_PREENCHER;
		}
		return purchaseRequest.getNumeroNup();
	}

	/**
	 * Uses the first CONFERED entry in the history; when there is none, the date placeholder is
	 * printed.
	 */
	private Object getDataConferimento(List<PurchaseRequestHistory> history) {
		PurchaseRequestHistory itemHistorico = getHistoryByStatus(history, PurchaseRequestStatus.CONFERED);
		if(itemHistorico == null) {
			return DATA_PARA_PREENCHER;
		}
		return DateUtils.formatarSohData(itemHistorico.getDate());
	}

	private String getND(PurchaseRequest purchaseRequest) {
		return purchaseRequest.getExpenditureNature().getCode();
	}

	private String getDataCriacaoLicitacao(PurchaseRequest purchaseRequest) {
		Date data = purchaseRequest.getDataCriacaoLicitacao();
		return formatarData(data);
	}

	/**
	 * Uses the first APPROVED entry, or the date placeholder when no approval was recorded.
	 */
	private String getDataAprovacao(List<PurchaseRequestHistory> history) {
		PurchaseRequestHistory itemHistorico = getHistoryByStatus(history,PurchaseRequestStatus.APPROVED);
		if(itemHistorico == null) {
			return DATA_PARA_PREENCHER;
		}
		return DateUtils.formatarSohData(itemHistorico.getDate());
	}

	private String getDataCriacaoNup(PurchaseRequest purchaseRequest) {
		return formatarData(purchaseRequest.getDataCriacaoNup());
	}

	/**
	 * Linear scan in list order: the first entry with a matching status wins, and null means no
	 * entry matched.
	 */
	private PurchaseRequestHistory getHistoryByStatus(List<PurchaseRequestHistory> history, PurchaseRequestStatus status) {
		for (PurchaseRequestHistory purchaseRequestHistory : history){
			if (purchaseRequestHistory.getStatus().equals(status)){
				return purchaseRequestHistory;
			}
		}
		return null;
	}

	/**
	 * Takes its date from the first REQUESTED entry; getNomeSolicitante reads the same entry for
	 * the name.
	 */
	private String getDataSolicitacao(List<PurchaseRequestHistory> history) {
		PurchaseRequestHistory itemHistorico = getHistoryByStatus(history,PurchaseRequestStatus.REQUESTED);
		if(itemHistorico == null) {
			return DATA_PARA_PREENCHER;
		}
		return DateUtils.formatarSohData(itemHistorico.getDate());
	}

	/**
	 * Returns an empty string rather than a placeholder when no REQUESTED entry exists.
	 */
	private String getNomeSolicitante(List<PurchaseRequestHistory> history) {
		PurchaseRequestHistory itemHistorico = getHistoryByStatus(history, PurchaseRequestStatus.REQUESTED);
		if(itemHistorico == null) {
			return "";
		}
		return getNomeByLogin(itemHistorico);
	}
	
	/**
	 * Resolves the entry's username to the user's display name through the user service.
	 */
	private String getNomeByLogin(PurchaseRequestHistory itemHistorico) {
		return userService.findUserByLogin(itemHistorico.getUsername()).getName();
	}
	
	/**
	 * Shared null check for the entity dates: a null date gives the placeholder, anything else is
	 * date-only formatted text.
	 */
	private String formatarData(Date data) {
		if(data == null) {
			return DATA_PARA_PREENCHER;
		} else {
			return DateUtils.formatarSohData(data);
		}
	}
}
