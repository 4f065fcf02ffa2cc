/*
 * Tapestry page component that searches purchase note orders by filters, lists them in a grid and
 * hands the chosen order to a caller-supplied listener, while letting permitted users delete
 * orders after a confirmation screen. Filters, results, listener and mode flags live in the
 * session through @Persist and are rebuilt on activation or from the menu. Picking a tender or
 * supplier stores a chooser page in returnPage, so the form submit navigates there, and the
 * chooser's listener writes the pick back into the shared filter object. Deletion is armed by
 * onActionFromRemover and completed when the confirmation links reactivate the page.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.LocalEntregaManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.StatusRecebimentoEmpenho;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.EnumOptionalSelectModel;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.utils.UserAware;
import br.mil.aer.sdab.sia.web.utils.model.destino.SistemaClienteSelectModelUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.PropertyConduit;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;
import org.apache.tapestry.services.PropertyConduitSource;
import org.apache.tapestry.util.AbstractSelectModel;

/**
 * Componente para escolher uma ordem de compra na lista.
 * Possui um metodo para adicionar um listener, onde eh possivel
 * tratar o objeto selecionado.
 *
 */
public abstract class Choose {

	@Inject
	@Naming
	private NoteOrderManager noteOrderManager;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Inject
	@Path("classpath:js/chooseNoteOrder.js")
	private Asset javaScript;

	@Inject
	@Path("classpath:styles/chooseNoteOrder.css")
	private Asset css;

	@Component(id="resultForm")
	private Form form;

	@Inject
	private Messages messages;

	@Inject
	private ComponentResources resources;

	@Inject
	private BeanModelSource noteOrderModelSource;

	/**
	 * Holds the NoteOrderFilters instance that was current when it was created, so setting the
	 * supplier changes the same object this component reads after the user comes back, and
	 * returnValue is the page name the link is built for.
	 */
	private static class SupplierChooseListener implements ChooseListener<Supplier> {
		private static final long serialVersionUID = 4400529352065003080L;
		private NoteOrderFilters filters;
		private String returnValue;

		public SupplierChooseListener(NoteOrderFilters filters, String returnValue) {
			this.filters = filters;
			this.returnValue = returnValue;
		}

		/**
		 * Stores the chosen supplier on the shared filters and returns a link to the configured
		 * return page, which navigates back to the search.
		 */
		public Object invokeResult(Supplier result, ComponentResources resources) {
			filters.setSupplier(result);
			return resources.createPageLink(returnValue, true);
		}
	}

	/**
	 * Same round trip as the supplier listener, but writes the chosen tender into the shared
	 * filters.
	 */
	private static class TenderChooseListener implements ChooseListener<Tender> {
		private static final long serialVersionUID = 4400529352065003080L;
		private NoteOrderFilters filters;
		private String returnValue;

		public TenderChooseListener(NoteOrderFilters filters, String returnValue) {
			this.filters = filters;
			this.returnValue = returnValue;
		}

		public Object invokeResult(Tender result, ComponentResources resources) {
			filters.setTender(result);
			return resources.createPageLink(returnValue, true);
		}
	}

	/**
	 * Subclasses supply the chooser pages, the page to return to after choosing, the confirmation
	 * screen and the order status that every search forces onto the filters.
	 */
	protected abstract br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose getTenderChoose();

	protected abstract br.mil.aer.sdab.sia.supplier.web.components.Choose getSupplierChoose();

	protected abstract String getReturnPageLink();

	protected abstract NoteOrderStatus getNoteOrderStatus();

	public abstract ConfirmScreen getConfirmScreen();

	@Persist
	private boolean incluirEmpenhoAvulso = false;

	@Persist
	private boolean primeiraConsulta = true;

	@Inject
	private PropertyConduitSource propertyConduitSource;

	@Persist
	private List<NoteOrder> result;

	@Inject
	@Path("classpath:images/details.png")
	private Asset imgVisualizar;

	@Inject
	@Path("classpath:images/excluir22.png")
	private Asset imgExcluir;

	@Inject
	@Path("classpath:images/report.png")
	private Asset imgEmitir;

	@Persist
	private NoteOrderFilters noteOrderFilters;

	@Persist
	private ChooseListener<NoteOrder> listener;

	private NoteOrder currentNoteOrder;

	private Object returnPage;

	@Persist
	private boolean aLiquidarOnly;

	@Persist
	private boolean modoSelecao;

	/**
	 * Id da ordem cuja exclusão aguarda a resposta na tela de confirmação.
	 */
	@Persist
	private Long idExclusaoPendente;

	@Inject
	private UserAware userAware;

	@Inject
	private PropertyAccess acesso;

	@Inject
	@Naming(mappedBy="siauser/UserServiceBean/local")
	private UserService userService;

	@Persist
	private GenericSelectModel<ExpenditureNature> naturezaDespesaModel;
	
	@Inject
	@Naming
	private LocalEntregaManager localEntregaManager;

	/**
	 * Resets the results to an empty list and rebuilds the filters, and returning null re-renders
	 * this same page.
	 */
	public Object onActionFromMenu() {
		result = new ArrayList<NoteOrder>();
		primeiraConsulta = true;
		inicializarFiltro();
		return null;
	}

	/**
	 * Only fills values that are null, so filters and results survive the trip to a chooser page
	 * and back.
	 */
	public void onActivate() {
		if (result == null) {
			result = new ArrayList<NoteOrder>();
		}

		if (noteOrderFilters == null) {
			inicializarFiltro();
		}
	}

	/**
	 * Builds filters for the logged-in user, defaulting to A_RECEBER, then picks the scope by
	 * role: having neither or both receiving roles gives all roles; only the sdab role gives the
	 * SDAB scope; only the smi role gives the stock and settlement scope.
	 */
	private void inicializarFiltro() {
		noteOrderFilters = new NoteOrderFilters(userService.findAuthUser());
		noteOrderFilters.setStatusRecebimentoEmpenho(StatusRecebimentoEmpenho.A_RECEBER);
		if(!userAware.isUserInRole(Role.encarregado_recebimento_sdab) && !userAware.isUserInRole(Role.encarregado_recebimento_smi)
				|| userAware.isUserInRole(Role.encarregado_recebimento_sdab) && userAware.isUserInRole(Role.encarregado_recebimento_smi)){
			noteOrderFilters.setPermissaoTodasRoles();
		} else if(userAware.isUserInRole(Role.encarregado_recebimento_sdab)){
			noteOrderFilters.setPermissaoRecebimentoSDAB();
		} else if(userAware.isUserInRole(Role.encarregado_recebimento_smi)){
			noteOrderFilters.setPermissaoRecebimentoEstoqueLiquidacao();
		}
	}

	/**
	 * Returns whatever a button handler stored in returnPage during this request; null keeps the
	 * user on this page.
	 */
	public Object onSubmitFromResultForm() {
		return returnPage;
	}

	public void onSelectedFromChooseTender() {
		br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose choose = getTenderChoose();
		choose.setListener(new TenderChooseListener(noteOrderFilters, getReturnPageLink()));
		returnPage = choose;
	}

	/**
	 * clearSession wipes the listener, so it is saved and put back, and the null filters are
	 * rebuilt by onActivate on the next request.
	 */
	public void onSelectedFromLimpar() {
		ChooseListener<NoteOrder> listenerAtual = listener;
		clearSession();
		listener = listenerAtual;
		returnPage = null;
	}

	public void onSelectedFromChooseSupplier() {
		br.mil.aer.sdab.sia.supplier.web.components.Choose choose = getSupplierChoose();
		choose.setListener(new SupplierChooseListener(noteOrderFilters, getReturnPageLink()));
		returnPage = choose;
	}

	/**
	 * Runs the search: checks that the user may see the selected delivery location, forces the
	 * status for settle-only mode and the subclass status, queries, post-filters, then sorts.
	 */
	public void onSelectedFromConsultar() {
		User usuario = this.userService.findAuthUser();
		DeliveryLocation localEntrega = this.noteOrderFilters.getLocalDeEntrega();

		if (!localEntregaManager.isUsuarioCompativelComLocalEntrega(usuario, localEntrega)) {
			throw new IllegalArgumentException("Permission denied!");
		}

		if(isALiquidarOnly()){
			noteOrderFilters.setStatusRecebimentoEmpenho(StatusRecebimentoEmpenho.A_RECEBER);
		}


		noteOrderFilters.setNoteOrderStatus(getNoteOrderStatus());
		result = noteOrderManager.findNoteOrders(noteOrderFilters);

		// For A_RECEBER, keeps only CONFIRMED orders with at least one available item of positive
		// partial cost; for example a confirmed order whose items all cost 0 is dropped, while one
		// with an item at 10 stays.
		if (getStatusRecebimentoEmpenho() != null && getStatusRecebimentoEmpenho().equals(StatusRecebimentoEmpenho.A_RECEBER.name())) {
			List<NoteOrder> toRemove = new ArrayList<NoteOrder>();
			for(NoteOrder n : result){
				if (!n.getStatus().equals(NoteOrderStatus.CONFIRMED)) {
					toRemove.add(n);
					continue;
				}

				boolean remove = true;
				for (NoteOrderItem item : n.getAvailableItems()) {
					if (item.getPartialCost().getAmount().compareTo(BigDecimal.ZERO) > 0) {
						remove = false;
						break;
					}
				}

				if (remove) {
					toRemove.add(n);
				}
			}

			// Removals are collected first and removed afterwards because removing from a list
			// while iterating it with for-each throws ConcurrentModificationException.
			result.removeAll(toRemove);
		}

		// Sorts in place by the natural order of getStatusRecebimento.
		Collections.sort(result, new Comparator<NoteOrder>() {
			public int compare(NoteOrder o1, NoteOrder o2) {
				return o1.getStatusRecebimento().compareTo(o2.getStatusRecebimento());
			}
		});
		if(primeiraConsulta){
			primeiraConsulta=false;
		}
		// Clears any chooser page set earlier, so the submit re-renders this page with the new
		// results.
		returnPage = null;
	}

	/**
	 * Loads the order with its invoice data resolved; an unknown id clears the session and
	 * re-renders, and an incompatible delivery location throws before the listener is called.
	 */
	public Object onActionFromSelect(Long id) {
		NoteOrder noteOrder = noteOrderManager.buscarEmpenhoResolvendoLazyNotaFiscal(id);

		if (noteOrder == null) {
			clearSession();
			return null;
		}

		User usuario = this.userService.findAuthUser();
		DeliveryLocation localEntrega = noteOrder.getDeliveryLocation();

		if (!localEntregaManager.isUsuarioCompativelComLocalEntrega(usuario, localEntrega)) {
			throw new IllegalArgumentException("Permission denied!");
		}

		// Relies on setListener having been called; the listener's return value decides where
		// navigation goes.
		return this.listener.invokeResult(noteOrder, resources);
	}

	public Object onActionFromRemover(Long id) {
		// Page links to this page with the answer and the id as activation context, handled by
		// onActivate(String, Long): Tapestry 5.0.10 builds action links only while a page renders.
		Link yesLink = resources.createPageLink(resources.getPageName(), false, "sim", id);
		Link noLink = resources.createPageLink(resources.getPageName(), false, "nao", id);
		String title = messages.get("confirmDelete-title");
		// The order is looked up after the links are built; a missing order returns null before
		// any pending id is stored.
		NoteOrder noteOrder = noteOrderManager.findNoteOrder(id);
		if (noteOrder == null) {
			return null;
		}
		// Permission is checked before idExclusaoPendente is set, so only a permitted request can
		// arm a deletion.
		verificarPermissaoExclusao(noteOrder);
		idExclusaoPendente = id;
		String message = messages.format("confirmDelete-message", noteOrder.getNumber());

		getConfirmScreen().initialize(title, message, yesLink, noLink);
		return getConfirmScreen();
	}

	/**
	 * Re-checks permission on the order loaded again, removes it if it still exists, then reruns
	 * the search so the list reflects the removal, and that search can throw on the location
	 * check.
	 */
	public Object onYesDelete(Long id) {
		NoteOrder noteOrder = noteOrderManager.findNoteOrder(id);
		verificarPermissaoExclusao(noteOrder);
		if (noteOrder != null) {
			noteOrderManager.removeNoteOrder(noteOrder);
		}
		onSelectedFromConsultar();
		return null;
	}

	/**
	 * A null order passes silently so callers handle missing orders; otherwise the user needs the
	 * admin or noteorder_executor role and a compatible delivery location.
	 */
	private void verificarPermissaoExclusao(NoteOrder noteOrder) {
		if (noteOrder == null) {
			return;
		}
		User usuario = this.userService.findAuthUser();
		if (!isTemPermissaoParaRemover()
				|| !localEntregaManager.isUsuarioCompativelComLocalEntrega(usuario, noteOrder.getDeliveryLocation())) {
			throw new IllegalArgumentException("Permission denied!");
		}
	}

	public Object onNoDelete(){
		return null;
	}

	/**
	 * Resposta do usuário na tela de confirmação ("sim" ou "nao"); depois, a página sem ela.
	 */
	public Object onActivate(String resposta, Long id) {
		// Deletes only for answer "sim" with the id that was armed, for example pending 42 with
		// "sim",42 deletes, while "sim",7 or "nao",42 does not; clearing the pending id first
		// makes a reused link do nothing.
		boolean confirmada = "sim".equals(resposta) && id != null && id.equals(idExclusaoPendente);
		idExclusaoPendente = null;
		Object proxima = confirmada ? onYesDelete(id) : onNoDelete();
		// Both handlers return null, so the normal result is a redirect to this page without the
		// answer and id in its context.
		return proxima != null ? proxima : resources.createPageLink(resources.getPageName(), false);
	}

	/**
	 * Leaves aLiquidarOnly, modoSelecao, incluirEmpenhoAvulso and the cached expenditure nature
	 * model untouched.
	 */
	public void clearSession() {
		result = null;
		noteOrderFilters = null;
		listener = null;
		primeiraConsulta = true;
	}

	public SelectModel getModalidadeLicitacaoModel() {
		return new EnumOptionalSelectModel(messages, TenderProcessType.values() );
	}

	public String getModalidadeLicitacao() {
		TenderProcessType modalidadeLicitacao = noteOrderFilters.getTenderProcessType();
		return modalidadeLicitacao == null ? null : modalidadeLicitacao.name();
	}

	/**
	 * A blank or null name clears the filter; any other name goes through Enum.valueOf, which
	 * throws IllegalArgumentException for an unknown constant.
	 */
	public void setModalidadeLicitacao(String modalidadeLicitacao) {
		TenderProcessType value = null;
		if (modalidadeLicitacao != null && modalidadeLicitacao.trim().length() > 0){
			value = TenderProcessType.valueOf(modalidadeLicitacao);
		}
		noteOrderFilters.setTenderProcessType(value);
	}
	
	public SelectModel getSistemaClienteModel() {
		User usuarioLogado = this.userService.findAuthUser();
		SistemaClienteEnum sistemaClienteSelecionado = noteOrderFilters.getSistemaCliente();

		return SistemaClienteSelectModelUtils.getEnumSelectModel(usuarioLogado, this.messages, sistemaClienteSelecionado);
	}

	public SelectModel getStatusRecebimentoEmpenhoModel(){
		return new EnumOptionalSelectModel(messages, StatusRecebimentoEmpenho.values());
	}

	/**
	 * Uses the same settle-only override as the search, so the search's post-filter also applies
	 * in that mode.
	 */
	public String getStatusRecebimentoEmpenho() {
		if(isALiquidarOnly()){
			return StatusRecebimentoEmpenho.A_RECEBER.name();
		}
		StatusRecebimentoEmpenho element = noteOrderFilters.getStatusRecebimentoEmpenho();
		return element == null ? null : element.name();
	}

	public void setStatusRecebimentoEmpenho(String elementName) {
		StatusRecebimentoEmpenho value = null;
		if (elementName != null && elementName.trim().length() > 0){
			value = StatusRecebimentoEmpenho.valueOf(elementName);
		}
		noteOrderFilters.setStatusRecebimentoEmpenho(value);
	}

	public AbstractSelectModel getAssociadoAContratoModel() {
		return new EnumOptionalSelectModel(messages, YesNo.values());
	}

	/**
	 * Starts from the automatic NoteOrder model, removes every property, then adds a fixed column
	 * list; the expenditureNature and select columns are bound to id, and select is not sortable.
	 */
	public BeanModel getNoteOrderModel() {
		BeanModel model = noteOrderModelSource.create(NoteOrder.class, false, resources);

		List<String> propertyNames = model.getPropertyNames();
		model.remove(propertyNames.toArray(new String[propertyNames.size()]));

		PropertyConduit conduit = propertyConduitSource.create(NoteOrder.class, "number");
		model.add("number", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "creationDate.time");
		model.add("creationDate", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "id");
		model.add("expenditureNature", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "sistemaCliente.nomeFormatado");
		model.add("sistemaCliente.nomeFormatado", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "deliveryLocation");
		model.add("deliveryLocation", conduit);
		
		// The contract column only exists outside selection mode.
		if (!this.modoSelecao) {
			conduit = propertyConduitSource.create(NoteOrder.class, "numeroContrato");
			model.add("contrato", conduit);
		}

		conduit = propertyConduitSource.create(NoteOrder.class, "tender.description");
		model.add("tenderDescription", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "valorAtualEmpenhadoAsMoney");
		model.add("valorAtualEmpenhado", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "balanceAsMoney");
		model.add("balance", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "saldoALiquidar");
		model.add("saldoLiquidar", conduit);

		conduit = propertyConduitSource.create(NoteOrder.class, "id");
		model.add("select", conduit).sortable(false);
		return model;
	}

	public String getExpenditureNature() {
		// Casts the current order's credit container to CreditAccount, so any other container type
		// raises ClassCastException here.
		CreditAccount ca = (CreditAccount)currentNoteOrder.getCreditContainer();
		return ca.getExpenditureNature().getCode();
	}

	public NoteOrderFilters getNoteOrderFilters() {
		return noteOrderFilters;
	}

	public NoteOrder getCurrentNoteOrder() {
		return currentNoteOrder;
	}

	public void setCurrentNoteOrder(NoteOrder currentNoteOrder) {
		this.currentNoteOrder = currentNoteOrder;
	}

	public List<NoteOrder> getResult() {
		return result;
	}

	public String getCurrentCreationDate(){
		// Formats as two-digit day, two-digit month and four-digit year, with a new formatter on
		// each call.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		return formatter.format(currentNoteOrder.getCreationDate().getTime());
	}

	public String getCurrentValorAtualFormatado(){
		return StringMoneyConverter.moneyToPtBRFormat(currentNoteOrder.getValorAtualEmpenhadoAsMoney());
	}

	public String getCurrentSaldoLiquidar(){
		// saldoALiquidar is wrapped in Money before formatting, unlike the other amounts, which
		// are already Money.
		return StringMoneyConverter.moneyToPtBRFormat(new Money(currentNoteOrder.getSaldoALiquidar()));
	}

	public String getCurrentBalance(){
		return StringMoneyConverter.moneyToPtBRFormat(currentNoteOrder.getBalanceAsMoney());
	}

	public void setListener(ChooseListener<NoteOrder> listener) {
		this.listener = listener;
	}

	/**
	 * With exactly one possible location that location is preselected; with none or several
	 * nothing is preselected, and the final flag passed is true only in that case.
	 */
	public SelectModel getLocalDeEntregaModel() {
		User user = this.userService.findAuthUser();
		List<DeliveryLocation> locais = this.localEntregaManager.locaisPossiveisParaUsuario(user);
		DeliveryLocation localSelecionado = locais.size() == 1 ? locais.get(0) : null;
		
		return new EnumOptionalSelectEncoderModel(DeliveryLocation.class, this.messages
				, locais.toArray(new DeliveryLocation[locais.size()]), localSelecionado, localSelecionado == null);
	}

	public boolean isALiquidarOnly() {
		return aLiquidarOnly;
	}

	public void setALiquidarOnly(boolean liquidarOnly) {
		this.aLiquidarOnly = liquidarOnly;
	}

	/**
	 * Reads the size of result, so it needs the list that onActivate provides.
	 */
	public Integer getTotalRegistros() {
		return result.size();
	}

	/**
	 * True only when inclusion mode is on, the current order has available items and the user may
	 * remove orders.
	 */
	private boolean isNaoEstaLiquidadeEEstaNaConsulta(){
		return incluirEmpenhoAvulso && !currentNoteOrder.getAvailableItems().isEmpty() && isTemPermissaoParaRemover();
	}

	/**
	 * A row may be deleted only if no contract uses the order and the conditions above hold.
	 */
	public boolean isPermitidoExcluir() {
		return  !noteOrderManager.isEmpenhoUtilizadoPorContrato(currentNoteOrder)
				&& isNaoEstaLiquidadeEEstaNaConsulta();
	}

	private boolean isTemPermissaoParaRemover() {
		return userAware.isUserInRole(Role.admin) || userAware.isUserInRole(Role.noteorder_executor);
	}

	private boolean isTemPermissaoParaIncluir() {
		return userAware.isUserInRole(Role.admin) || userAware.isUserInRole(Role.noteorder_executor);
	}

	/**
	 * Any one of the five listed roles allows issuing.
	 */
	public boolean isTemPermissaoParaEmitir(){
		return userAware.isUserInRole(Role.admin) ||
				userAware.isUserInRole(Role.encarregado_licitacao) ||
				userAware.isUserInRole(Role.noteorder_executor) ||
				userAware.isUserInRole(Role.recebedor_dci) ||
				userAware.isUserInRole(Role.visualizador_contrato);
	}

	/**
	 * Inclusion is offered only in inclusion mode and to admin or noteorder_executor users.
	 */
	public boolean isInclusaoEmpenhoAvulso(){
		return incluirEmpenhoAvulso && isTemPermissaoParaIncluir();
	}

	public void setIncluirEmpenhoAvulso(boolean incluirEmpenhoAvulso) {
		this.incluirEmpenhoAvulso = incluirEmpenhoAvulso;
	}

	public Object getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(Object returnPage) {
		this.returnPage = returnPage;
	}

	public void setAssociadoAContrato(String associadoAContrato) {
		// Null or empty clears the filter; any other value must be a YesNo constant name, or
		// valueOf throws.
		noteOrderFilters.setAssociadoAContrato(associadoAContrato == null || associadoAContrato.isEmpty()? null:YesNo.valueOf(associadoAContrato));
	}

	public String getAssociadoAContrato() {
		YesNo associadoAContrato = noteOrderFilters.getAssociadoAContrato();
		// Returns an empty string rather than null when no value is set.
		return associadoAContrato == null?"":associadoAContrato.toString();
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public Asset getCss() {
		return css;
	}

	public boolean isPrimeiraConsulta(){
		return this.primeiraConsulta;
	}

	public void setModoSelecao(boolean modoSelecao) {
		this.modoSelecao = modoSelecao;
	}

	public boolean isModoSelecao() {
		return modoSelecao;
	}

	public Asset getImgEmitir() {
		return imgEmitir;
	}

	public Asset getImgExcluir() {
		return imgExcluir;
	}

	public Asset getImgVisualizar() {
		return imgVisualizar;
	}

	public Form getForm() {
		return form;
	}

	public Messages getMessages() {
		return messages;
	}
	
	public NoteOrderManager getNoteOrderManager() {
		return noteOrderManager;
	}

	public SelectModel getNaturezaDespesaModel(){
		// Built on first use from all expenditure natures, using code for both fields and passing
		// the filter's nature at that moment; later filter changes do not rebuild it during the
		// session.
		if (naturezaDespesaModel == null) {
			naturezaDespesaModel = new GenericSelectModel<ExpenditureNature>(accountManager.findAllExpenditureNatures(),
					ExpenditureNature.class, "code", "code", this.acesso, true, noteOrderFilters.getExpenditureNature());
		}

		return naturezaDespesaModel;
	}
}
