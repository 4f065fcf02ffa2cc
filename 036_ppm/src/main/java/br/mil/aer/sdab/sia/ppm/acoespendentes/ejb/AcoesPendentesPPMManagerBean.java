/*
 * Drives a partial material request (PPM) through its workflow, where every step pairs a pending
 * task in TaskManager with a history entry. Each step method records history through
 * HistoricoPPMManager, moves the PPM state with a method on the PPM bean, persists the PPM through
 * ppmDao and the step bean through dao, then ends the task for the finished step and opens the one
 * for the next. Tasks are keyed by the PPM id as a string plus a TaskDef. The order is create,
 * request, evaluate (back to request or on to authorize), authorize the commitment, confirm it in
 * SIAFI (which builds and saves a NoteOrder), then confirm the attachment. The criarInstancia
 * methods build step beans with an empty history that carries the user's observation into the step
 * call.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes.ejb;

import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.dao.AcoesPendentesPPMDao;
import br.mil.aer.sdab.sia.dao.PedidoParcialMaterialDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.exceptions.ItemAtaDesatualizadoComSaldoNegativoException;
import br.mil.aer.sdab.sia.noteorder.exceptions.NumeroEmpenhoJaExistenteException;
import br.mil.aer.sdab.sia.ppm.acoespendentes.AcoesPendentesPPMManager;
import br.mil.aer.sdab.sia.ppm.acoespendentes.HistoricoPPMManager;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.ParecerAvaliacaoPPM;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.ppm.wrapper.ObservacaoDivisaoPpmWrapper;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AcoesPendentesPPMManagerBean/local")
public class AcoesPendentesPPMManagerBean implements
		AcoesPendentesPPMManager, Serializable {
	
	private static final long serialVersionUID = -6756127965037512440L;

	@EJB
	private TaskManager taskManager;

	@EJB
	private AcoesPendentesPPMDao dao;

	@EJB
	private HistoricoPPMManager historicoManager;
	
	@EJB
	private PedidoParcialMaterialDao ppmDao;
	
	@EJB
	private NoteOrderManager empenhoManager;

	/**
	 * Looks up the task for this PPM id and type and creates, describes and starts one only when
	 * none exists, so repeated calls never open a second task of the same type. The PPM must
	 * already have an id.
	 */
	@Override
	public void gerarAcaoPendente(PedidoParcialMaterialBean bean, TaskDef tipoPendencia) {

		Task acaoPendente = taskManager.findTask(
				bean.getId().toString(), tipoPendencia);

		if (acaoPendente == null) {
			acaoPendente = taskManager.createTask(bean.getId().toString(),
					tipoPendencia);
			acaoPendente.setDescription(getDescricao(bean));
			taskManager.startTask(acaoPendente);
		}
	}

	/**
	 * Needs the PPM's ata, the ata's NUP and the ata's supplier to be non-null, or building the
	 * text fails.
	 */
	private String getDescricao(PedidoParcialMaterialBean ppm) {
		return "PPM: " + ppm.getNumero() + ", ATA: "
				+ ppm.getAta().getNumeroAta() + ", NUP: "
				+ ppm.getAta().getNup().getUniqueProcessNumber()
				+ ", Fornecedor: " + ppm.getAta().getFornecedor().getName();
	}

	@Override
	public SolicitarPPMBean criarInstanciaSolicitar(PedidoParcialMaterialBean ppm) {
		SolicitarPPMBean solicitar = new SolicitarPPMBean();
		
		solicitar.setPPM(ppm);
		solicitar.setHistoricoPPM(new HistoricoPPMBean());
		
		return solicitar;
	}

	@Override
	public AutorizarEmpenhoPPMBean criarInstanciaAutorizarEmpenho(
			PedidoParcialMaterialBean ppm) {
		AutorizarEmpenhoPPMBean autorizarEmpenho = new AutorizarEmpenhoPPMBean();
		
		autorizarEmpenho.setPpm(ppm);
		autorizarEmpenho.setHistoricoPPM(new HistoricoPPMBean());
		
		return autorizarEmpenho;
	}

	@Override
	public void solicitarPPM(SolicitarPPMBean solicitarPPM, User usuario) {
		// Only the observation is taken from the placeholder history set by
		// criarInstanciaSolicitar; the persisted entry then replaces it on the step bean.
		HistoricoPPMBean historico = historicoManager.gerarHistorico(solicitarPPM.getPPM(), solicitarPPM.getHistoricoPPM().getObservacao(), usuario, StatusPPM.SOLICITADO);
		solicitarPPM.setHistoricoPPM(historico);
		solicitarPPM.getPPM().solicitar();
		// Keeps the instance returned by atualizar, so the save, the ata update and the task calls
		// below all work on it.
		solicitarPPM.setPPM(ppmDao.atualizar(solicitarPPM.getPPM()));
		
		dao.salvar(solicitarPPM);
		
		// The request may be the last one the ata was waiting for, so its status is checked here,
		// before the task moves to evaluation.
		atualizarStatusAta(solicitarPPM.getPPM().getAta());
		eliminarAcaoPendente(solicitarPPM.getPPM(), TaskDef.SOLICITAR_PPM);
		gerarAcaoPendente(solicitarPPM.getPPM(), TaskDef.AVALIAR_PPM);
		
	}
	
	/**
	 * Closes the ata only when no item has balance left and no PPM of the ata is still in the
	 * created state. The ata is written through dao in either case; the result is assigned only to
	 * the local variable.
	 */
	private void atualizarStatusAta(AtaBean ata) {
		
		if(ata.nenhumItemPossueSaldo() && todosPPMsAssociadosAtaEstaoSolicitadosOuComStatusSuperior(ata)) {
			ata.finalizarAtaSemSaldo();
		}
		
		ata = (AtaBean) dao.alterar(ata);
	}

	/**
	 * Atas that are not price registration return true at once. For price registration atas, it
	 * returns false on the first PPM still in the created state; an empty list yields true.
	 */
	private boolean todosPPMsAssociadosAtaEstaoSolicitadosOuComStatusSuperior(AtaBean ata) {
		
		if(ata.isRegistroPreco()) {
			AtaRegistroPrecoBean ataRegistroPreco = (AtaRegistroPrecoBean) ata;
			List<PedidoParcialMaterialBean> ppmsAta = ppmDao.buscarPPMsPorAta(ataRegistroPreco);

			for (PedidoParcialMaterialBean ppm : ppmsAta) {
				if(ppm.estaCriado()) {
					return false;
				}
			}
			
			return true;
		}
		
		
		return true;
	}

	/**
	 * Does nothing when no task of that type is open for the PPM.
	 */
	@Override
	public void eliminarAcaoPendente(
			PedidoParcialMaterialBean ppm, TaskDef tipoPendencia) {
		Task pendencia = taskManager.findTask(ppm.getId().toString(), tipoPendencia);
		if (pendencia != null) {
			taskManager.endTask(pendencia);
		}
	}

	@Override
	public void avaliarPPM(AvaliarPPMBean avaliarPPM, User usuario) {
		// PENDENTE_CORRECAO records CRIADO and sends the PPM back to request. Any other opinion,
		// null included, records AUTORIZADO and opens the authorize-commitment task.
		HistoricoPPMBean historico = historicoManager.gerarHistorico(avaliarPPM.getPPM(), avaliarPPM.getHistoricoPPM().getObservacao(), usuario, avaliarPPM.getParecerAvaliacao() == ParecerAvaliacaoPPM.PENDENTE_CORRECAO ? StatusPPM.CRIADO : StatusPPM.AUTORIZADO);
		avaliarPPM.setHistoricoPPM(historico);
		
		if (avaliarPPM.getParecerAvaliacao() == ParecerAvaliacaoPPM.PENDENTE_CORRECAO) {
			avaliarPPM.getPPM().criar();
			gerarAcaoPendente(avaliarPPM.getPPM(), TaskDef.SOLICITAR_PPM);
		} else {
			avaliarPPM.getPPM().autorizar();
			gerarAcaoPendente(avaliarPPM.getPPM(), TaskDef.AUTORIZAR_EMPENHO_PPM);
		}
		
		avaliarPPM.setPPM(ppmDao.atualizar(avaliarPPM.getPPM()));
		dao.salvar(avaliarPPM);
		// Closed after the PPM and step bean are saved, so a failing save leaves the evaluation
		// task open.
		eliminarAcaoPendente(avaliarPPM.getPPM(), TaskDef.AVALIAR_PPM);
	}

	@Override
	public void criarPPM(PedidoParcialMaterialBean bean, User usuario) {
		// Only records the history and opens the request task; the PPM itself is not persisted
		// here.
		historicoManager.gerarHistorico(bean, bean.getJustificativa(), usuario, StatusPPM.CRIADO);
		gerarAcaoPendente(bean, TaskDef.SOLICITAR_PPM);
	}

	@Override
	public void autorizarEmpenhoPPM(AutorizarEmpenhoPPMBean autorizarEmpenhoPPM, User usuario) {
		// Unlike solicitarPPM, the history is generated before the state change, and the step bean
		// receives it only after the state change.
		HistoricoPPMBean historico = historicoManager.gerarHistorico(autorizarEmpenhoPPM.getPpm(), autorizarEmpenhoPPM.getHistoricoPPM().getObservacao(), usuario, StatusPPM.EMPENHO_AUTORIZADO);
		autorizarEmpenhoPPM.getPpm().autorizarEmpenho();
		
		autorizarEmpenhoPPM.setHistoricoPPM(historico);
		
		autorizarEmpenhoPPM.setPpm(ppmDao.atualizar(autorizarEmpenhoPPM.getPpm()));
		
		dao.salvar(autorizarEmpenhoPPM);
		eliminarAcaoPendente(autorizarEmpenhoPPM.getPpm(), TaskDef.AUTORIZAR_EMPENHO_PPM);
		gerarAcaoPendente(autorizarEmpenhoPPM.getPpm(), TaskDef.CONFIRMAR_EMPENHO_SIAFI);
	}
	
	@Override
	public AvaliarPPMBean criarInstanciaAvaliar(PedidoParcialMaterialBean ppm) {
		AvaliarPPMBean avaliar = new AvaliarPPMBean();
		
		avaliar.setHistoricoPPM(new HistoricoPPMBean());
		avaliar.setPPM(ppm);
		
		return avaliar;
	}

	@Override
	public ConfirmarEmpenhoSiafiPPMBean criarInstanciaConfirmarEmpenhoSiafi(
			PedidoParcialMaterialBean ppm) {
		ConfirmarEmpenhoSiafiPPMBean confirmar = new ConfirmarEmpenhoSiafiPPMBean();
		
		confirmar.setHistoricoPPM(new HistoricoPPMBean());
		confirmar.setPPM(ppm);
		
		return confirmar;
	}

	@Override
	public void confirmarEmpenhoSiafi(ConfirmarEmpenhoSiafiPPMBean confirmarEmpenhoSiafi, User usuario, NoteOrderSpecType tipoEmpenho, String numeroEmpenho) throws NumeroEmpenhoJaExistenteException, CreditoDisponivelInsuficienteException {
		PedidoParcialMaterialBean ppm = confirmarEmpenhoSiafi.getPPM();
		ppm.confirmarEmpenhoSiafi();
		
		NoteOrder empenhoGerado = gerarESalvarEmpenho(ppm, numeroEmpenho,
				tipoEmpenho);
		ppm.setEmpenhoGerado(empenhoGerado);
		ppm.setContaCredito(empenhoGerado.getCreditContainer());
		ppmDao.atualizar(ppm);
		
		HistoricoPPMBean historico = historicoManager.gerarHistorico(ppm, confirmarEmpenhoSiafi.getHistoricoPPM().getObservacao(), usuario, StatusPPM.EMPENHO_CONFIRMADO);
		confirmarEmpenhoSiafi.setHistoricoPPM(historico);
		
		confirmarEmpenhoSiafi.setPPM(ppm);
		dao.salvar(confirmarEmpenhoSiafi);
		
		eliminarAcaoPendente(ppm, TaskDef.CONFIRMAR_EMPENHO_SIAFI);
		gerarAcaoPendente(ppm, TaskDef.CONFIRMAR_ANEXACAO_PPM);
	}

	/**
	 * Builds a CONFIRMED note order under the ata's NUP with the number given by the user and the
	 * PPM's credit container, delivery location and supplier. An outdated-ata-item error from the
	 * save is wrapped in a RuntimeException, so only the two declared exceptions reach callers as
	 * checked ones.
	 */
	private NoteOrder gerarESalvarEmpenho(PedidoParcialMaterialBean ppm, String numeroEmpenho, NoteOrderSpecType tipoEmpenho) throws NumeroEmpenhoJaExistenteException, CreditoDisponivelInsuficienteException{
		NoteOrder empenho = empenhoManager.newNoteOrder(ppm.getAta()
				.getNup());
		empenho.setNumber(numeroEmpenho);
		empenho.setSpec(empenhoManager.instanceNoteOrderSpec(tipoEmpenho));
		empenho.setDeliveryLocation(ppm.getLocalEntrega().toDeliveryLocation());
		empenho.setSistemaCliente(ppm.getDestino());
		empenho.setCreditContainer(ppm.getContaCredito());
		empenho.setSupplier(ppm.getAta().getFornecedor());
		empenho.setStatus(NoteOrderStatus.CONFIRMED);
		empenho.setTipoObjetoAquisicaoEmpenhado(ppm
				.getTipoObjetoAquisicao());

		gerarItensEmpenho(empenho, ppm);

		try {
			this.empenhoManager.saveNoteOrder(empenho);
		} catch (ItemAtaDesatualizadoComSaldoNegativoException e) {
			throw new RuntimeException(e);
		}
		
		return empenho;
	}
	
	/**
	 * Adds one note order item per PPM item, each charged to the PPM's sub cost center.
	 */
	private void gerarItensEmpenho(NoteOrder empenho,
			PedidoParcialMaterialBean ppm) {
		// Adiciona os itens
		for (ItemPPMBean itemPPM : ppm.getItensPPM()) {
			NoteOrderItem itemEmpenho = empenhoManager
					.criarItemEmpenho(itemPPM.getObjetoAquisicao());
			itemEmpenho.setDescription(itemPPM.getObjetoAquisicao()
					.getDescricaoDetalhadaComTamanho());
			
			Unit unit = itemPPM.getObjetoAquisicao().getUnidadeMedida()
					.toUnit();
			
			// Common service items use a quantity of one priced at the requested value, so a
			// requested value of 300 gives 1 × 300. Other items use the PPM quantity at the ata
			// unit price, so 10 units at 5.00 give quantity 10 and price 5.00.
			if(itemPPM.getItemAta().isServicoComum()) {
				itemEmpenho.setQuantity(new Quantity(unit, BigDecimal.ONE));
				itemEmpenho.setPrice(new Money(itemPPM.getValorSolicitado()));
			} else {
				itemEmpenho.setQuantity(new Quantity(unit, itemPPM
						.getQuantidade()));
				itemEmpenho.setPrice(new Money(itemPPM.getItemAta()
						.getPrecoUnitario()));
			}

			itemEmpenho.setCostCenter(ppm.getSubCentroCusto());

			empenho.addItem(itemEmpenho);
		}
	}

	@Override
	public void confirmarAnexacaoPPM(
			ConfirmarAnexacaoPPMBean confirmarAnexacao, User usuario) {
		// Last step of the flow: the attachment task is ended and no further task is opened.
		HistoricoPPMBean historico = historicoManager.gerarHistorico(confirmarAnexacao.getPPM(), confirmarAnexacao.getHistoricoPPM().getObservacao(), usuario, StatusPPM.ANEXACAO_CONFIRMADA);
		confirmarAnexacao.getPPM().confirmarAnexacao();
		
		confirmarAnexacao.setHistoricoPPM(historico);
		confirmarAnexacao.setPPM(ppmDao.atualizar(confirmarAnexacao.getPPM()));
		dao.salvar(confirmarAnexacao);
		eliminarAcaoPendente(confirmarAnexacao.getPPM(), TaskDef.CONFIRMAR_ANEXACAO_PPM);
		
	}

	@Override
	public ConfirmarAnexacaoPPMBean criarInstanciaConfirmarAnexacao(
			PedidoParcialMaterialBean ppm) {
		ConfirmarAnexacaoPPMBean confirmar = new ConfirmarAnexacaoPPMBean();
		confirmar.setPPM(ppm);
		confirmar.setHistoricoPPM(new HistoricoPPMBean());
		return confirmar;
	}
	
	/**
	 * After a split, each resulting PPM gets the SIAFI confirmation task and a
	 * CRIADO_POR_DIVISAO_PPM entry, and the original PPM gets a DIVIDIDO entry. Tasks already open
	 * on the original PPM are left as they are.
	 */
	@Override
	public void gerenciarAcoesPendentesDivisaoDePpm(
			PedidoParcialMaterialBean ppmOriginal,
			List<PedidoParcialMaterialBean> ppmsResultantes,
			User usuarioResponsavel, ObservacaoDivisaoPpmWrapper obsWrapper) {
		
		for (PedidoParcialMaterialBean ppmResultante : ppmsResultantes) {
			gerarAcaoPendente(ppmResultante, TaskDef.CONFIRMAR_EMPENHO_SIAFI);
			historicoManager.gerarHistorico(ppmResultante, obsWrapper.getObservacaoPpmsResultantes(), usuarioResponsavel, StatusPPM.CRIADO_POR_DIVISAO_PPM);
		}
		
		historicoManager.gerarHistorico(ppmOriginal, obsWrapper.getObservacaoPpmOriginal(), usuarioResponsavel, StatusPPM.DIVIDIDO);
	}	
}
