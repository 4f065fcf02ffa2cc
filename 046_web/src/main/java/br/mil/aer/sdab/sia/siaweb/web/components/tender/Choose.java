/*
 * Lists NUPs for the user to pick one and hands the pick back to the page that opened this
 * component. Caller pages first set the session-persisted flags and a ChooseListener. A search
 * runs through TenderManager, keeps only the tenders the active flag allows, and sorts them.
 * Selecting a row can check the tender's organization, then passes the tender to the listener,
 * whose return value becomes the next page. Cancel passes null to the listener instead.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderStatus;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

/**
 * Seleção de NUP.
 */
public abstract class Choose {

	@Inject
	@Naming
	private TenderManager tenderManager;
	
	@Component(id = "searchTenders")
	private SearchTender searchTender;

	private List<Tender> tenderList;

	public abstract Object getPaginaCriacao();
	public abstract  Object getPaginaCriarNUPAvulso();
	
	/**
	 * Persisted fields live in the session across requests; firstTime turns false once a search
	 * runs and is reset by clearSession.
	 */
	@Persist
	private boolean firstTime = true;
	@Persist
	private boolean associate = false;
	@Persist
	private boolean criarNUPAvulso = false;
	@Persist
	private boolean noteOrderAvulso = false;
	/**
	 * When null, the status in the search filter is left as the user set it; YES or NO forces
	 * MANAGED or NOT_MANAGED before each search.
	 */
	@Persist
	private YesNo gerenciado = null;
	@Persist
	private boolean createProcess;
	@Persist
	private boolean createNoteOrder;
	@Persist
	private boolean createContrato = false;
	/**
	 * Set together with selecaoSdab through setControleOrgao; only when true does selection
	 * compare the tender's organization with the siglaSdab message.
	 */
	@Persist
	private boolean controleOrgao;
	@Persist
	private boolean selecaoSdab;
	@Persist
	private Tender currentTender;
	/**
	 * Receives the chosen tender, or null on cancel, and decides where to go next; it is persisted
	 * so it survives the round trip through search requests.
	 */
	@Persist
	private ChooseListener<Tender> listener;
	@Persist
	private Tender tender;
	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

    @Inject
    private ComponentResources resources;

    @Inject
    private BeanModelSource beanModelSource;

	/**
	 * Holds the filtered, sorted search results; clearSession sets it to null, and getTenders
	 * recreates an empty list on demand.
	 */
	@Persist
	private List<Tender> tenders = new ArrayList<Tender>();

	@Component(id = "resultForm")
	private Form form;

	@Inject
	private Messages messages;
	

	/**
	 * Not persisted: a button's selected handler sets it during the same submission, and the
	 * form's submit handler then returns it; while null, the current page is shown again.
	 */
	private Object nextPage;
	
	public Object onSubmitFromResultForm() {
		return nextPage;
	}

	/**
	 * Resets only the selection and the results; the mode flags and the listener stay as they are.
	 */
	public void clearSession() {
		tender = null;
		firstTime = true;
		currentTender = null;
		tenders = null;
	}

	/**
	 * Cria o modelo para a lista de NUPs
	 *
	 * @return Bean model da listagem.
	 */
	public BeanModel getTenderRequestModel() {
		// Columns are added in the order the listing shows them.
		BeanModel model = ModelUtils.createEmptyModel(this.beanModelSource,Tender.class, this.resources);

		model.add("uniqueprocessnumber");
		model.add("description");
		model.add("status");
		ModelUtils.add(model, "numeroProcesso", this.messages);
		ModelUtils.add(model, "modalidadeLicitacao", this.messages);
		model.add("dataFormatada");
		model.add("username");

		ModelUtils.add(model, "acoes", this.messages);

		return model;
	}

	/**
	 * Obtem o nome formatado do status do Tender.
	 *
	 * @return Nome formatado
	 */
	public String getStatusFormatado() {
		// The status name serves as the message key; currentTender must be set first, or this
		// throws NullPointerException.
		return messages.get(getCurrentTender().getStatus().toString());
	}

	/**
	 * Obtem o numero do processo licitatorio do Tender.
	 *
	 * @return Numero do processo, ou vazio se nao houver processo
	 */
	public String getNumeroProcessoLicitatorioFormatado() {

		if(getCurrentTender().getProcess() != null) {
			return getCurrentTender().getProcess().getNumber();
		}
		return "";
	}

	/**
	 * Obtem o nome formatado da modalidade de licitacao do Tender.
	 *
	 * @return Nome formatado, ou vazio se nao houver processo
	 */
	public String getModalidadeLicitacaoFormatado() {

		if(getCurrentTender().getProcess() != null) {
			return messages.get(getCurrentTender().getProcess().getModalidadeLicitacao().toString());
		}

		return "";
	}

	public Object onActionFromCancel() {

		// With no listener the page stays put and the session is kept.
		if (listener != null) {
			Object invokeResult = listener.invokeResult(null, resources);
			listener = null;
			clearSession();
			return invokeResult;
		}
		return null;
	}

	public Object onActionFromSelect(Long id) {
		tender = tenderManager.findTenderById(id);
		if (null != tender) {
			if (controleOrgao) {
				// Relies on the tender's process being a TenderProcessSimplificado with an
				// organization acronym, otherwise the cast or equals fails.
				String orgaoNup = ((TenderProcessSimplificado) tender.getProcess()).getSiglaOrganizacao();
				String siglaSdab = messages.get("siglaSdab");
				// Example: with selecaoSdab true and the acronym differing from siglaSdab,
				// orgaoDeveSerSdab is recorded; with selecaoSdab false and the two equal,
				// orgaoNaoDeveSerSdab is recorded.
				if (selecaoSdab && !orgaoNup.equals(siglaSdab)) {
					form.recordError(messages.get("orgaoDeveSerSdab"));
				} else if (!selecaoSdab && orgaoNup.equals(siglaSdab)) {
					form.recordError(messages.get("orgaoNaoDeveSerSdab"));
				}
			}
			// When an error was recorded, or no listener is set, the session is kept so the page
			// shows the message again.
			if (!form.getHasErrors() && listener != null) {
				// The listener, not this component, decides the next page.
				Object invokeResult = listener.invokeResult(tender, resources);
				clearSession();
				return invokeResult;
			} else {
				return null;
			}
		} else {
			// An id that finds no tender clears the session and leaves the user on this page.
			clearSession();
			return null;	
		}
	}

	public void onSelectedFromCreateTender() {
		this.nextPage = getPaginaCriacao(); 
	}
	
	public void onSelectedFromCriarNUPAvulso() {
		this.nextPage = getPaginaCriarNUPAvulso();
	}

	public void setListener(ChooseListener<Tender> listener) {
		this.listener = listener;
	}

	/** Null when no page asked for a NUP. */
	public ChooseListener<Tender> getListener() {
		return listener;
	}

	public boolean isTenderNotNull() {
		return this.tender != null;
	}

	public Tender getTender() {
		return this.tender;
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}

	/**
	 * Only the first true flag in this order filters the results: associate, createProcess,
	 * createNoteOrder, noteOrderAvulso, createContrato; otherwise every result is kept. Example:
	 * with associate and createProcess both true, only tenders that
	 * canAssociatePurchaseRequisition are kept.
	 */
	public void onSelectedFromSearchTender() {
		this.firstTime = false;
		// Goes through getTenders so the list is non-null before the loops below add to the field
		// directly.
		getTenders().clear();
		if (gerenciado != null) {
			if (gerenciado == YesNo.YES) {
				searchTender.getTendersFilter().setStatus(TenderStatus.MANAGED);
			} else {
				searchTender.getTendersFilter().setStatus(TenderStatus.NOT_MANAGED);
			}
		}
		List<Tender> td = tenderManager.searchTenders(searchTender.getTendersFilter());
		if (associate) {
			for (Tender t : td) {
				if (t.canAssociatePurchaseRequisition()) {
					tenders.add(t);
				}
			}
		} else {
			if (createProcess) {
				for (Tender t : td) {
					// Keeps only tenders that have no process yet.
					if (null == t.getProcess()) {
						tenders.add(t);
					}
				}
			} else {
				if (createNoteOrder) {
					for (Tender t : td) {
						tenders.add(t);
					}
				} else {
					if (noteOrderAvulso) {
						for (Tender t : td) {
							// Keeps only tenders that already have a process.
							if (t.getProcess() != null) {
								tenders.add(t);
							}
						}
					} else if (createContrato) {
						for (Tender t : td) {
							// Possui empenhos e status diferente de cancelado.
							if (t.possuiEmpenhos() && t.getStatus() != TenderStatus.CANCELLED) {
							tenders.add(t);
							}
						}
					} else {
						for (Tender t : td) {
							tenders.add(t);
						}
					}
				}
			}
		}
		// Uses Tender's natural ordering, so Tender must be Comparable.
		Collections.sort(tenders);
	}

	public TenderManager getTenderManager() {
		return this.tenderManager;
	}

	public Block getEmptyBlock() {
		return this.emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public void setTenderManager(TenderManager tenderManager) {
		this.tenderManager = tenderManager;
	}

	public List<Tender> getTenderList() {
		return this.tenderList;
	}

	public void setTenderList(List<Tender> tenderList) {
		this.tenderList = tenderList;
	}
	
	public Tender getCurrentTender() {
		return this.currentTender;
	}

	public void setCurrentTender(Tender currentTender) {
		this.currentTender = currentTender;
		
	}

	public List<Tender> getTenders() {
		if (null == tenders) {
			tenders = new ArrayList<Tender>();
		}
		return tenders;
	}

	public void setTenders(List<Tender> tenders) {
		this.tenders = tenders;
	}

	public boolean getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}
	
	public Boolean getAssociate() {
		return associate;
	}

	public void setAssociate(Boolean associate) {
		this.associate = associate;
	}

	public boolean isCreateProcess() {
		return this.createProcess;
	}

	public void setCreateProcess(boolean createProcess) {
		this.createProcess = createProcess;
	}
	
	public boolean isCreateNoteOrder() {
		return createNoteOrder;
	}
	
	public void setCreateNoteOrder(boolean createNoteOrder) {
		this.createNoteOrder = createNoteOrder;
	}
	
	public boolean isNoteOrderAvulso() {
		return noteOrderAvulso;
	}
	
	public void setNoteOrderAvulso(boolean noteOrderAvulso) {
		this.noteOrderAvulso = noteOrderAvulso;
	}

	public boolean isCriarNUPAvulso() {
		return criarNUPAvulso;
	}

	public void setCriarNUPAvulso(final boolean criarNUPAvulso) {
		this.criarNUPAvulso = criarNUPAvulso;
	}

	public boolean isCreateContrato() {
		return this.createContrato;
	}

	public void setCreateContrato(final boolean createContrato) {
		this.createContrato = createContrato;
	}

	public boolean isControleOrgao() {
		return controleOrgao;
	}

	/**
	 * Both flags are set in one call, so selecaoSdab is only ever changed together with
	 * controleOrgao.
	 */
	public void setControleOrgao(boolean controleOrgao, boolean selecaoSdab) {
		this.controleOrgao = controleOrgao;
		this.selecaoSdab = selecaoSdab;
	}

	public boolean isSelecaoSdab() {
		return selecaoSdab;
	}

	/**
	 * Returns YesNo rather than boolean, so the result can be null when no filter was set.
	 */
	public YesNo isGerenciado() {
		return gerenciado;
	}

	public void setGerenciado(YesNo gerenciado) {
		this.gerenciado = gerenciado;
	}
}
