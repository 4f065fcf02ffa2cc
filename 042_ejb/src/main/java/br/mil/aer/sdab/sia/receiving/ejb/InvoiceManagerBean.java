/*
 * Runs the receiving workflow for invoices (notas fiscais) issued against a note order: it records
 * received items, moves each invoice through its status sequence and opens the next workflow task
 * at every step. start builds the invoice items, charges them to their note order items and saves
 * the invoice. It then opens either a payment task or the sample-confirmation task. The approval
 * methods form a chain (sampleReceive, judge, revise, approve or reset, sign,
 * receberAmostrasMaterial, emitirTermoRecebimento); each checks the expected current status,
 * updates the approval, ends the task the previous step opened and starts the next one under a
 * shared key. The estorno methods undo received quantities or values and cancel the invoice once
 * nothing remains, while the static resolveLazy helpers touch associations so they load while the
 * persistence session is still open.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.dao.InvoiceDao;
import br.mil.aer.sdab.sia.integration.sifare.Aquisicao;
import br.mil.aer.sdab.sia.integration.sifare.ItemAquisicao;
import br.mil.aer.sdab.sia.integration.sifare.SifareIntegrationService;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException;
import br.mil.aer.sdab.sia.noteorder.UnavailableToReceiveException;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderItemBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.ApprovalItemStatus;
import br.mil.aer.sdab.sia.receiving.EstornarItemRecebimento;
import br.mil.aer.sdab.sia.receiving.EstornarRecebimentoFilter;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.NotSpecifiedApprovalItemException;
import br.mil.aer.sdab.sia.receiving.NotSpecifiedReproveReasonException;
import br.mil.aer.sdab.sia.receiving.NotUniqueInvoiceNumberBySupplierException;
import br.mil.aer.sdab.sia.receiving.NotaFiscalFilter;
import br.mil.aer.sdab.sia.receiving.NotaFiscalPossuiProdutosComEstoquesMisturadosException;
import br.mil.aer.sdab.sia.receiving.Payment;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.receiving.wrapper.ItemRecebimentoWrapper;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.commons.lang.StringUtils;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless local session bean whose only fields are container-injected collaborators, so nothing
 * about a particular invoice is kept between calls; every method works on the entities passed in
 * or loaded through the DAO.
 */
@Stateless
@LocalBinding(jndiBinding = "InvoiceManagerBean/local")
public class InvoiceManagerBean implements InvoiceManager, Serializable {

        private static final long serialVersionUID = -7975654619507529308L;

        /**
         * Persistence gateway for invoices, approvals, rejections, payments, reversals and
         * history; every save, update and lookup in this bean goes through it.
         */
        @EJB
        private InvoiceDao dao;

        @EJB
        private TaskManager taskManager;

        /**
         * Bound by a remote mapped name and used to read the authenticated user's login for report
         * notes and reversal records. judge tests it for null before use, while createNote and
         * createEstornoInvoice call it directly.
         */
        @EJB(mappedName = "siauser/UserServiceBean/remote")
        private UserService userService;

        /**
         * Used only by generateInvoiceItemsReportNumber to draw the next per-year report number.
         */
        @EJB
        private SequenceGenerator sequenceGenerator;

        @EJB
        private NoteOrderManager noteOrderManager;

        /**
         * Finds or creates the ItemProduto that ties a note order item's brand to its product
         * while the receipt items are built.
         */
        @EJB
        private ObjetoAquisicaoManager objetoAquisicaoManager;

        /**
         * Receives the acquisition built by enviarParaSifare once an invoice for the SIFARE client
         * reaches RECEBIDO.
         */
        @EJB
        private SifareIntegrationService sifareIntegrationService;

        /**
         * Consulted only by start, to reject product sets that mix items with and without
         * remanejamento.
         */
        @EJB
        private CatalogoManager catalogoManager;

        /**
         * Se for creditar mais itens do que o empenho contem, uma exception deve
         * ser lançada informando que o credito extrapolou o valor original do
         * empenho
         *
         * @throws UnavailableToReceiveException
         * @throws NotUniqueInvoiceNumberBySupplierException
         * @throws NotaFiscalPossuiProdutosComEstoquesMisturadosException
         */
        public Invoice start(
            Invoice invoice, 
            List<ItemRecebimentoWrapper> itemsRecebimentoWrapper, 
            Date deliveryDate) 
                throws UnavailableToReceiveException, 
                       NotUniqueInvoiceNumberBySupplierException, 
                       NotaFiscalPossuiProdutosComEstoquesMisturadosException {
                
            // The items are built and charged against their note order items first, so that the
            // mixed-stock checks below see the final item list; the changed note order is handed
            // to updateNoteOrder only after the invoice has been saved.
            criarItensRecebimento(invoice, itemsRecebimentoWrapper);
            
            // Both stock-mix checks apply only to product invoices whose note order is destined
            // for the SIFARE client; any other invoice skips them.
            if (invoice.isTipoProduto() && invoice.getNoteOrder().ehDestinadoAoSifare()) {
                if (invoice.possuiProdutosDeEstoquesMisturados()) {
                    throw new NotaFiscalPossuiProdutosComEstoquesMisturadosException();
                }
                // Looks at the products returned by produtosTranselevador and rejects a set that
                // contains items both with and without remanejamento, using the same exception as
                // the check above.
                if (catalogoManager.conjuntoPossuiProdutosComAndSemRemanejamento(invoice.produtosTranselevador())) {
                    throw new NotaFiscalPossuiProdutosComEstoquesMisturadosException();
                }
            }

            // Generate the RMA number
            invoice.setNumeroRma(this.generateInvoiceItemsReportNumber());

            // The starting status depends on the client system. SIFARE and PROVISAO go to ENTREGUE
            // with the current time as the delivery date, so they enter sample analysis. CONSUMO
            // and ESTOQUE_INTERNO go straight to RECEBIDO with the caller's deliveryDate. Any
            // other value leaves the status and delivery date exactly as the caller set them.
            if (!invoice.getNoteOrder().getSistemaCliente().equals(SistemaClienteEnum.SIFARE)
                    && !invoice.getNoteOrder().getSistemaCliente().equals(SistemaClienteEnum.PROVISAO)) {
                if (invoice.getNoteOrder().getSistemaCliente().equals(SistemaClienteEnum.CONSUMO)
                        || invoice.getNoteOrder().getSistemaCliente().equals(SistemaClienteEnum.ESTOQUE_INTERNO)) {
                    ((InvoiceBean) invoice).atualizarStatus(InvoiceStatus.RECEBIDO);
                    ((InvoiceBean) invoice).setDeliveryDate(deliveryDate);
                }
            }else{
                ((InvoiceBean) invoice).atualizarStatus(InvoiceStatus.ENTREGUE);
                ((InvoiceBean) invoice).setDeliveryDate(new Date());
            }

            // saveInvoice repeats the supplier-number uniqueness check before persisting. The
            // instance it returns, not the argument, supplies the id used as the task key below.
            Invoice invoiceBean = this.saveInvoice(invoice);
            
            // The note order items were changed by receive in criarItensRecebimento, so the note
            // order is updated only after the invoice exists.
            noteOrderManager.updateNoteOrder(invoice.getNoteOrder());
            
            // Immediate-consumption commitments skip sample analysis altogether: a payment is
            // created and the liquidation-document task opens, keyed by the payment id and
            // restricted to one role. Every other invoice gets the sample-confirmation task keyed
            // by the invoice id, which sampleReceive later ends. This holds even for invoices
            // already set to RECEBIDO above.
            if(invoice.getNoteOrder().isEmpenhoConsumoImediato()) {
                    PagamentoBean pagamento = new PagamentoBean();
                    pagamento.setInvoice(invoiceBean);
                    dao.salvarPagamento(pagamento);
                    // The payment has to be saved on the line before, because its generated id
                    // becomes the task key.
                    Task startTask = taskManager.createTask(pagamento.getId().toString(), TaskDef.PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO);
                    startTask.setDescription(getDescription(invoiceBean));
                    this.setUnicaRolePermitida(startTask, invoice.getNoteOrder());
                    taskManager.startTask(startTask);
            }else {
                    Task startTask = taskManager.createTask(invoiceBean.getId().toString(),
                    TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA);
                    startTask.setDescription(getDescription(invoiceBean));
                    taskManager.startTask(startTask);
            }
            
            // The modification date is set on the returned instance after all saves and task
            // creation have finished.
            invoiceBean.setDataUltimaModificacao(new Date());
            return invoiceBean;
        }

        /**
         * Tells whether an invoice can no longer be reversed. A cancelled invoice always returns
         * true. A SIFARE invoice returns true once at or past RECEBIDO, and any other invoice once
         * at or past PAGAMENTO_CONFIRMADO. maiorIgualQue compares positions in the status order,
         * so a SIFARE invoice in EM_ANALISE returns false while one in RECEBIDO returns true.
         */
        @Override
        public boolean statusInvalido(Invoice invoice) {
                if ( invoice.getStatus() == InvoiceStatus.CANCELADO ) {
                        return true;
                }
                else if(invoice.getNoteOrder().getSistemaCliente().equals(SistemaClienteEnum.SIFARE) ){
                        if(invoice.getStatus().maiorIgualQue(InvoiceStatus.RECEBIDO)) {
                                return true;
                        }
                }else if (invoice.getStatus().maiorIgualQue(InvoiceStatus.PAGAMENTO_CONFIRMADO)) {
                        return true;
                }
                return false;
        }

        /**
         * True when the approval already holds any approved or any reproved item, meaning a report
         * decision was already recorded on it.
         */
        @Override
        public boolean laudoEstaSendoReinserido(Approval laudo) {
                return !laudo.getItensAprovados().isEmpty() || !laudo.getItensReprovados().isEmpty();
        }

        @Override
        public boolean numeroNotaFiscalUnico(Invoice notaFiscal) {
                return dao.numeroNotaFiscalUnico(notaFiscal);
        }

        /**
         * Checks a receipt without saving anything. It first checks that the number is unique for
         * the supplier, then checks each item. Example: with a note order item remaining 10, an
         * informed quantity of 12 throws UnavailableToReceiveException and 10 passes. An empty
         * list runs only the uniqueness check.
         */
        public void validar(Invoice invoice, List<ItemRecebimentoWrapper> itemsRecebimentoWrapper) throws NotUniqueInvoiceNumberBySupplierException, UnavailableToReceiveException {
            this.validarUnicoNumeroFornecedor(invoice);

            for(ItemRecebimentoWrapper itemWrapper : itemsRecebimentoWrapper) {
                // The branch is chosen once by the invoice-level isServicoComum, not per item.
                // Common-service items compare the informed value against the item's stored
                // valorRecebido; all other items compare the informed quantity against the note
                // order item's remaining amount.
                if(invoice.isServicoComum()) {
                    if(itemWrapper.getValorRecebido().compareTo(itemWrapper.getItemRecebimento().getValorRecebido()) > 0) {
                            throw new UnavailableToReceiveException();
                    }
                }else if (itemWrapper.getQuantidadeInformada().compareTo(itemWrapper.getItemEmpenho().getRemaining()) > 0) {
                        throw new UnavailableToReceiveException();
                }
            }
        }


        /**
         * First analysis step. It requires ENTREGUE and moves the invoice to EM_ANALISE, saves the
         * approval so that it gets an id, and swaps the invoice-keyed confirmation task for the
         * report-entry task keyed by that approval id.
         */
        @Override
        public void sampleReceive(Approval approval) {
                approval.setSampleReceiveDate(new Date());

                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.ENTREGUE)) {
                        throw new IllegalStateException("status should be ENTREGUE");
                }

                invoice.atualizarStatus(InvoiceStatus.EM_ANALISE);

                // save approval
                dao.saveApproval(approval);

                // The ending call must use the invoice id, because start and
                // reencaminharMaterialParaAnalise create this task with it. The new task uses the
                // approval id, which only exists after saveApproval.
                taskManager.endTask(invoice.getId().toString(), TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA);
                Task task = taskManager.createTask(approval.getId().toString(), TaskDef.NF_INSERIR_LAUDO_HOMOLOGACAO);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
        }

        /**
         * Requires EM_ANALISE and checks every item's latest note before moving to
         * LAUDO_REALIZADO. A note still SPECIFYING aborts with NotSpecifiedApprovalItemException,
         * and a REPROVED note with empty text aborts with NotSpecifiedReproveReasonException. On
         * either exception the status, approval and tasks stay unchanged, though logins already
         * stamped on earlier items remain on the in-memory notes.
         */
        @Override
        public void judge(Approval approval) throws NotSpecifiedApprovalItemException, NotSpecifiedReproveReasonException {
                // check user inputs
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.EM_ANALISE)) {
                        throw new IllegalStateException("status should be EM_ANALISE");
                }

                List<ApprovalItem> items = approval.getItems();
                for (ApprovalItem approvalItem : items) {
                        ApprovalItemNote lastNote = approvalItem.getLastNote();
                        if (lastNote.getStatus().equals(ApprovalItemStatus.SPECIFYING)) {
                                throw new NotSpecifiedApprovalItemException();
                        }
                        if (lastNote.getStatus().equals(ApprovalItemStatus.REPROVED)) {
                                if (StringUtil.isEmpty(lastNote.getNote())) {
                                        throw new NotSpecifiedReproveReasonException();
                                }
                        }

                        // When a user service is present, the latest note is stamped with the
                        // authenticated user's login, replacing whatever login it held.
                        if(this.userService != null){
                            approvalItem.getLastNote().setLogin(this.userService.findAuthUser().getLogin());
                        }
                }
                // change invoice status
                invoice.atualizarStatus(InvoiceStatus.LAUDO_REALIZADO);

                // update approval
                dao.updateApproval(approval);

                // The same approval id keys both the ended and the new task, so every report task
                // of one analysis round can be found through the approval.
                taskManager.endTask(approval.getId().toString(), TaskDef.NF_INSERIR_LAUDO_HOMOLOGACAO);
                Task task = taskManager.createTask(approval.getId().toString(), TaskDef.NF_REVISAR_HOMOLOGACAO);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
        }

        /**
         * Requires LAUDO_REALIZADO and moves it to LAUDO_CONFERIDO; the review task keyed by the
         * approval id is replaced by the approval-decision task under the same key.
         */
        @Override
        public void revise(Approval approval) {
                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.LAUDO_REALIZADO)) {
                        throw new IllegalStateException("status should be LAUDO_REALIZADO");
                }

                invoice.atualizarStatus(InvoiceStatus.LAUDO_CONFERIDO);

                // update approval
                dao.updateApproval(approval);

                taskManager.endTask(approval.getId().toString(), TaskDef.NF_REVISAR_HOMOLOGACAO);
                Task task = taskManager.createTask(approval.getId().toString(), TaskDef.NF_APROVAR_HOMOLOGACAO);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
           
        }

        /**
         * Sends a checked report back: LAUDO_CONFERIDO returns to EM_ANALISE and the report-entry
         * task reopens, so the sequence judge, revise, then approve or reset can repeat any number
         * of times for the same approval.
         */
        @Override
        public void reset(Approval approval) {
                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.LAUDO_CONFERIDO)) {
                        throw new IllegalStateException("status should be LAUDO_CONFERIDO");
                }

                invoice.atualizarStatus(InvoiceStatus.EM_ANALISE);

                // update approval
                dao.updateApproval(approval);

                taskManager.endTask(approval.getId().toString(), TaskDef.NF_APROVAR_HOMOLOGACAO);
                Task task = taskManager.createTask(approval.getId().toString(), TaskDef.NF_INSERIR_LAUDO_HOMOLOGACAO);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
        }

        /**
         * Requires LAUDO_CONFERIDO and moves it to LAUDO_APROVADO, ending the approval-decision
         * task and opening the task to confirm that the term was signed.
         */
        @Override
        public void approve(Approval approval) {
                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.LAUDO_CONFERIDO)) {
                        throw new IllegalStateException("status should be LAUDO_CONFERIDO");
                }

                invoice.atualizarStatus(InvoiceStatus.LAUDO_APROVADO);

                // update approval
                dao.updateApproval(approval);

                taskManager.endTask(approval.getId().toString(), TaskDef.NF_APROVAR_HOMOLOGACAO);
                Task task = taskManager.createTask(approval.getId().toString(),
                                TaskDef.NF_CONFIRMAR_ASSINATURA_TERMO);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
        }

        /**
         * Requires LAUDO_APROVADO, records the signing time that enviarParaSifare later sends on,
         * and moves the invoice to LAUDO_ASSINADO.
         */
        @Override
        public void sign(Approval approval) {
                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.LAUDO_APROVADO)) {
                        throw new IllegalStateException("status should be LAUDO_APROVADO");
                }

                invoice.setDataAssinaturaHomologacao(new Date());
                invoice.atualizarStatus(InvoiceStatus.LAUDO_ASSINADO);

                // update approval
                dao.updateApproval(approval);

                taskManager.endTask(approval.getId().toString(), TaskDef.NF_CONFIRMAR_ASSINATURA_TERMO);
                Task task = taskManager.createTask(approval.getId().toString(), TaskDef.NF_RECEBER_AMOSTRAS_MATERIAL);
                task.setDescription(getDescription(invoice));
                // Unlike the earlier report tasks, the material-sample task is limited to the
                // single role chosen from the note order's delivery location and client system.
                this.setUnicaRolePermitida(task, invoice.getNoteOrder());

                taskManager.startTask(task);
        }

        /**
         * Requires LAUDO_ASSINADO and branches on whether any item was reproved. With reproved
         * items, a ReprovacaoRecebimento is created and the rejection-report task is keyed by its
         * id; informarLaudoReprovacao, informarDevolucaoMaterial and
         * reencaminharMaterialParaAnalise then carry that chain on. With no reproved item, the
         * invoice is marked analysed and the receipt-term task is keyed by the invoice id.
         */
        @Override
        public void receberAmostrasMaterial(Approval approval) {
                // change invoice status
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();
                if (!invoice.getStatus().equals(InvoiceStatus.LAUDO_ASSINADO)) {
                        throw new IllegalStateException("status should be LAUDO_ASSINADO");
                }

                taskManager.endTask(approval.getId().toString(), TaskDef.NF_RECEBER_AMOSTRAS_MATERIAL);
                Task task = null;
                if (approval.hasItensReprovados()) {
                        // The rejection is saved before its id is read as the task key, and it is
                        // linked to the approval so that buscarApprovalPorReprovacao can later
                        // find the approval from it.
                        ReprovacaoRecebimentoBean reprovacao = new ReprovacaoRecebimentoBean();
                        approval.setReprovacaoRecebimento(reprovacao);
                        dao.salvarReprovacao(reprovacao);
                        invoice.analisarAmostraComItensReprovados();
                        task = taskManager.createTask(reprovacao.getId().toString(),
                                        TaskDef.NF_INFORMAR_LAUDO_REPROVACAO);
                } else {
                        invoice.analisarAmostra();
                        task = taskManager.createTask(invoice.getId().toString(), TaskDef.NF_EMITIR_TERMO_RECEBIMENTO);
                }

                // Each approved report item becomes its invoice item's current approved report
                // item; enviarParaSifare later reads destroyed samples from this link.
                for(ApprovalItem itemLaudo: approval.getItensAprovados()){
                        itemLaudo.getInvoiceItem().setItemLaudoVigenteAprovado(itemLaudo);
                }

                invoice.setDataRecebimento(new Date());

                // The merged instance returned by updateApproval replaces the argument. Its
                // invoice is then resolved so that getDescription and the role choice read loaded
                // associations.
                approval = dao.updateApproval(approval);
                invoice = (InvoiceBean) approval.getInvoice();
                resolveLazy(invoice);
                task.setDescription(getDescription(invoice));
                this.setUnicaRolePermitida(task, invoice.getNoteOrder());
                taskManager.startTask(task);
           
        }

        /**
         * Last receiving step. It ends the receipt-term task keyed by the invoice id and marks the
         * invoice RECEBIDO, sends the acquisition out when the client system is SIFARE, then
         * creates a payment and opens the liquidation-document task keyed by the payment id.
         */
        @Override
        public void emitirTermoRecebimento(Approval approval) {
                InvoiceBean invoice = (InvoiceBean) approval.getInvoice();

                taskManager.endTask(invoice.getId().toString(), TaskDef.NF_EMITIR_TERMO_RECEBIMENTO);

                invoice.atualizarStatus(InvoiceStatus.RECEBIDO);

                approval = dao.updateApproval(approval);
                resolveLazy(approval);
                invoice = (InvoiceBean) approval.getInvoice();
                resolveLazy(invoice);

                // Runs after the update and both lazy resolutions, because building the
                // acquisition walks the invoice items, their report items and their products.
                if (SistemaClienteEnum.SIFARE.equals(invoice.getNoteOrder().getSistemaCliente())) {
                        enviarParaSifare(invoice);
                }

                PagamentoBean pagamento = criarPagamento(invoice);

                Task task = taskManager.createTask(pagamento.getId().toString(), TaskDef.PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO);
                task.setDescription(getDescription(invoice));
                this.setUnicaRolePermitida(task, invoice.getNoteOrder());

                taskManager.startTask(task);
        }

        /**
         * Reverses every invoice item in full, using each item's whole quantity and its cost, then
         * saves the reversal record and cancels the invoice. An invoice that statusInvalido
         * rejects raises IllegalArgumentException before anything changes.
         */
        @Override
        public void estornarRecebimentoTotal(Invoice invoice) throws UnavailableToEstornarException, UnavailableToReceiveException {

            if (statusInvalido(invoice)) {
                throw new IllegalArgumentException("status invalido");
            }

            EstornoInvoiceBean estornoInvoice = (EstornoInvoiceBean) createEstornoInvoice(invoice);

            // Each reversal item updates its note order item and invoice item as soon as it is
            // built; an UnavailableToEstornarException from either stops the loop before the
            // reversal record is saved.
            for (InvoiceItem item : invoice.getInvoiceItems()) {
                     EstornoInvoiceItemBean estornoItemInvoice = createEstornoTotalInvoiceItem(item);
                     estornoInvoice.addEstornoInvoiceItem(estornoItemInvoice);
                     this.atualizarValoresItemEmpenho(estornoItemInvoice);
            }

            dao.saveEstornoInvoice(estornoInvoice);
            // cancelaRecebimento ends the pending task that matches the current status before
            // setting CANCELADO, so the status must not be changed before this call.
            this.cancelaRecebimento(invoice);
        }

        /**
         * Reverses only the entries that ask for more than zero, removes report items belonging to
         * reversed invoice items, then cancels the invoice when every item is reversed and
         * otherwise just updates it. Afterwards it may skip the rest of a pending rejection chain,
         * as described below.
         */
        @Override
        public void estornarRecebimentoParcial(Invoice invoice, List<EstornarItemRecebimento> listItens) throws UnavailableToEstornarException {

            if (statusInvalido(invoice)) {
                throw new IllegalArgumentException("status invalido");
            }

            EstornoInvoiceBean estornoInvoice = (EstornoInvoiceBean) createEstornoInvoice(invoice);
            InvoiceBean beanInvoice = (InvoiceBean) invoice;
            List<InvoiceItem> itensTotalmenteEstornados = new ArrayList<>();

            for (EstornarItemRecebimento item : listItens ) {

                    // Entries asking for zero are skipped, so an entry with quantity 0 (or value 0
                    // for a common service) creates no reversal item and changes no totals.
                    if(this.itemDeveSerEstornado(item)) {
                            EstornoInvoiceItemBean estornoItemInvoice = createEstornoInvoiceItem(item);
                            estornoInvoice.addEstornoInvoiceItem(estornoItemInvoice);
                            this.atualizarValoresItemEmpenho(estornoItemInvoice);

                            if(estornoItemInvoice.getInvoiceItem().estahEstornado()) {
                                    itensTotalmenteEstornados.add(estornoItemInvoice.getInvoiceItem());
                            }
                    }
            }
            
            this.removerItensLaudoDosItensEstornadosNotaFiscal(invoice);
                    
            if (invoice.isTotalmenteEstornado()) {
                    invoice = this.cancelaRecebimento(invoice);
            } else {
                    invoice = dao.updateInvoice(beanInvoice);
            }

            // The reversal record points at the instance returned by the update or the cancel, and
            // is saved only after that.
            estornoInvoice.setInvoice(invoice);
            dao.saveEstornoInvoice(estornoInvoice);

            // The invoice is reloaded so its status and current report reflect what was just
            // persisted.
            invoice = dao.findInvoiceById(invoice.getId());

            // An ENTREGUE invoice has no report yet, so only later states can reach this shortcut.
            // Example: a report in rejection whose only reproved item was just reversed and
            // removed now holds only approved items, so the rejection task is closed and the
            // invoice goes straight to the receipt-term step.
            if (invoice.getStatus() != InvoiceStatus.ENTREGUE ) {
                    Approval laudoVigente = invoice.getLaudoVigente();
                    if (laudoVigente != null) {
                            if (laudoVigente.estadoEmReprovacao()) {
                                    if(laudoVigente.todosItensAprovados()) {
                                            this.criarEmitirTermoRecebimentoQuandoEstornar(laudoVigente);
                                    }
                            }
                    }
            }

	}
        
        /**
         * For each reversed invoice item, the item's report items are deleted through the DAO and
         * removed from the current report's item list, and the item's approved-report link is
         * cleared. The current report is then updated, and the merged instance is set back on the
         * invoice.
         */
        private void removerItensLaudoDosItensEstornadosNotaFiscal(Invoice notaFiscal) {
            
                for(InvoiceItem itemNotaFiscal: notaFiscal.getInvoiceItemsEstornados()) {
                        List<ApprovalItem> itensLaudo = dao.buscarItensLaudoDoItemNotaFiscal(itemNotaFiscal);
                        
                        for(ApprovalItem itemLaudo: itensLaudo) {
                                dao.removerItemLaudo(itemLaudo);
                                notaFiscal.getLaudoVigente().getItems().remove(itemLaudo);
                        }
                        
                        itemNotaFiscal.setItemLaudoVigenteAprovado(null);
                }
                
                if(notaFiscal.getLaudoVigente() != null) {
                        notaFiscal.setLaudoVigente(dao.updateApproval(notaFiscal.getLaudoVigente()));
                }
        }

        /**
         * First of three rejection steps keyed by the ReprovacaoRecebimento id. It ends the
         * rejection-report task, saves the rejection, lets the invoice advance its own state and
         * opens the material-return task.
         */
        @Override
        public void informarLaudoReprovacao(ReprovacaoRecebimento reprovacao) {
                // change invoice status
                this.finalizarAcaoPendente(reprovacao.getId().toString(), TaskDef.NF_INFORMAR_LAUDO_REPROVACAO);
                // The approval is fetched through the rejection before the rejection is updated;
                // the updated instance is then set back on it so that updateApproval stores the
                // current link.
                Approval aprovacao = dao.buscarApprovalPorReprovacao(reprovacao);
                Invoice invoice = aprovacao.getInvoice();
                reprovacao = dao.atualizarReprovacaoRecebimento(reprovacao);
                aprovacao.setReprovacaoRecebimento(reprovacao);
                invoice.informarLaudoReprovacao();

                dao.updateApproval(aprovacao);
                Task task = taskManager.createTask(reprovacao.getId().toString(),
                                TaskDef.NF_INFORMAR_DEVOLUCAO_MATERIAL);
                task.setDescription(getDescription(invoice));
                this.setUnicaRolePermitida(task, invoice.getNoteOrder());
                taskManager.startTask(task);
        
        }

        /**
         * Second rejection step. It ends the material-return task, saves the rejection, lets the
         * invoice record the return and opens the resend-for-analysis task under the same
         * rejection id.
         */
        @Override
        public void informarDevolucaoMaterial(ReprovacaoRecebimento reprovacao) {
                // change invoice status
                finalizarAcaoPendente(reprovacao.getId().toString(), TaskDef.NF_INFORMAR_DEVOLUCAO_MATERIAL);
                Approval approval = dao.buscarApprovalPorReprovacao(reprovacao);
                Invoice invoice = approval.getInvoice();
                reprovacao = dao.atualizarReprovacaoRecebimento(reprovacao);
                approval.setReprovacaoRecebimento(reprovacao);
                invoice.informarDevolucaoMaterial();

                dao.updateApproval(approval);
                Task task = taskManager.createTask(reprovacao.getId().toString(),
                                TaskDef.NF_REENCAMINHAR_MATERIAL_ANALISE);
                task.setDescription(getDescription(invoice));
                this.setUnicaRolePermitida(task, invoice.getNoteOrder());
                taskManager.startTask(task);
            
        }

        /**
         * Closes the rejection loop. After the material is resent, the invoice's own
         * reencaminharMaterialParaAnalise sets its state, and a new sample-confirmation task keyed
         * by the invoice id restarts analysis just as start does; createApproval will then build
         * the new report from the reproved items only.
         */
        @Override
        public void reencaminharMaterialParaAnalise(ReprovacaoRecebimento reprovacao) {
                // change invoice status
                finalizarAcaoPendente(reprovacao.getId().toString(), TaskDef.NF_REENCAMINHAR_MATERIAL_ANALISE);
                Approval approval = dao.buscarApprovalPorReprovacao(reprovacao);
                Invoice invoice = approval.getInvoice();
                reprovacao = dao.atualizarReprovacaoRecebimento(reprovacao);
                approval.setReprovacaoRecebimento(reprovacao);
                invoice.reencaminharMaterialParaAnalise();

                dao.updateApproval(approval);

                Task task = taskManager.createTask(invoice.getId().toString(), TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA);
                task.setDescription(getDescription(invoice));
                taskManager.startTask(task);
           
        }

        /**
         * Builds one Aquisicao carrying the invoice header data, the note order number and the
         * invoice total, plus one ItemAquisicao for each non-reversed invoice item, then hands it
         * to the integration service.
         */
        private void enviarParaSifare(InvoiceBean invoice) {
                Aquisicao aquisicao = new Aquisicao();
                aquisicao.setInvoiceNumber(invoice.getNumber());
                aquisicao.setSupplier(invoice.getNoteOrder().getSupplier());
                aquisicao.setInvoiceDate(invoice.getInvoiceDate());
                aquisicao.setDataRecebimento(invoice.getDataRecebimento());
                aquisicao.setDataAssinaturaHomologacao(invoice.getDataAssinaturaHomologacao());
                aquisicao.setNoteOrderNumber(invoice.getNoteOrder().getNumber());
                aquisicao.setTotalInvoiceValue(invoice.getTotal());


                List<ItemAquisicao> itensAquisicao = new ArrayList<ItemAquisicao>();

                for (InvoiceItem itemNotaFiscal : invoice.getInvoiceItemsNaoEstornados() ) {

                    // Each sent item is expected to have an approved report item, because its
                    // destroyed-sample count is read from it below.
                    ApprovalItem approvalItem = itemNotaFiscal.getItemLaudoVigenteAprovado();
                    Produto produto = null;

                    ItemAquisicao itemAquisicao = new ItemAquisicao();

                    ItemProduto itemProduto = itemNotaFiscal.getItemProduto();

                    ObjetoAquisicao objetoAquisicao = itemNotaFiscal.getNoteOrderItem().getObjetoAquisicao();
                    ProdutoDistribuicao produtoDistricao = null;
                    // For a product acquisition, the product comes from the item's ItemProduto;
                    // for a service, it is the service's resulting product. Its distribution data
                    // goes on the item. With no acquisition object, the product distribution stays
                    // null.
                    if(objetoAquisicao != null ) {
                            if (objetoAquisicao instanceof Produto) {
                                    produto = itemProduto.getProduto();
                            } else if (objetoAquisicao instanceof Servico) {
                                    Servico servico = (Servico) objetoAquisicao;
                                    produto = servico.getProdutoResultante();
                            }
                            produtoDistricao = produto.getProdutoDistribuicao();
                    }

                    itemAquisicao.setObjetoAquisicao(objetoAquisicao);
                    itemAquisicao.setItemProduto(itemProduto);
                    itemAquisicao.setQuantity(itemNotaFiscal.getQuantity().getAmount());

                    // intValue drops any fraction, so the BigDecimal sent always holds a whole
                    // number.
                    itemAquisicao.setDestroyedSamples( new BigDecimal (approvalItem.getDestroyedSamples().intValue()));

                    // The unit price comes from the note order item, not from the invoice item.
                    itemAquisicao.setUnitPrice(itemNotaFiscal.getNoteOrderItem().getPrice().getAmount());

                    itemAquisicao.setProdutoDistribuicao(produtoDistricao);
                    itensAquisicao.add(itemAquisicao);
                }
                aquisicao.setItensAquisicao(itensAquisicao );

                //chamada ejb para integracao
                sifareIntegrationService.encaminharAquisicao(aquisicao);
        }

        /**
         * Returns a new, unsaved invoice; it gets an id only through saveInvoice or start.
         */
        @Override
        public Invoice createInvoice() {
                return new InvoiceBean();
        }

        public InvoiceItem createInvoiceItem(NoteOrderItem noteOrderItem) {
                return new InvoiceItemBean(noteOrderItem);
        }

        /**
         * Builds a partial reversal entry. A common-service item carries only a value, with a null
         * quantity; any other item carries the requested amount in the invoice item's own unit.
         * Example: an item in boxes with quantidadeEstornar 3 gives Quantity(boxes, 3).
         */
        private EstornoInvoiceItemBean createEstornoInvoiceItem(EstornarItemRecebimento item) {
            EstornoInvoiceItemBean beanEstorno = new EstornoInvoiceItemBean();
            beanEstorno.setInvoiceItem(item.getInvoiceItem());
            if (item.getInvoiceItem().ehServicoComum()) {
                beanEstorno.setQuantity(null);
            } else { 
                beanEstorno.setQuantity(new Quantity(item.getInvoiceItem().getQuantity().getUnit(),
                            item.getQuantidadeEstornar()));
            }
            beanEstorno.setValorEstornado(item.getValorEstornado());
            return beanEstorno ;
        }

        /**
         * Builds a total reversal entry: the whole invoice-item quantity (or null for a common
         * service) and the item's full cost as the reversed value.
         */
        private EstornoInvoiceItemBean createEstornoTotalInvoiceItem(InvoiceItem item) {
            EstornoInvoiceItemBean beanEstorno = new EstornoInvoiceItemBean();
            beanEstorno.setInvoiceItem(item);
            if (item.ehServicoComum()) {
                beanEstorno.setQuantity(null);
            } else {
                beanEstorno.setQuantity(new Quantity(item.getQuantity().getUnit(),
                            item.getQuantity().getAmount()));
            }
            beanEstorno.setValorEstornado(item.getCost());
            return beanEstorno ;
        }
        

        /**
         * Stamps the authenticated user's login. estornarRecebimentoParcial later replaces the
         * invoice link with the instance returned by the update or the cancel.
         */
        private EstornoInvoice createEstornoInvoice(Invoice invoice) {
            EstornoInvoiceBean bean = new EstornoInvoiceBean();
            bean.setUserName(userService.findAuthUser().getLogin());
            bean.setInvoice(invoice);
            return bean;
        }

        /**
         * Builds the one-line task description from the invoice, note order, supplier and tender,
         * with the delivery date formatted as day/month/year. The NS segment is appended only when
         * the invoice is liquidated. The formatter is created on every call, so concurrent callers
         * never share a SimpleDateFormat. Delivery date, delivery location, supplier and tender
         * are all read directly.
         */
        public static String getDescription(Invoice invoice) {
                NoteOrder noteOrder = invoice.getNoteOrder();
                Tender tender = noteOrder.getTender();
                StringBuffer desc = new StringBuffer();
                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                desc.append("NF: ");
                desc.append(invoice.getNumber());
                desc.append(", Data de Entrega: ");
                desc.append(f.format(invoice.getDeliveryDate()));
                desc.append(", Local de Entrega: ");
                desc.append(invoice.getNoteOrder().getDeliveryLocation().name());
                desc.append(", CNPJ: ");
                desc.append(invoice.getNoteOrder().getSupplier().getDocumentNumber());
                desc.append(", Empresa: ");
                desc.append(invoice.getNoteOrder().getSupplier().getFantasyName());
                desc.append(", RMA: ");
                desc.append(invoice.getNumeroRma());
                desc.append(", Empenho: ");
                desc.append(invoice.getNoteOrder().getNumber());
                desc.append(", NUP: ");
                desc.append(tender.getDescription());
                if (invoice.isLiquidada()) {
                        desc.append(", NS: ");
                        desc.append(invoice.getPagamento().getNumeroNS());
                }
                return desc.toString();
        }

        /**
         * Touches each association through size() or a getter, so that lazy collections load while
         * the session is still open. findInvoiceById and the approval steps call it before the
         * entity leaves the bean or before getDescription reads it. It ends by putting the invoice
         * items in order.
         */
        public static void resolveLazy(
                        Invoice invoice) {
                NoteOrder noteOrder = invoice.getNoteOrder();
                Supplier supplier = noteOrder.getSupplier();
                Contact contact = supplier.getContact();
                contact.getEmailAddresses().size();
                invoice.getInvoiceItems().size();
                invoice.getNoteOrder().getNoteOrderItems().size();
                supplier.getContact().getPhones().size();
                supplier.getContact().getAddress();
                if(invoice.getLaudoVigente() != null) {
                    invoice.getLaudoVigente().getItensReprovados().size();
                }
                invoice.ordenarItens();
        }

        /**
         * Creates the next report for an invoice and makes it the current report before it is
         * saved. The first report gets every non-reversed item. A later report reloads the
         * previous one and copies only its reproved items into new report items, so a re-analysis
         * covers just the items that were rejected.
         */
        @Override
        public Approval createApproval(Invoice invoice) {
                Approval approval = new ApprovalBean();
                approval.setInvoice(invoice);
                if(invoice.getLaudoVigente() == null) {
                            /*
                             * Caso a nota fiscal não tenha laudo vigente, o laudo receberá todos
                             * os itens válidos pertencentes à ela.
                             */
                            for (InvoiceItem invoiceItem : invoice.getInvoiceItemsNaoEstornados()) {
                                ApprovalItem item = new ApprovalItemBean(invoiceItem);
                                approval.addItem(item);
                            }
                }else { //Caso exista outro laudo vigente na Nota, apenas os itens reprovados serão colocados.
                        Approval laudoAnterior = this.findApprovalById(invoice.getLaudoVigente().getId());
                        for(ApprovalItem item : laudoAnterior.getItensReprovados()) {
                                approval.addItem(new ApprovalItemBean(item.getInvoiceItem()));
                        }
                }
                invoice.setLaudoVigente(approval);
                return approval;
        }

        /**
         * Every new note starts with the authenticated user's login; judge later overwrites it
         * with the login of whoever judges.
         */
        @Override
        public ApprovalItemNote createNote() {
                ApprovalItemNote note = new ApprovalItemNoteBean();
                note.setLogin(userService.findAuthUser().getLogin());
                return note;
        }

        /**
         * Opens a new round of notes. Each item gets a note that starts with the status of its
         * latest note, so judge sees the earlier decision unless someone changes it.
         */
        @Override
        public void adicionarNovoParecerEmCadaItem(Approval approval) {
                for (ApprovalItem item : approval.getItems()) {
                        ApprovalItemNote nota = createNote();
                        nota.setStatus(item.getLastNote().getStatus());
                        item.addNote(nota);
                }
        }

        /**
         * Loads the item's notes while the session is still open.
         */
        @Override
        public ApprovalItem buscarItemLaudoPorIdResolvendoLazy(Long id) {
                ApprovalItem item = dao.buscarItemLaudoPorId(id);
                item.getNotes().size();
                return item;
        }

        @Override
        public Payment createPayment() {
                return new PaymentBean();
        }

        /**
         * The year string is the sequence key, so numbering restarts every year. A value of 42
         * formats as 0042 under {0,number,0000}, followed by the fixed middle segment and the
         * four-digit year. Values above 9999 print all their digits.
         */
        @Override
        public String generateInvoiceItemsReportNumber() {
                Date date = new Date();
                SimpleDateFormat formater = new SimpleDateFormat("yyyy");
                String year = formater.format(date);
                Long value = sequenceGenerator.nextValue(SequenceType.INVOICE_ITEMS_REPORT,
                                Collections.singletonList(year));
                return MessageFormat.format("{0,number,0000}/SDAB/{1}", value, year);
        }

        /**
         * Resolves the associations only when the invoice exists; a missing id returns null.
         */
        @Override
        public Invoice findInvoiceById(Long invoiceId) {
                Invoice invoice = dao.findInvoiceById(invoiceId);
                if (invoice != null) {
                        InvoiceManagerBean.resolveLazy(invoice);
                }
                return invoice;
        }

        @Override
        public List<Invoice> findInvoiceByStatus(
                        InvoiceStatus invoiceStatus) {
                return dao.findInvoiceByStatus(invoiceStatus);
        }

        @Override
        public List<Invoice> findInvoiceByFilter(EstornarRecebimentoFilter filter) {
                return dao.findInvoiceByFilter(filter);
        }

        /**
         * When the filter has a day count, invoices modified within that many days or fewer are
         * dropped, which keeps only those idle for longer. After each removal made through the
         * list, the iterator is recreated, since the old one would fail on its next step; the scan
         * then restarts from the first element. Example: with a limit of 5 and invoices at 3 and 8
         * days, only the 8-day invoice remains. Non-numeric text throws NumberFormatException.
         */
        @Override
        public List<Invoice> findInvoiceByFilter(NotaFiscalFilter filtro) {

                List<Invoice> notasFiscais = dao.findInvoiceByFilter(filtro);

                if (!notasFiscais.isEmpty()) {
                        if (!StringUtils.isEmpty(filtro.getQtdDiasDesdeUltimaModificacao())) {
                            int tempoNoStatus = Integer.parseInt(filtro.getQtdDiasDesdeUltimaModificacao());

                            Iterator<Invoice> invoiceIterator = notasFiscais.iterator();
                            while(invoiceIterator.hasNext()){
                                Invoice invoice = invoiceIterator.next();

                                if(invoice.getQtdDiasDesdeUltimaModificacao() <= tempoNoStatus){
                                    notasFiscais.remove(invoice);
                                    invoiceIterator = notasFiscais.iterator();
                                }

                            }
                        }
                }
                return notasFiscais;
        }

        @Override
        public List<Invoice> buscarNotasFiscaisNaoEstornadasDoEmpenho(NoteOrder empenho) {
                return dao.buscarNotasFiscaisNaoEstornadasDoEmpenho(empenho);
        }
        
        @Override
        public InvoiceItem buscarItemNotaFiscalPorId(Long id){
       	       return dao.buscarItemNotaFiscalPorId(id);
        }

        @Override
        public List<EstornoInvoice> findEstornosInvoiceByNoteOrder(NoteOrder noteOrder) {
                return dao.findEstornosInvoiceByNoteOrder(noteOrder);
        }

        /**
         * Loads the items and every item's notes before returning, so callers can read the whole
         * report outside the session.
         */
        @Override
        public Approval findApprovalById(Long approvalId) {
                Approval approval = dao.findApprovalById(approvalId);
                approval.getItems().size();
                for (ApprovalItem item : approval.getItems()) {
                        item.getNotes().size();
                }
                return approval;
        }
        

        @Override
        public Approval buscarApprovalPorReprovacao(ReprovacaoRecebimento reprovacao) {
                return dao.buscarApprovalPorReprovacao(reprovacao);
        }
        
        /**
         * Same lookup as buscarApprovalPorReprovacao, then runs the static approval resolveLazy on
         * the result.
         */
        @Override
        public Approval buscarApprovalPorReprovacaoResolvendoLazy(ReprovacaoRecebimento reprovacaoRecebimento) {
                return resolveLazy(buscarApprovalPorReprovacao(reprovacaoRecebimento));
        }

        /**
         * For each item, loads its notes, and for a service acquisition also the service's raw
         * materials, returning the same approval so calls can be chained.
         */
        public static Approval resolveLazy(Approval approval) {
                for (ApprovalItem approvalItem : approval.getItems()) {
                        approvalItem.getNotes().size();
                        ObjetoAquisicao objetoAquisicao = approvalItem.getInvoiceItem().getNoteOrderItem().getObjetoAquisicao();
                        if (objetoAquisicao instanceof Servico) {
                                ((Servico) objetoAquisicao).getMateriasPrima().size();
                        }
                }
                return approval;
        }

        @Override
        public List<Approval> findApprovalsByInvoice(Invoice invoice) {
                return dao.findApprovalsByInvoice(invoice);
        }

        @Override
        public List<ApprovalItemNote> buscarTodosPareceresDoItem(InvoiceItem item) {
                return dao.buscarTodosPareceresDoItem(item);
        }

        /**
         * For each wrapper it sets the received value: the informed value for
         * immediate-consumption services, otherwise quantity times the note order unit price (4
         * times 2.50 gives 10.00). For a product it attaches the ItemProduto for the note order
         * item's brand, creating one when none exists. It then charges the item against its note
         * order item through receive, which may throw UnavailableToReceiveException. The built
         * list replaces the invoice's items.
         */
        private void criarItensRecebimento(Invoice recebimento, List<ItemRecebimentoWrapper> itemsRecebimentoWrapper)
                        throws UnavailableToReceiveException {
                List<InvoiceItem> itensRecebimento = new ArrayList<InvoiceItem>();

                for (ItemRecebimentoWrapper itemWrapper : itemsRecebimentoWrapper) {
                        InvoiceItem itemRecebimento = itemWrapper.getItemRecebimento();

                        BigDecimal valorRecebido = BigDecimal.ZERO;
                        if (itemWrapper.tipoObjetoAquisicaoEhServicoConsumoImediato()) {
                                valorRecebido = itemWrapper.getValorRecebido();
                        } else {
                                valorRecebido = itemRecebimento.getQuantity().getAmount()
                                                .multiply(itemRecebimento.getNoteOrderItem().getPrice().getAmount());
                        }

                        itemRecebimento.setValorRecebido(valorRecebido);

                        if(itemRecebimento.getNoteOrderItem().getObjetoAquisicao() instanceof Produto){
                            Produto produto = (Produto) itemRecebimento.getNoteOrderItem().getObjetoAquisicao();
                            ItemProduto itemProduto = objetoAquisicaoManager.findItemProduto(itemRecebimento.getNoteOrderItem().getMarca(), produto);
                            if(itemProduto == null){
                                itemProduto = objetoAquisicaoManager.createItemProduto(itemRecebimento.getNoteOrderItem().getMarca(), produto);
                            }
                            itemRecebimento.setItemProduto(itemProduto);
                        }

                        NoteOrderItemBean noteOrderItemBean = (NoteOrderItemBean) itemRecebimento.getNoteOrderItem();
                        noteOrderItemBean.receive(itemRecebimento);

                        itensRecebimento.add(itemRecebimento);
                }

                ((InvoiceBean) recebimento).setInvoiceItems(itensRecebimento);
        }

        /**
         * Saves the payment right away so that its id can serve as the key of the
         * liquidation-document task.
         */
        private PagamentoBean criarPagamento(Invoice invoice) {
                PagamentoBean pagamento = new PagamentoBean();
                pagamento.setInvoice(invoice);
                dao.salvarPagamento(pagamento);
                return pagamento;
        }

        /**
         * Shortcut out of the rejection chain. The first pending task among the three rejection
         * tasks for the rejection id is ended, the receipt-term task opens keyed by the invoice
         * id, and the invoice is marked analysed, matching the no-reproval branch of
         * receberAmostrasMaterial.
         */
        private void criarEmitirTermoRecebimentoQuandoEstornar(Approval laudoVigente){
                Long param = laudoVigente.getReprovacaoRecebimento().getId();
                TaskDef[] taskDefs;
                taskDefs = new TaskDef[] { TaskDef.NF_INFORMAR_LAUDO_REPROVACAO,
                        TaskDef.NF_INFORMAR_DEVOLUCAO_MATERIAL, TaskDef.NF_REENCAMINHAR_MATERIAL_ANALISE };
                Task taskDeReprovacao = (Task) taskManager.findPendingTask(param.toString(), taskDefs).get(0);
                taskManager.endTask(taskDeReprovacao);
                Task emitirTermoRecebimento = taskManager.createTask(laudoVigente.getInvoice().getId().toString(),
                                TaskDef.NF_EMITIR_TERMO_RECEBIMENTO);
                emitirTermoRecebimento.setDescription(getDescription(laudoVigente.getInvoice()));
                this.setUnicaRolePermitida(emitirTermoRecebimento, laudoVigente.getInvoice().getNoteOrder());
                taskManager.startTask(emitirTermoRecebimento);
                ((InvoiceBean)laudoVigente.getInvoice()).analisarAmostra();
        }

        /**
         * An invoice number must be unique for the supplier of its note order; any existing match
         * throws.
         */
        private void validarUnicoNumeroFornecedor(Invoice invoice) throws NotUniqueInvoiceNumberBySupplierException {
            boolean exist = dao.hasInvoiceByNumberAndSupplier(invoice.getNumber(), invoice.getNoteOrder().getSupplier());
            if (exist) {
                throw new NotUniqueInvoiceNumberBySupplierException();
            }
        }

        /**
         * Runs the uniqueness check again even when validar already ran, because start reaches the
         * save without calling validar.
         */
        @Override
        public Invoice saveInvoice(Invoice invoice) throws NotUniqueInvoiceNumberBySupplierException {
            this.validarUnicoNumeroFornecedor(invoice);

            return dao.saveInvoice(invoice);
        }

        /**
         * Only writes the invoice through the DAO; the status change must already have been made
         * on the bean by the caller.
         */
        @Override
        public void atualizarStatus(Invoice invoice) {
                InvoiceBean beanInvoice = (InvoiceBean) invoice;
                dao.updateInvoice(beanInvoice);
        }

        /**
         * Delegates to start and discards the saved invoice it returns.
         */
        @Override
        public void criaNotaFiscal(
                Invoice notaFiscal, List<ItemRecebimentoWrapper> itemsRecebimentoWrapper, Date deliveryDate)
                throws UnavailableToReceiveException, NotUniqueInvoiceNumberBySupplierException, NotaFiscalPossuiProdutosComEstoquesMisturadosException {

            this.start(notaFiscal, itemsRecebimentoWrapper, deliveryDate);
        }

        /**
         * The note order item updates its received totals from the reversal first, and the invoice
         * item then records the reversal; either one may throw UnavailableToEstornarException.
         */
        private void atualizarValoresItemEmpenho(EstornoInvoiceItemBean item) throws UnavailableToEstornarException {
                InvoiceItemBean itemRecebimento = (InvoiceItemBean) item.getInvoiceItem();
                NoteOrderItemBean noteOrderItemBean = (NoteOrderItemBean) itemRecebimento.getNoteOrderItem();
                noteOrderItemBean.atualizarRecebimento(item);
                itemRecebimento.estornar(item);
        }

        /**
         * Set the main role that can perform the given task
         *
         * @param task
         * @param noteOrder
         */
        private void setUnicaRolePermitida(Task task, NoteOrder noteOrder) {
                // A DCI delivery location takes priority over the client system. Otherwise
                // PROVISAO and SIFARE map to encarregado_recebimento_sdab, and ESTOQUE_INTERNO and
                // CONSUMO map to encarregado_recebimento_smi. Any other client system leaves the
                // role null, and null is what gets set on the task.
                Role role = null;

                if (noteOrder.getDeliveryLocation() == DeliveryLocation.DCI) {
                        role = Role.recebedor_dci;
                } else if (Arrays.asList(SistemaClienteEnum.PROVISAO, SistemaClienteEnum.SIFARE)
                                .contains(noteOrder.getSistemaCliente())) {
                        role = Role.encarregado_recebimento_sdab;
                }else if(Arrays.asList(SistemaClienteEnum.ESTOQUE_INTERNO, SistemaClienteEnum.CONSUMO)
                        .contains(noteOrder.getSistemaCliente())){
                    role = Role.encarregado_recebimento_smi;
                }

                task.setUnicaRolePermitida(role);
        }

        /**
         * Common-service items are judged by the value to reverse and all other items by the
         * quantity; only a strictly positive amount counts.
         */
        private boolean itemDeveSerEstornado(EstornarItemRecebimento item) {
            if(item.getInvoiceItem().ehServicoComum()) {
                return item.getValorEstornado().compareTo(BigDecimal.ZERO) > 0;
            } else {
                return item.getQuantidadeEstornar().compareTo(BigDecimal.ZERO) > 0;
            }
        }

        /**
         * The pending task is ended first, because removeAcaoPendente picks the task from the
         * current status; only then is the status set to CANCELADO and the invoice updated.
         */
        private Invoice cancelaRecebimento(Invoice invoice) {
            InvoiceBean beanInvoice = (InvoiceBean) invoice;
            this.removeAcaoPendente(invoice);

            beanInvoice.atualizarStatus(InvoiceStatus.CANCELADO);

            return dao.updateInvoice(beanInvoice);
        }
        
        /**
         * The key is the rejection id when the current report has a rejection, the report id when
         * it does not, and the invoice id when there is no current report at all, matching the
         * keys used by receberAmostrasMaterial and the approval steps.
         */
        private void removeAcaoPendente(Invoice invoice) {
                Approval approval = invoice.getLaudoVigente();
                String param = null;
                if (approval != null) {
                        if (approval.getReprovacaoRecebimento() != null) {
                                param = approval.getReprovacaoRecebimento().getId().toString();
                        } else {
                                param = approval.getId().toString();
                        }
                } else {
                        param = invoice.getId().toString();
                }

                // The task key must match the one used when the task was created.
                // ENTREGUE and AMOSTRA_ANALISADA key on the invoice id because
                // NF_CONFIRMAR_RECEBIMENTO_AMOSTRA and NF_EMITIR_TERMO_RECEBIMENTO are always
                // created with the invoice id. Every other state uses the param chosen
                // above. Statuses not listed here have no pending receiving task to close.
                switch (invoice.getStatus()) {
                case ENTREGUE:
                        taskManager.endTask(invoice.getId().toString(), TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA);
                        break;
                case EM_ANALISE:
                        taskManager.endTask(param, TaskDef.NF_INSERIR_LAUDO_HOMOLOGACAO);
                        break;
                case LAUDO_REALIZADO:
                        taskManager.endTask(param, TaskDef.NF_REVISAR_HOMOLOGACAO);
                        break;
                case LAUDO_CONFERIDO:
                        taskManager.endTask(param, TaskDef.NF_APROVAR_HOMOLOGACAO);
                        break;
                case LAUDO_APROVADO:
                        taskManager.endTask(param, TaskDef.NF_CONFIRMAR_ASSINATURA_TERMO);
                        break;
                case LAUDO_ASSINADO:
                        taskManager.endTask(param, TaskDef.NF_RECEBER_AMOSTRAS_MATERIAL);
                        break;
                case AMOSTRA_ANALISADA:
                        taskManager.endTask(invoice.getId().toString(), TaskDef.NF_EMITIR_TERMO_RECEBIMENTO);
                        break;
                case AMOSTRA_NAO_HOMOLOGADA:
                        taskManager.endTask(param, TaskDef.NF_INFORMAR_LAUDO_REPROVACAO);
                        break;
                case AGUARDANDO_DEVOLUCAO:
                        taskManager.endTask(param, TaskDef.NF_INFORMAR_DEVOLUCAO_MATERIAL);
                        break;
                case MATERIAL_DEVOLVIDO:
                        taskManager.endTask(param, TaskDef.NF_REENCAMINHAR_MATERIAL_ANALISE);
                        break;
                default:
                        break;
                }
        }

        /**
         * Thin wrapper used by the three rejection steps to end their incoming task.
         */
        private void finalizarAcaoPendente(
                        String param, TaskDef taskDef) {

                taskManager.endTask(param, taskDef);
        }

    /**
     * Plain lookup by id through the DAO.
     */
    @Override
    public EstornoInvoice findEstornoInvoiceById(Long attachId) {
        return dao.findEstornoInvoiceById(attachId);
    }
    
    /**
     * Reads the current report's reproved items directly, without any DAO call, so the invoice is
     * expected to have a current report.
     */
    public List<ApprovalItem> buscarItensReprovadosInvoiceResolvendoLazy(Invoice invoice){
        return invoice.getLaudoVigente().getItensReprovados();
    }
        
    /**
     * Plain lookup of a rejection by id through the DAO.
     */
    public ReprovacaoRecebimento buscarReprovacaoRecebimentoPorId(Long id){
        return dao.buscarReprovacaoRecebimentoPorId(id);
    }

    @Override
    public List<InvoiceHistory> buscarItensHistorico(Invoice invoice) {
        return dao.buscarItensHistorico(invoice);
    }

    /**
     * Finds the invoice that owns the item, then returns the destroyed samples of the current
     * report item that points to the same invoice item id. When no report item matches, the result
     * is 0.
     */
    @Override
    public int buscarQuantidadeAmostrasDestruidasDoItem(InvoiceItem item) {
        Invoice notaFiscal = dao.buscarNotaFiscalDoItem(item);
        for(ApprovalItem itemLaudo: notaFiscal.getLaudoVigente().getItems()) {
                if(itemLaudo.getInvoiceItem().getId().equals(item.getId())) {
                        return itemLaudo.getDestroyedSamples();
                }
        }

        return 0;
    }
}
