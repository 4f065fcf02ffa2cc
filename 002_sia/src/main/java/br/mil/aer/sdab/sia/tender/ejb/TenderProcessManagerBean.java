package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;
import br.mil.aer.sdab.sia.dao.AccountDao;
import br.mil.aer.sdab.sia.dao.TenderProcessDao;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.document.DuplicatedAttachException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;
import br.mil.aer.sdab.sia.task.schedule.ejb.RisePriorityJob;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.tender.InvalidAcquiredValueException;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierNotify;
import br.mil.aer.sdab.sia.tender.SupplierPrice;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessManager;
import br.mil.aer.sdab.sia.tender.TenderProcessStatus;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

/**
 * {@link TenderProcess} manager implementation.
 *
 * @param <T> Tender process type driven by this manager.
 */
public abstract class TenderProcessManagerBean<T extends TenderProcess> implements TenderProcessManager<T> {

    @EJB
    private TenderManager tenderManager;
    @EJB
    private MailManager mailManager;
    @EJB
    private ScheduleManager scheduleManager;
    @EJB
    private TaskManager taskManager;
    @EJB
    private TenderProcessDao<T> dao;
    @EJB
    private NoteOrderManager noteOrderManager;
    @EJB
    private AccountDao accountDao;
    @EJB
    private AttachManager attachManager;
    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    /**
     * @return Process configuration.
     */
    protected abstract ProcessConfiguration<T> getConfiguration();

    @Override
    public T createTenderProcess() {
        try {
            // The configured class needs an accessible no-argument constructor. Reflection
            // failures are wrapped in RuntimeException.
            Class<? extends T> clazz = getConfiguration().getTenderProcessClass();
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SupplierPrice createProcessSupplierPrice() {
        return new SupplierPriceBean();
    }

    @Override
    public void setWinnerSupplierPrice(final ProcessPrice processPrice, final SupplierPrice winnerSupplierPrice) {
        // The winner is stored on the price and persisted at once.
        processPrice.setWinnerSupplierPrice(winnerSupplierPrice);
        this.dao.updateProcessPrice(processPrice);
    }

    @Override
    public Date calculeAttachWaitTime(final TenderProcessBaseBean process) {
        return this.calculateDateAfterXDays(process, process.getAttachWaitTime());
    }

    /**
     * @param process Process the date is calculated for (not used in the calculation).
     * @param ammountDays Number of days to add after today.
     * @return Today's date at midnight plus x days.
     */
    private Date calculateDateAfterXDays(TenderProcessBaseBean process, int ammountDays) {
        try {
            // Formatting today as day/month/year and parsing it back drops the time of day, so the
            // result is midnight in the default time zone plus the given days.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String formatted = format.format(new Date());

            Date date = format.parse(formatted);

            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // Adding to DAY_OF_MONTH rolls over months and years; for example 30/01 plus 3 days
            // gives 02/02. A negative count moves the date back.
            cal.add(Calendar.DAY_OF_MONTH, ammountDays);

            Date ret = cal.getTime();
            return ret;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public T updateProcess(T process) {
        //Verificando se foi alguma seleção de fornecedor e/ou outra ação.
        if(process.getSuppliers() == null || process.getLegalReason() == null) {
            process.setSupplierNotify(SupplierNotify.NOT_NOTIFY);
        }
        Tender tender = tenderManager.updateTender(process.getTender());
        // The process is read back from the tender returned by updateTender rather than from the
        // argument, so its id and state match the saved tender.
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) tender.getProcess();

        String taskParam = processBean.getId().toString();
        // The open supplier-notify task is ended and a fresh one is started, so its description
        // follows the updated process.
        taskManager.endTask(taskParam, this.getConfiguration().getSupplierNotifyTaskDef());

        Task startTask = taskManager.createTask(taskParam, this.getConfiguration().getSupplierNotifyTaskDef());
        startTask.setDescription(this.getDescription(processBean));
        taskManager.startTask(startTask);

        processBean.setStatus(TenderProcessStatus.CREATED);

        if(SupplierNotify.NOTIFY.equals(processBean.getSupplierNotify())){
            this.supplierNotify(( T ) processBean);
        }
        return ( T ) processBean;
    }
    
    @Override
    public T startProcess(T process) throws DuplicatedAttachException {
        //Verificando se foi alguma seleção de fornecedor e/ou outra ação.
        if(process.getSuppliers() == null || process.getLegalReason() == null) {
            process.setSupplierNotify(SupplierNotify.NOT_NOTIFY);
        }
        Tender tender = tenderManager.updateTender(process.getTender());
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) tender.getProcess();

        String taskParam = processBean.getId().toString();

        // Unlike updateProcess, this method ends no earlier supplier-notify task before creating
        // one.
        Task startTask = taskManager.createTask(taskParam, this.getConfiguration().getSupplierNotifyTaskDef());
        startTask.setDescription(this.getDescription(processBean));
        taskManager.startTask(startTask);

        processBean.setStatus(TenderProcessStatus.CREATED);

        if(SupplierNotify.NOTIFY.equals(processBean.getSupplierNotify())){
            this.supplierNotify(( T ) processBean);
        }
        // Attachments of every purchase request are copied to the tender only after the process is
        // saved and notified. A DuplicatedAttachException from the copy reaches the caller after
        // those steps have run.
        inreritDocuments(tender);
        return ( T ) processBean;
    }

    private void inreritDocuments(Tender tender) throws DuplicatedAttachException {
        for (PurchaseRequest purchaseRequest : tender.getPurchaseRequests()) {
            attachManager.copyAttachs(AttachType.PURCHASE_REQUEST, purchaseRequest.getId().toString(), AttachType.TENDER, tender.getId().toString());
        }
    }

    /**
     * Calculate task process description.
     *
     * @param process Process to calculate description.
     * @return Process task description.
     */
    private String getDescription(TenderProcessBaseBean process) {
        Tender tender = process.getTender();
        String pattern = ConfigUtil.getProperty("tender.description.pattern");
        // The pattern receives the tender's unique process number as {0} and the process number as
        // {1}.
        return MessageFormat.format(pattern, tender.getUniqueProcessNumber(), process.getNumber());
    }

    @Override
    public T supplierNotify(T process) {
        Tender tender = process.getTender();
        tender = tenderManager.updateTender(tender);

        process = ( T ) tender.getProcess();
        Collection<ProcessPrice> prices = process.getPrices();
        // Prices are always rebuilt from scratch, so prices entered earlier for this process are
        // discarded on each notification.
        prices.clear();

        for (PurchaseRequest purchaseRequest : tender.getPurchaseRequests()) {
            for (PurchaseRequestItem item : purchaseRequest.getPurchaseRequestItems()) {
                // One price per purchase request item, starting with a zero price for every
                // selected supplier.
                ProcessPriceBean price = new ProcessPriceBean();
                price.setPurchaseRequestItem(item);

                Quantity quantity = item.getQuantity();
                price.setQuantity(quantity.getAmount(), quantity.getUnit());

                for (Supplier sup : process.getSuppliers()) {
                    price.addSupplierPrice(sup, new Money(new BigDecimal("0.00")));
                }
                prices.add(price);
            }
        }

        TenderProcessBaseBean ret = (TenderProcessBaseBean) tender.getProcess();
        String taskParam = ret.getId().toString();
        // The supplier-notify task is ended before the specify task starts. The ended task is also
        // passed into the supplier mails.
        Task task = taskManager.findTask(taskParam, this.getConfiguration().getSupplierNotifyTaskDef());
        taskManager.endTask(task);

        Task startTask = taskManager.createTask(taskParam, this.getConfiguration().getSpecifyTaskDef());
        startTask.setDescription(this.getDescription(ret));
        startTask.setPriority(TaskPriority.LOW);

        taskManager.startTask(startTask);

        List<Mail> emails = this.gerarEmails(process, task);

        for (Mail mail : emails) {
            mailManager.sendMail(mail);
        }

        ret.setStatus(TenderProcessStatus.SUPPLIER_NOTIFIED);

        // At midnight after the attach wait time, the specify task's priority is raised from LOW
        // to NORMAL.
        RisePriorityJob job = new RisePriorityJob(taskParam, TaskPriority.NORMAL, this.getConfiguration().getSpecifyTaskDef());
        Date date = this.calculeAttachWaitTime(ret);
        scheduleManager.schedule(date, job);

        return ( T ) ret;
    }

    private List<Mail> gerarEmails(TenderProcess process, Task task) {
        List<Mail> emails = new ArrayList<Mail>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("process", process);
        params.put("task", task);

        for (Supplier attachSupplier : process.getSuppliers()) {

            // One mail per supplier, each with its own receipt and item report. The shared params
            // map gives the template the process and the task.
            Mail mail = mailManager.createMail(this.getConfiguration().getSupplierNotifyTemplate(), params);

            HashMap<String, Object> paramsReceipt = new HashMap<String, Object>();
            paramsReceipt.put("numberTenderProcess", process.getNumber());
            paramsReceipt.put("dateTenderProcess", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            byte[] report = mailManager.createReport("tender_process_receipt", paramsReceipt, Collections.emptyList());

            mail.addAttachment("recibo.pdf", "application/pdf", report);

            String ugId = ConfigUtil.getProperty("sia.military.organization");
            MilitaryOrganization militaryOrganization = this.accountDao.findMilitaryOrganization(ugId);
            HashMap<String, Object> paramsPurchaseItems = new HashMap<String, Object>();
            paramsPurchaseItems.put("supplier", attachSupplier);
            // The keys are first set to null so the report always finds them. When several phones
            // match a kind, the last one in the list wins, and other phone types are ignored.
            paramsPurchaseItems.put("supplierPhone", null);
            paramsPurchaseItems.put("supplierFAX", null);
            if (!attachSupplier.getContact().getPhones().isEmpty()) {
                for (Phone phone : attachSupplier.getContact().getPhones()) {
                    if (phone.getPhoneType().equals(PhoneType.WORK) || phone.getPhoneType().equals(PhoneType.HOME)) {
                        paramsPurchaseItems.put("supplierPhone", phone.getNumber());
                    } else if (phone.getPhoneType().equals(PhoneType.HOME_FAX) || phone.getPhoneType().equals(PhoneType.WORK_FAX)) {
                        paramsPurchaseItems.put("supplierFAX", phone.getNumber());
                    }
                }
            }
            paramsPurchaseItems.put("supplierMail", null);
            // Only the first e-mail address goes into the report, while the mail itself is
            // addressed to every address below.
            if (!attachSupplier.getContact().getEmailAddresses().isEmpty() && attachSupplier.getContact().getEmailAddresses().get(0) != null) {
                String itemMail = attachSupplier.getContact().getEmailAddresses().get(0).getAddress();
                paramsPurchaseItems.put("supplierMail", itemMail);
            }
            paramsPurchaseItems.put("processNumber", process.getNumber());
            paramsPurchaseItems.put("emissionDate", null);
            paramsPurchaseItems.put("startDate", null);
            // If the military organization is not found, the report gets a null manager name.
            paramsPurchaseItems.put("tenderManagerName", militaryOrganization != null ? militaryOrganization.getManagerName() : null);
            List<PurchaseRequestItem> purchaseRequestItem = new ArrayList<PurchaseRequestItem>();

            // The item report lists the items of all the tender's purchase requests and is the
            // same for every supplier.
            for (PurchaseRequest purchase : process.getTender().getPurchaseRequests()) {
                for (PurchaseRequestItem items : purchase.getPurchaseRequestItems()) {
                    purchaseRequestItem.add(items);
                }
            }

            byte[] reportItems = mailManager.createReport("items_purchase_request", paramsPurchaseItems, purchaseRequestItem);

            mail.addAttachment("items_pam.pdf", "application/pdf", reportItems);

            for (EmailAddress email : attachSupplier.getContact().getEmailAddresses()) {
                mail.addDestination(email.getAddress());
            }
            emails.add(mail);
        }
        return emails;
    }

    @Override
    public List<byte[]> gerarFichasCotacao(TenderProcess process) {
        // The process is reloaded by id and the mails are built without a task. Only their
        // quotation sheets are returned; nothing is sent.
        process = this.tenderManager.findTenderProcessById(process.getId());
        List<Mail> emails = this.gerarEmails(process, null);

        List<byte[]> result = new ArrayList<byte[]>();
        for (Mail mail : emails) {
            result.add(mail.getFichaCotacao());
        }

        return result;
    }

    @SuppressWarnings( {"unchecked", "raw"} )
    @Override
    public T specify(T process) {
        Tender tender = process.getTender();
        tender = tenderManager.updateTender(tender);

        TenderProcessBaseBean ret = (TenderProcessBaseBean) tender.getProcess();
        // Ends the specify task and hands the process on to validation.
        Task task = taskManager.findTask(ret.getId().toString(), this.getConfiguration().getSpecifyTaskDef());
        taskManager.endTask(task);

        Task startTask = taskManager.createTask(ret.getId().toString(), this.getConfiguration().getValidateTaskDef());
        startTask.setDescription(this.getDescription(ret));
        taskManager.startTask(startTask);

        ret.setStatus(TenderProcessStatus.SPECIFIED);

        return ( T ) ret;
    }

    @Override
    public List<T> findTenderProcesses() {
        Class<? extends T> clazz = this.getConfiguration().getTenderProcessClass();
        return this.dao.findTenderProcesses(clazz);
    }

    @Override
    public T restartProcess(T process) {
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) process;
        Tender tender = process.getTender();
        // An approved process cannot be restarted.
        if (processBean.getStatus().equals(TenderProcessStatus.APPROVED)) {
            throw new RuntimeException("process invalid status..");
        }

        //Encerrando as tarefas pendentes do processo
        List<Task> pendingTasks = taskManager.findPendingTask(processBean.getId().toString(), this.getConfiguration().getAllTaskDefs());
        // Every pending task of any configured kind is closed before the process goes back to
        // supplier notification.
        if (pendingTasks != null) {
            for (Task t : pendingTasks) {
                taskManager.endTask(t);
            }
        }

        //Fornecedores já foram notificados do aviso de licitacao
        boolean supplierNotified = !processBean.getStatus().equals(TenderProcessStatus.CREATED);
        List<Supplier> suppliers = processBean.getSuppliers();
        if (supplierNotified && suppliers != null && !suppliers.isEmpty()) {
            this.supplierNotifyRestart(( T ) processBean);
        }
        // restart() runs only after the restart mails, so those mails describe the process as it
        // was before the restart.
        processBean.restart();
        tender = tenderManager.updateTender(tender);

        Task task = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getSupplierNotifyTaskDef());
        task.setDescription(this.getDescription(processBean));

        taskManager.startTask(task);
        return ( T ) processBean;
    }

    private void supplierNotifyRestart(T process) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("process", process);

        // One mail per e-mail address. The "email" entry is overwritten for each address before
        // the mail is built.
        for (Supplier suppliers : process.getSuppliers()) {
            if (!suppliers.getContact().getEmailAddresses().isEmpty()) {
                for (EmailAddress email : suppliers.getContact().getEmailAddresses()) {
                    params.put("email", email);
                    Mail mail = mailManager.createMail(this.getConfiguration().getSupplierNotifyRestartTemplate(), params);
                    mailManager.sendMail(mail);
                }
            }
        }

    }

    @Override
    public T approve(T process) {
        Tender tender = process.getTender();
        tender = tenderManager.updateTender(tender);

        TenderProcessBaseBean ret = (TenderProcessBaseBean) tender.getProcess();
        taskManager.endTask(ret.getId().toString(), this.getConfiguration().getApproveTaskDef());

        // Esse builder monta as notas de empenho da aprovacao.
        NoteOrderBuilder builder = new NoteOrderBuilder(noteOrderManager);
        // The builder groups the process into note orders, and one note order is created per
        // builder entry.
        builder.setNoteOrder(ret);

        Map<NoteOrderBuilder.Entry, NoteOrder> noteOrders = builder.getNoteOrders();
        for (NoteOrder noteOrder : noteOrders.values()) {
            noteOrderManager.createNoteOrder(noteOrder);
        }

        ret.setStatus(TenderProcessStatus.APPROVED);

        return ( T ) ret;
    }

    @Override
    public T invalidateFromApprove(T process, String notes) {
        Tender tender = process.getTender();
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) process;
        // The status is set before updateTender so that it is saved with the tender. The process
        // then returns from approval to the check task with the notes as start reason.
        processBean.setStatus(TenderProcessStatus.VALIDATED);
        tenderManager.updateTender(tender);

        processBean = (TenderProcessBaseBean) tender.getProcess();
        taskManager.endTask(processBean.getId().toString(), this.getConfiguration().getApproveTaskDef());

        Task task1 = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getCheckTaskDef());
        task1.setDescription(this.getDescription(processBean));
        task1.setStartReason(notes);
        taskManager.startTask(task1);

        if (notes == null || notes.trim().length() == 0) {
            throw new RuntimeException("Notificacao vazia");
        }
        return ( T ) processBean;
    }

    @Override
    public void notifyCancelOrRestartNupFromApprove(T process, String notes) {
        Tender tender = process.getTender();
        tender = tenderManager.updateTender(tender);
        // The mail goes from the authenticated user to all users with the tender_manager role and
        // is handed to sendOfflineMail.
        User me = this.userService.findAuthUser();
        List<User> users = this.userService.findUserByRoles(new Role[]{Role.tender_manager});

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("process", tender.getProcess());
        params.put("notes", notes);
        params.put("to", users);
        params.put("from", me);

        Mail mail = mailManager.createMail(this.getConfiguration().getCancelOrRestartTenderTemplate(), params);
        mailManager.sendOfflineMail(mail);
    }

    @Override
    public T validate(T process) throws InvalidAcquiredValueException {

        // A missing or non-numeric property makes the BigDecimal constructor throw.
        String marginStr = ConfigUtil.getProperty("noconcurrency.acquired.margin");
        BigDecimal margin = ConfigUtil.scale(new BigDecimal(marginStr));

        // The acquired value is accepted only within 100 plus or minus the configured margin,
        // bounds included. With a margin of 5 it must lie from 95 to 105. The check runs before
        // the tender is updated, so a rejected value changes nothing here.
        BigDecimal max = new BigDecimal(100).add(margin);
        BigDecimal min = new BigDecimal(100).subtract(margin);

        // compareTo is used instead of equals, so the scale of the acquired value does not matter.
        if (process.getAcquired().compareTo(max) > 0 || process.getAcquired().compareTo(min) < 0) {
            throw new InvalidAcquiredValueException();
        }

        Tender tender = process.getTender();
        tender = tenderManager.updateTender(tender);

        TenderProcessBaseBean processBean = (TenderProcessBaseBean) tender.getProcess();

        Task task = taskManager.findTask(processBean.getId().toString(), this.getConfiguration().getValidateTaskDef());
        taskManager.endTask(task);

        task = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getCheckTaskDef());
        task.setDescription(this.getDescription(processBean));

        taskManager.startTask(task);

        processBean.setStatus(TenderProcessStatus.VALIDATED);

        return ( T ) processBean;
    }

    @Override
    public T confer(T process) {
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) process;
        Tender tender = processBean.getTender();

        // The status is set before updateTender so that CHECKED is saved with the tender before
        // the approve task starts.
        processBean.setStatus(TenderProcessStatus.CHECKED);
        tenderManager.updateTender(tender);

        processBean = (TenderProcessBaseBean) tender.getProcess();

        taskManager.endTask(processBean.getId().toString(), this.getConfiguration().getCheckTaskDef());

        Task task1 = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getApproveTaskDef());
        task1.setDescription(this.getDescription(processBean));

        taskManager.startTask(task1);
        return ( T ) processBean;
    }

    @Override
    public T invalidateFromConfer(T process, String notes) {

        Tender tender = process.getTender();
        TenderProcessBaseBean processBean = (TenderProcessBaseBean) process;
        // The process returns from checking to validation with status SPECIFIED, and the notes
        // become the start reason of the new task.
        processBean.setStatus(TenderProcessStatus.SPECIFIED);
        tenderManager.updateTender(tender);

        processBean = (TenderProcessBaseBean) tender.getProcess();
        taskManager.endTask(processBean.getId().toString(), this.getConfiguration().getCheckTaskDef());

        Task task1 = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getValidateTaskDef());
        task1.setDescription(this.getDescription(processBean));
        task1.setStartReason(notes);
        taskManager.startTask(task1);

        if (notes == null || notes.trim().length() == 0) {
            throw new RuntimeException("Notificacao vazia");
        }
        return ( T ) processBean;
    }

    @Override
    public T invalidateFromValidate(T process, String notes) {
        Tender tender = process.getTender();

        TenderProcessBaseBean processBean = (TenderProcessBaseBean) process;
        // The process returns from validation to specification with status SUPPLIER_NOTIFIED.
        processBean.setStatus(TenderProcessStatus.SUPPLIER_NOTIFIED);

        tenderManager.updateTender(tender);
        processBean = (TenderProcessBaseBean) tender.getProcess();
        taskManager.endTask(processBean.getId().toString(), this.getConfiguration().getValidateTaskDef());

        Task task1 = taskManager.createTask(processBean.getId().toString(), this.getConfiguration().getSpecifyTaskDef());
        task1.setDescription(this.getDescription(processBean));
        task1.setStartReason(notes);
        taskManager.startTask(task1);

        if (notes == null || notes.trim().length() == 0) {
            throw new RuntimeException("Notificacao vazia");
        }
        return ( T ) processBean;
    }

    /**
     * @see br.mil.aer.sdab.sia.tender.TenderProcessManager#desabilitaProposta(br.mil.aer.sdab.sia.supplier.Supplier,
     * br.mil.aer.sdab.sia.tender.TenderProcess, java.lang.String)
     */
    @Override
    public TenderProcess desabilitaProposta(Supplier fornecedor, TenderProcess processo, String justificativa) {
        TenderProcessBaseBean tenderPrcessBean = (TenderProcessBaseBean)dao.desabilitaProposta(fornecedor, processo, justificativa);

        // If disabling the proposal leaves no supplier, the process goes back to supplier
        // notification with status CREATED and is saved again.
        if(tenderPrcessBean.getSuppliers() == null || tenderPrcessBean.getSuppliers().isEmpty())
        {
            taskManager.endTask(tenderPrcessBean.getId().toString(), this.getConfiguration().getSpecifyTaskDef());
            Task task1 = taskManager.createTask(tenderPrcessBean.getId().toString(), this.getConfiguration().getSupplierNotifyTaskDef());
            task1.setDescription(this.getDescription(tenderPrcessBean));
            taskManager.startTask(task1);
            tenderPrcessBean.setStatus(TenderProcessStatus.CREATED);
            dao.updateProcess(tenderPrcessBean);
        }
        return processo;
    }
}
