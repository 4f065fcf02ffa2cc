/*
 * Moves an invoice through its settlement and payment workflow, one public method per step. Most
 * steps follow the same sequence: change the invoice status through its own method, persist the
 * status via InvoiceManager, and save the Pagamento together with a new InvoiceHistory entry. The
 * step's pending task is then ended and the next one started, both keyed by the payment id. The
 * happy path chains tasks from attaching documents through settlement, checking, payment, bank
 * order and compensation to indexing. The rejection branches send the task back to an earlier
 * step.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import static br.mil.aer.sdab.sia.task.TaskDef.*;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.dao.PagamentoDao;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.Pagamento;
import br.mil.aer.sdab.sia.receiving.PagamentoManager;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.user.UserService;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PagamentoManagerBean/local")
public class PagamentoManagerBean implements PagamentoManager {

	@EJB
	private PagamentoDao dao;

	@EJB(mappedName = "siauser/UserServiceBean/remote")
	private UserService userService;

	@EJB
	private TaskManager taskManager;

	@EJB
	private InvoiceManager invoiceManager;

	/**
	 * The id is an invoice id, not a payment id. The returned Pagamento is new and only linked to
	 * that invoice.
	 */
	@Override
	public Pagamento criarInstanciaPagamento(Long id) {
		Pagamento pagamento = new PagamentoBean();
		pagamento.setInvoice(invoiceManager.findInvoiceById(id));
		return pagamento;
	}

	@Override
	public Pagamento buscarPorId(Long id) {
		return dao.buscarPorId(id);
	}
	
	@Override
	public Pagamento buscarPorIdResolvendoLazies(Long id) {
		Pagamento pagamento = dao.buscarPorId(id);
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.getInvoiceItems().size();
		Contact contato = notaFiscal.getNoteOrder().getSupplier().getContact();
		contato.getPhones().size();
		contato.getEmailAddresses().size();
		return pagamento;
	}

	@Override
	public void anexarDocumentoParaLiquidacao(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.anexarDocumentosLiquidacao();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, null);
		// The payment id string is the task key for both ending the current task and creating the
		// next one.
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO);
		criarAcaoPendente(pagamento, PAGAMENTO_RECEBER_NF_LIQUIDACAO);
	}

	@Override
	public void receberNotaFiscalLiquidacao(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.documentosAguardandoLiquidacao();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, null);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_RECEBER_NF_LIQUIDACAO);
		criarAcaoPendente(pagamento, PAGAMENTO_INFORMAR_LIQUIDACAO);
	}

	@Override
	public void informarLiquidacao(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.informarLiquidacao();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, null);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_INFORMAR_LIQUIDACAO);
		criarAcaoPendente(pagamento, PAGAMENTO_RECEBER_NF_CONFERENCIA);
	}

	@Override
	public void receberNotaFiscalConferencia(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.receberNotaFiscalConferencia();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, null);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_RECEBER_NF_CONFERENCIA);
		criarAcaoPendente(pagamento, PAGAMENTO_CONFERIR_LIQUIDACAO);
	}

	@Override
	public void notificarDadosIncompletos(Pagamento pagamento, String justificativa) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.notificarDadosIncompletos();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, justificativa);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_INFORMAR_LIQUIDACAO);
		criarAcaoPendente(pagamento, PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO);
	}

	@Override
	public void conferirLiquidacao(Pagamento pagamento, boolean isNaoConforme, String justificativa) {
		TaskDef taskDefFinalizar = PAGAMENTO_CONFERIR_LIQUIDACAO;
		TaskDef taskDefCriar = null;
		Invoice notaFiscal = pagamento.getInvoice();
		// When non-conforming, the invoice returns to the attach-documents status, yet the next
		// task is receiving the invoice for settlement. When conforming, it moves on to receiving
		// the invoice for payment.
		if (isNaoConforme) {
			notaFiscal.anexarDocumentosLiquidacao();
			taskDefCriar = PAGAMENTO_RECEBER_NF_LIQUIDACAO;
		} else {
			notaFiscal.conferirLiquidacao();
			taskDefCriar = PAGAMENTO_RECEBER_NF_PAGAMENTO;
		}
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, justificativa);
		finalizarAcaoPendente(pagamento.getId().toString(), taskDefFinalizar);
		criarAcaoPendente(pagamento, taskDefCriar);
	}

	@Override
	public void receberNotaFiscalPagamento(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.receberNotaFiscalPagamento();
		invoiceManager.atualizarStatus(notaFiscal);
		alterar(pagamento, null);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_RECEBER_NF_PAGAMENTO);
		criarAcaoPendente(pagamento, PAGAMENTO_INFORMAR_ORDEM_BANCARIA);
	}

	@Override
	public void informarOrdemBancaria(Pagamento pagamento, boolean naoAprovada, String justificativa) {
		Invoice notaFiscal = pagamento.getInvoice();
		TaskDef acaoPendenteAGerar = null;
		// When not approved, the invoice goes back to the settlement-informed status and the
		// receive-for-checking task is reopened. When approved, the justification is discarded so
		// the history records none. Here the new task is created before the current one is ended.
		if (naoAprovada) {
			acaoPendenteAGerar = PAGAMENTO_RECEBER_NF_CONFERENCIA;
			notaFiscal.informarLiquidacao();
		} else {
			acaoPendenteAGerar = PAGAMENTO_CONFIRMAR_COMPENSACAO_BANCARIA;
			notaFiscal.informarOrdemBancaria();
			justificativa = null;
		}
		invoiceManager.atualizarStatus(notaFiscal);
		this.alterar(pagamento, justificativa);
		criarAcaoPendente(pagamento, acaoPendenteAGerar);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_INFORMAR_ORDEM_BANCARIA);
	}

	@Override
	public void confirmarCompensacaoBancaria(Pagamento pagamento, boolean isNaoConforme, String justificativa) {
		Invoice notaFiscal = pagamento.getInvoice();
		TaskDef finalizada = PAGAMENTO_CONFIRMAR_COMPENSACAO_BANCARIA;
		TaskDef novaAcaoPendente;
		// When non-conforming, the invoice reverts to the received-for-payment status and the
		// bank-order task is opened again. When conforming, the step advances to confirming
		// indexing.
		if (isNaoConforme) {
			notaFiscal.receberNotaFiscalPagamento();
			novaAcaoPendente = PAGAMENTO_INFORMAR_ORDEM_BANCARIA;
		} else {
			notaFiscal.confirmarCompensacaoBancaria();
			novaAcaoPendente = PAGAMENTO_CONFIRMAR_INDEXACAO_ORDEM_BANCARIA;
		}
		invoiceManager.atualizarStatus(notaFiscal);
		this.alterar(pagamento, justificativa);
		finalizarAcaoPendente(pagamento.getId().toString(), finalizada);
		criarAcaoPendente(pagamento, novaAcaoPendente);

	}

	/**
	 * Each workflow step writes exactly one history entry, saved together with the payment through
	 * PagamentoDao.
	 */
	private void alterar(Pagamento pagamento, String justificativa) {
		InvoiceHistory historico = criarHistorico(pagamento, justificativa);
		dao.alterar(pagamento, historico);
	}

	private InvoiceHistory criarHistorico(Pagamento pagamento, String justificativa) {
		// The entry records the login of the user authenticated in the remote UserService. On
		// forward steps the reason is null.
		InvoiceHistory historico = new InvoiceHistoryBean(pagamento.getInvoice(), userService.findAuthUser().getLogin());
		historico.setMotivo(justificativa);
		return historico;
	}

	private void finalizarAcaoPendente(String id, TaskDef taskDef) {
		taskManager.endTask(id, taskDef);
	}

	private void criarAcaoPendente(Pagamento pagamento, TaskDef taskDef) {
		// The task is created, given the invoice description, and only then started, so it starts
		// with its description set.
		Task task = taskManager.createTask(pagamento.getId().toString(), taskDef);
		task.setDescription(getDescricao(pagamento));
		taskManager.startTask(task);
	}

	private String getDescricao(Pagamento pagamento) {
		// Delegates to the static helper in InvoiceManagerBean, so task descriptions read the same
		// as those created there.
		return InvoiceManagerBean.getDescription(pagamento.getInvoice());
	}

	@Override
	public void confirmarIndexacaoOrdemBancaria(Pagamento pagamento) {
		Invoice notaFiscal = pagamento.getInvoice();
		notaFiscal.confirmarIndexacaoOrdemBancaria();
		invoiceManager.atualizarStatus(notaFiscal);
		this.alterar(pagamento, null);
		finalizarAcaoPendente(pagamento.getId().toString(), PAGAMENTO_CONFIRMAR_INDEXACAO_ORDEM_BANCARIA);
	}
}
