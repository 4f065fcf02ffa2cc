/*
 * Builds, for purchase commitments (NoteOrder) and their invoices, a time-ordered history of
 * events as ItemHistoricoNUP entries. gerarHistoricosEmpenhosComRecebimentos sorts the commitments
 * by number, can skip those with an associated contract, and builds one HistoricoEmpenho per
 * remaining commitment. For each one, the commitment is reloaded through NoteOrderManager and its
 * own events come from HistoricoEmpenhoManager. Each of its invoices then adds a group built from
 * the invoice's history records and its reversals (estornos). Action and description texts come
 * from ConfigUtil message keys, filled in with MessageFormat.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.HistoricoEmpenhoManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.HistoricoRecebimentoManager;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.receiving.wrapper.HistoricoEmpenho;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "HistoricoRecebimentoManagerBean/local")
public class HistoricoRecebimentoManagerBean implements HistoricoRecebimentoManager, Serializable {
  private static final long serialVersionUID = 8271601364207496781L;

  @EJB
  private NoteOrderManager noteOrderManager;

  @EJB
  private HistoricoEmpenhoManager historicoEmpenhoManager;

  /**
   * The caller's list is sorted in place, so it must be modifiable and is left reordered
   * afterwards. An empty list gives an empty result. The result keeps the sorted order, minus any
   * skipped commitments.
   */
  public List<HistoricoEmpenho> gerarHistoricosEmpenhosComRecebimentos(List<NoteOrder> empenhos, boolean excluirEmpenhosComContratoAssociado) {
    Collections.sort(empenhos, NoteOrderBean.COMPARADOR_POR_NUMERO);
    List<HistoricoEmpenho> historicosEmpenhos = new ArrayList<HistoricoEmpenho>();
    for(NoteOrder empenho : empenhos) {
      if (excluirEmpenhosComContratoAssociado && empenho.temContratoAssociado()) {
        continue;
      }
      historicosEmpenhos.add(gerarHistoricoEmpenhoComRecebimentos(empenho));
    }
    return historicosEmpenhos;
  }

  public HistoricoEmpenho gerarHistoricoEmpenhoComRecebimentos(NoteOrder empenho) {
    // Only the id of the argument is used, since the argument is replaced by the instance
    // findNoteOrder returns. The cast below requires that instance to be a NoteOrderBean.
    empenho = noteOrderManager.findNoteOrder(empenho.getId());
    HistoricoEmpenho historicoEmpenho = new HistoricoEmpenho(empenho, gerarHistoricoEmpenho(empenho));
    for(Invoice invoice : ((NoteOrderBean) empenho).getInvoices()) {
      historicoEmpenho.addGrupoItensHistorico(invoice, gerarHistoricoRecebimentoComEstornos(invoice));
    }
    return historicoEmpenho;
  }

  /**
   * Commitment events and commitment-reversal events are both appended to the same list by
   * HistoricoEmpenhoManager. They are then merged into one sequence by ItemHistoricoNUP's natural
   * ordering.
   */
  private List<ItemHistoricoNUP> gerarHistoricoEmpenho(NoteOrder empenho) {
    List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
    historicoEmpenhoManager.gerarHistoricoEmpenhoDesconsiderandoRecebimentos(itens, empenho);
    historicoEmpenhoManager.gerarHistoricoEstornoEmpenhoDesconsiderandoRecebimentos(itens, empenho);
    Collections.sort(itens);
    return itens;
  }

  /**
   * Entries come from two sources: one per history record, with the invoice as source object, and
   * one per EstornoInvoice, with the reversal itself as source object. Both sets are sorted
   * together at the end.
   */
  private List<ItemHistoricoNUP> gerarHistoricoRecebimentoComEstornos(Invoice invoice) {
    List<ItemHistoricoNUP> itens = new ArrayList<ItemHistoricoNUP>();
    for(Iterator iterator = ((InvoiceBean) invoice).getHistory().iterator(); iterator.hasNext();) {
      InvoiceHistory history = (InvoiceHistoryBean) iterator.next();
      String acao = getAcaoRecebimento(history);
      String descricao = getDescricaoRecebimento(invoice, history, history.getStatus());
      Date data = history.getDate();
      String usuario = history.getUsername();
      // The array always has length 2. Both slots are null unless the status is ENTREGUE.
      DocumentoHistoricoNUP[] documentos = getDocumentosRecebimento(history.getStatus());
      itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, documentos[0], documentos[1], invoice));
    }
    for(EstornoInvoice estorno : invoice.getEstornos()) {
      String acao = ConfigUtil.getProperty("message.historico.estornoRecebimento.acao");
      // A null status makes getDescricaoRecebimento return only the base "NF … | RMA …" text, so
      // the null history is never touched.
      String descricao = getDescricaoRecebimento(invoice, null, null);
      descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.estornoRecebimento"), descricao);
      Date data = estorno.getCreationDate();
      String usuario = estorno.getUserName();
      itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO, null, estorno));
    }
    Collections.sort(itens);
    return itens;
  }

  /**
   * The two pending-action checks take precedence over the status. Otherwise the key is built from
   * the status name; for example, status ENTREGUE reads "message.historico.INVOICE_ENTREGUE".
   */
  private String getAcaoRecebimento(InvoiceHistory invoiceHistory) {
    if (invoiceHistory.acaoPendenteFoiIniciarRecebimento()) {
      return ConfigUtil.getProperty("message.historico.INVOICE_RECEBIMENTO_INICIADO");
    } else if (invoiceHistory.acaoPendenteFoiReencaminharMaterialAnalise()) {
      return ConfigUtil.getProperty("message.historico.INVOICE_MATERIAL_REENCAMINHADO_ANALISE");
    }
    return ConfigUtil.getProperty("message.historico.INVOICE_" + invoiceHistory.getStatus().toString());
  }

  /**
   * The base text has the form "NF: <number> de dd/MM/yyyy| RMA: <rma>", with no space before the
   * first bar. Later parts are appended with " | ".
   */
  private String getDescricaoRecebimento(Invoice invoice, InvoiceHistory invoiceHistory, InvoiceStatus status) {
    StringBuffer desc = new StringBuffer();
    desc.append("NF: ").append(invoice.getNumber()).append(" de ").append(formatarData(invoice.getInvoiceDate())).append("| RMA: ").append(invoice.getNumeroRma());
    if (status == null) {
      return desc.toString();
    }
    // The report code is added only when the status counts as a report status and the invoice has
    // a current report.
    if (status.isLaudo() && invoice.getLaudoVigente() != null) {
      String codigoLaudo = invoice.getLaudoVigente().getReportCode();
      desc.append(" | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.laudo"), codigoLaudo));
    }
    String descricao = desc.toString();
    // From here on invoiceHistory must be non-null whenever status is non-null. Only the first
    // matching pending action decorates the text. The CANCELADO wording applies only when none of
    // them match.
    if (invoiceHistory.acaoPendenteFoiIniciarRecebimento()) {
      descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.iniciarRecebimento"), descricao);
    } else if (invoiceHistory.acaoPendenteFoiInformarLaudoReprovacao()) {
      descricao = descricaoInformarLaudoReprovacao(invoiceHistory, descricao);
    } else if (invoiceHistory.acaoPendenteFoiInformarDevolucao()) {
      descricao = descricaoInformarDevolucao(invoiceHistory, descricao);
    } else if (invoiceHistory.acaoPendenteFoiReencaminharMaterialAnalise()) {
      descricao = descricaoReencaminharLaudoAnalise(invoiceHistory, descricao);
    } else if (invoiceHistory.acaoPendenteFoiInformarLiquidacao()) {
      descricao = descricaoInformarLiquidacao(invoiceHistory, descricao);
    } else if (status == InvoiceStatus.CANCELADO) {
      descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.estornoTotalRecebimento"), descricao);
    }
    return descricao;
  }

  /**
   * Requires the invoice reached through the history to have a Pagamento. Its NS number is
   * appended as one " | " segment.
   */
  private String descricaoInformarLiquidacao(InvoiceHistory invoiceHistory, String descricao) {
    String numeroNS = invoiceHistory.getInvoice().getPagamento().getNumeroNS();
    String messageNumeroNS = " | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.numeroNS"), numeroNS);
    descricao = descricao + messageNumeroNS;
    return descricao;
  }

  /**
   * Uses the return carrier and the return pickup date of the rejection. These go under the same
   * two message keys that the resend-to-analysis case uses.
   */
  private String descricaoInformarDevolucao(InvoiceHistory invoiceHistory, String descricao) {
    ReprovacaoRecebimento reprovacaoRecebimento = invoiceHistory.getApproval().getReprovacaoRecebimento();
    String transportadoraDevolucao = reprovacaoRecebimento.getTransportadoraDevolucao();
    String dataRetiradaDevolucao = formatarData(reprovacaoRecebimento.getDataRetiradaDevolucao());
    String messageTransportadora = " | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.transportadora"), transportadoraDevolucao);
    String messageDataRetirada = " | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.dataRetirada"), dataRetiradaDevolucao);
    descricao = descricao + messageTransportadora + messageDataRetirada;
    return descricao;
  }

  /**
   * Same layout as descricaoInformarDevolucao, but reads the carrier and pickup date recorded for
   * sending the material back to analysis.
   */
  private String descricaoReencaminharLaudoAnalise(InvoiceHistory invoiceHistory, String descricao) {
    ReprovacaoRecebimento reprovacaoRecebimento = invoiceHistory.getApproval().getReprovacaoRecebimento();
    String transportadoraReencaminhar = reprovacaoRecebimento.getTransportadoraReencaminhar();
    String dataRetiradaReencaminhar = formatarData(reprovacaoRecebimento.getDataRetiradaReencaminhar());
    String messageTransportadora = " | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.transportadora"), transportadoraReencaminhar);
    String messageDataRetirada = " | " + MessageFormat.format(ConfigUtil.getProperty("message.historico.dataRetirada"), dataRetiradaReencaminhar);
    descricao = descricao + messageTransportadora + messageDataRetirada;
    return descricao;
  }

  /**
   * Slot 0 holds the primary document and slot 1 the secondary one. Only a delivered invoice
   * (ENTREGUE) links both the invoice document and the RMA.
   */
  private DocumentoHistoricoNUP[] getDocumentosRecebimento(InvoiceStatus status) {
    DocumentoHistoricoNUP[] documentos = new DocumentoHistoricoNUP[2];
    if (status == InvoiceStatus.ENTREGUE) {
      documentos[0] = DocumentoHistoricoNUP.NOTA_FISCAL;
      documentos[1] = DocumentoHistoricoNUP.RMA;
    }
    return documentos;
  }

  /**
   * A new SimpleDateFormat is built on each call, since that class is not thread-safe and must not
   * be shared across concurrent calls.
   */
  private String formatarData(Date data) {
    return new SimpleDateFormat("dd/MM/yyyy").format(data);
  }

  /**
   * The "Forma de contato" label is written inline here rather than read from ConfigUtil like the
   * other labels.
   */
  private String descricaoInformarLaudoReprovacao(InvoiceHistory invoiceHistory, String descricao) {
    descricao = descricao + " | Forma de contato: "
      + invoiceHistory.getApproval().getReprovacaoRecebimento().getFormaAvisoFornecedor();
    return descricao;
  }
}
