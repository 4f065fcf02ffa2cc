/*
 * A Tapestry component base for searching purchase requests by creation year, number, status and
 * section, keeping both the filter and the result list in session-persisted fields. onActivate
 * fills defaults, onSelectedFromSearch turns the filter into manager arguments, wraps each hit
 * with its section description and sorts by number, and the number header re-sorts the same list.
 * Role checks on the authenticated user decide which grid columns and actions appear, combined
 * with the subclass's isModoSelecao.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestSearchResult;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.utils.OrdenacaoManualUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;
import org.apache.tapestry.services.Request;
import org.apache.tapestry.util.EnumSelectModel;

public abstract class Search {

	@Persist
	private List<PurchaseRequestSearchResult> requests;

	private PurchaseRequestSearchResult currentPurchaseRequest;

	@Inject
	@Naming(mappedBy = "siauser/DivisaoServiceBean/remote")
	private DivisaoService sectionService;

	@Inject
	private PropertyAccess access;

	@Persist
	private String creationYear;

	@Persist
	private String number;

	@Persist
	private PurchaseRequestStatusEmpty status;
	
	@Persist
	private Divisao section;

	/**
	 * Starts true so only the first activation fills in the year; a search sets it false, so a
	 * year the user cleared stays empty afterwards.
	 */
	@Persist
	private Boolean firstTime = true;

	@Inject
	@Naming(mappedBy = "siauser/UserServiceBean/remote")
	private UserService userService;

	public abstract boolean isModoSelecao();

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@Inject
	private Request request;

	@Inject
	@Naming
	private PurchaseRequisitionManager manager;

	public void onActivate() {

		// The current year is used only while no year is set and no search has run yet.
		if (creationYear == null && firstTime)
			creationYear = String.valueOf(Calendar.getInstance().get(
					Calendar.YEAR));
		// A null status becomes EMPTY so the select shows its "no filter" option rather than
		// nothing.
		if (status == null) {
			this.status = PurchaseRequestStatusEmpty.EMPTY;
		}

	}

	public void onSelectedFromSearch() {

		firstTime = false;

		PurchaseRequestStatus modelStatus = null;

		// EMPTY means no status filter; any other constant is mapped by name, so both enums must
		// share constant names or valueOf throws IllegalArgumentException.
		if (status != null && !status.equals(PurchaseRequestStatusEmpty.EMPTY)) {
			modelStatus = PurchaseRequestStatus.valueOf(status.name());
		}

		// An empty year is sent as 0; text that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		int year = creationYear == null ? 0 : Integer.valueOf(creationYear);
		
		List<PurchaseRequest> purchaseRequests = manager
				.findRequestsByYearSectionNumberStatus(
						this.section == null ? null : this.section.getCode(), year,
						number, modelStatus);

		// A fresh list replaces the persisted one on each search, so a search with no hits clears
		// earlier rows.
		requests = new ArrayList<>();

		for (PurchaseRequest purchaseRequest : purchaseRequests) {
			
			PurchaseRequestSearchResult result = new PurchaseRequestSearchResult(
					purchaseRequest);
			
			// One section lookup per result; this local variable shadows the section filter field.
			Divisao section = sectionService.findSectionByCode(purchaseRequest
					.getSectionCode());
			
			result.setSectionDescription(section.getDescription());
			
			requests.add(result);
			
		}

		// Sorting is skipped for an empty list because the comparator is taken from the first
		// element; the session flag for NUMERO_PAM is then set to false, in a session created if
		// absent.
		if (!requests.isEmpty()) {
			Collections.sort(requests, requests.get(0).getComparador(
					ChaveOrdenacaoManual.NUMERO_PAM, true));
			request.getSession(true).setAttribute(
					ChaveOrdenacaoManual.NUMERO_PAM.name(), false);

		}
		
	}

	/**
	 * Handles the action of a user clicking in the "Número" column header of a
	 * PurchaseRequest.
	 */
	public void onSelectedFromOrdenarNumeroPam() {
		// Passes the Request so the utility works with the same session that holds the NUMERO_PAM
		// flag.
		OrdenacaoManualUtils.ordenar(requests,
				ChaveOrdenacaoManual.NUMERO_PAM, request);
	}

	/**
	 * Clears the filter fields but leaves the last result list in place.
	 */
	public void cleanSession() {
		creationYear = null;
		number = null;
		status = null;
		section = null;
		firstTime = null;
	}

	/**
	 * Always hides two properties of the result type; specifiable is hidden as well whenever
	 * isPodeVerColuna is false.
	 */
	public BeanModel getPurchaseRequestModel() {

		BeanModel beanModel = beanModelSource.create(
				PurchaseRequestSearchResult.class, false, resources);

		beanModel.remove("referencePricesSpecifiable");
		beanModel.remove("chave");

		// The "specifiable" column is removed whenever isPodeVerColuna returns false.
		if (!isPodeVerColuna()) {
			beanModel.remove("specifiable");
		}

		return beanModel;
	}

	public EnumSelectModel getPurchaseRequestStatusModel() {
		return new EnumSelectModel(
				PurchaseRequestStatusEmpty.class, messages);
	}

	/**
	 * Verifica se o estado atual da PAM indica que o seu processo está nos
	 * seguintes estados: requerida, conferida, validada, aprovada.
	 */
	public boolean isEstadoPamOk() {
		// Relies on currentPurchaseRequest being set by the grid for the row being rendered.
		if (this.currentPurchaseRequest.getPurchaseRequestStatus().equals(
				PurchaseRequestStatus.REQUESTED)
				|| this.currentPurchaseRequest.getPurchaseRequestStatus()
						.equals(PurchaseRequestStatus.CONFERED)
				|| this.currentPurchaseRequest.getPurchaseRequestStatus()
						.equals(PurchaseRequestStatus.VALID)
				|| this.currentPurchaseRequest.getPurchaseRequestStatus()
						.equals(PurchaseRequestStatus.APPROVED)) {
			return true;
		}

		return false;
	}

	/**
	 * Indica se o usuário possui permissão para ver a coluna "especificáveis"
	 * de um grid da RP.
	 */
	public boolean isPodeVerColuna() {

		// Outside selection mode the column always shows; in selection mode only users holding a
		// PAM role see it.
		if (!this.isModoSelecao() || this.isMostarAnexos()) {
			return true;
		}

		return false;
	}

	public String getCreationYear() {
		return creationYear;
	}

	public void setCreationYear(String creationYear) {
		this.creationYear = creationYear;
	}

	public List<PurchaseRequestSearchResult> getRequests() {
		return requests;
	}

	public void setRequests(List<PurchaseRequestSearchResult> requests) {
		this.requests = requests;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public PurchaseRequestSearchResult getCurrentPurchaseRequest() {
		return currentPurchaseRequest;
	}

	public void setCurrentPurchaseRequest(
			PurchaseRequestSearchResult currentPurchaseRequest) {
		this.currentPurchaseRequest = currentPurchaseRequest;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public Divisao getSection() {
		return section;
	}

	public void setSection(Divisao section) {
		this.section = section;
	}

	public PurchaseRequestStatusEmpty getStatus() {
		return status;
	}

	public void setStatus(PurchaseRequestStatusEmpty status) {
		this.status = status;
	}

	/**
	 * Sections are fetched again on every call, and the current section is handed to the model
	 * together with the description and code properties.
	 */
	public GenericSelectModel<Divisao> getSectionModel() {
		List<Divisao> sections = sectionService.findAllSections();
		return new GenericSelectModel<Divisao>(
				sections, Divisao.class, "description", "code", this.access,
				true, section);
	}

	/**
	 * Indica se o anexo das RPs deverá ser mostrado.
	 */
	public boolean isMostarAnexos() {
		return this.possuiPermissoesPAM();
	}

	/**
	 * Retorna verdadeiro caso o usuário possua permissão para criar/visualizar
	 * uma PAM.
	 */
	private boolean possuiPermissoesPAM() {
		// Looks the authenticated user up on each call; any one of the four roles is enough.
		User usuario = userService.findAuthUser();
		return usuario.getActiveRoles().contains(Role.creator)
				|| usuario.getActiveRoles().contains(Role.requester)
				|| usuario.getActiveRoles().contains(Role.conferer)
				|| usuario.getActiveRoles().contains(Role.validator);
	}

	/**
	 * Indica se o usuário possui permissão para incluir uma nova PAM.
	 */
	public boolean isTemPermissaoIncluirPAM() {
		// Example: a user with encarregado_licitacao and requester gets true outside selection
		// mode, one with encarregado_licitacao alone gets false, and selection mode always gives
		// false.
		if (!this.isModoSelecao()
				&& (!userService.findAuthUser().getActiveRoles()
						.contains(Role.encarregado_licitacao) || this
						.possuiPermissoesPAM())) {
			return true;
		}

		return false;
	}

}
