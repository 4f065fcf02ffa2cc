/*
 * A stateless EJB that works on tender processes by delegating to other injected EJBs and the
 * DAOs. It records a process price's winning supplier offer, copies purchase request attachments
 * onto a tender, and builds a process description and future dates. Its main path runs from
 * gerarFichasCotacao to gerarEmails: the process is reloaded by id, and one mail is built for each
 * supplier with a receipt PDF and an item list PDF attached. The quotation sheet of each mail is
 * then returned.
 */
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
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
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
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * {@link TenderProcess} manager implementation.
 */
@Stateless
@LocalBinding(jndiBinding = "TenderProcessManagerBean/local")
public class TenderProcessManagerBean implements TenderProcessManager {

    /**
     * The container injects all these collaborators, so the bean keeps no state of its own between
     * calls.
     */
    @EJB
    private TenderManager tenderManager;
    @EJB
    private MailManager mailManager;
    @EJB
    private ScheduleManager scheduleManager;
    @EJB
    private TaskManager taskManager;
    @EJB
    private TenderProcessDao dao;
    @EJB
    private NoteOrderManager noteOrderManager;
    @EJB
    private AccountDao accountDao;
    @EJB
    private AttachManager attachManager;
    /**
     * Unlike the others, the user service is looked up by its remote mapped name.
     */
    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    public SupplierPrice createProcessSupplierPrice() {
        // The new instance is only returned here; it is not passed to the DAO.
        return new SupplierPriceBean();
    }

    @Override
    public void setWinnerSupplierPrice(final ProcessPrice processPrice, final SupplierPrice winnerSupplierPrice) {
        // The winner is set on the object before updateProcessPrice, so the update sends the new
        // winner.
        processPrice.setWinnerSupplierPrice(winnerSupplierPrice);
        this.dao.updateProcessPrice(processPrice);
    }

    /**
     * @param process Process the date is calculated for (not used in the calculation).
     * @param ammountDays Number of days to add after today.
     * @return Today's date at midnight plus x days.
     */
    private Date calculateDateAfterXDays(TenderProcessBaseBean process, int ammountDays) {
        try {
            // Formatting to dd/MM/yyyy and parsing back drops the time of day. A call at 15:30
            // yields midnight of the same day in the default time zone.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String formatted = format.format(new Date());

            Date date = format.parse(formatted);

            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // The calendar carries over month and year ends. For example, 30 January plus 3 days
            // gives 2 February in a non-leap year, and a negative count goes back.
            cal.add(Calendar.DAY_OF_MONTH, ammountDays);

            return cal.getTime();
        } catch (ParseException e) {
            // The parse reads text made by the same formatter; its checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    private void inreritDocuments(Tender tender) throws DuplicatedAttachException {
        for (PurchaseRequest purchaseRequest : tender.getPurchaseRequests()) {
            // Attachments are copied from each purchase request to the tender, with both keyed by
            // their id as a string. A DuplicatedAttachException ends the loop and reaches the
            // caller.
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
        // In the configured pattern, argument {0} is the tender's unique process number and {1} is
        // the process number.
        return MessageFormat.format(pattern, tender.getUniqueProcessNumber(), process.getNumber());
    }

    private List<Mail> gerarEmails(TenderProcessBase process, Task task) {
        List<Mail> emails = new ArrayList<Mail>();
        // This one map is shared by every supplier's mail, so the template sees the same process
        // and task for each.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("process", process);
        params.put("task", task);

        for (Supplier attachSupplier : process.getSuppliers()) {

            Mail mail = mailManager.createMail("suppliernotify", params);

            HashMap<String, Object> paramsReceipt = new HashMap<String, Object>();
            paramsReceipt.put("numberTenderProcess", process.getNumber());
            // The receipt carries the process number and today's date. It is rendered again for
            // each supplier with no data rows.
            paramsReceipt.put("dateTenderProcess", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            byte[] report = mailManager.createReport("tender_process_receipt", paramsReceipt, Collections.emptyList());

            mail.addAttachment("recibo.pdf", "application/pdf", report);

            String ugId = ConfigUtil.getProperty("sia.military.organization");
            // The organization is looked up again on each pass. If none is found,
            // tenderManagerName is null.
            MilitaryOrganization militaryOrganization = this.accountDao.findMilitaryOrganization(ugId);
            HashMap<String, Object> paramsPurchaseItems = new HashMap<String, Object>();
            paramsPurchaseItems.put("supplier", attachSupplier);
            // The phone and fax keys start as null, so the report always receives them even when
            // the supplier has no phones.
            paramsPurchaseItems.put("supplierPhone", null);
            paramsPurchaseItems.put("supplierFAX", null);
            if (!attachSupplier.getContact().getPhones().isEmpty()) {
                for (Phone phone : attachSupplier.getContact().getPhones()) {
                    // A later matching phone overwrites an earlier one. With WORK then HOME, the
                    // HOME number is kept; phones of other types are ignored.
                    if (phone.getPhoneType().equals(PhoneType.WORK) || phone.getPhoneType().equals(PhoneType.HOME)) {
                        paramsPurchaseItems.put("supplierPhone", phone.getNumber());
                    } else if (phone.getPhoneType().equals(PhoneType.HOME_FAX) || phone.getPhoneType().equals(PhoneType.WORK_FAX)) {
                        paramsPurchaseItems.put("supplierFAX", phone.getNumber());
                    }
                }
            }
            paramsPurchaseItems.put("supplierMail", null);
            // Only the first address fills supplierMail, and a null first entry leaves it null.
            if (!attachSupplier.getContact().getEmailAddresses().isEmpty() && attachSupplier.getContact().getEmailAddresses().get(0) != null) {
                String itemMail = attachSupplier.getContact().getEmailAddresses().get(0).getAddress();
                paramsPurchaseItems.put("supplierMail", itemMail);
            }
            paramsPurchaseItems.put("processNumber", process.getNumber());
            paramsPurchaseItems.put("emissionDate", null);
            paramsPurchaseItems.put("startDate", null);
            paramsPurchaseItems.put("tenderManagerName", militaryOrganization != null ? militaryOrganization.getManagerName() : null);
            List<PurchaseRequestItem> purchaseRequestItem = new ArrayList<PurchaseRequestItem>();

            // The rows are every item of every purchase request of the tender. Each supplier
            // receives the same full list, not filtered by supplier.
            for (PurchaseRequest purchase : process.getTender().getPurchaseRequests()) {
                for (PurchaseRequestItem items : purchase.getPurchaseRequestItems()) {
                    purchaseRequestItem.add(items);
                }
            }

            byte[] reportItems = mailManager.createReport("items_purchase_request", paramsPurchaseItems, purchaseRequestItem);

            mail.addAttachment("items_pam.pdf", "application/pdf", reportItems);

            // Every address of the supplier becomes a recipient. A supplier with no addresses
            // still gets a mail in the list, but with no destinations.
            for (EmailAddress email : attachSupplier.getContact().getEmailAddresses()) {
                mail.addDestination(email.getAddress());
            }
            emails.add(mail);
        }
        return emails;
    }

    @Override
    public List<byte[]> gerarFichasCotacao(TenderProcessBase process) {
        // Only the argument's id is used; the rest of the work runs on the process loaded by that
        // id.
        process = this.tenderManager.findTenderProcessById(process.getId());
        // The task is null here, so the suppliernotify template gets a null task.
        List<Mail> emails = this.gerarEmails(process, null);

        List<byte[]> result = new ArrayList<byte[]>();
        for (Mail mail : emails) {
            // One sheet is returned per supplier, in the order of the process's suppliers.
            result.add(mail.getFichaCotacao());
        }

        return result;
    }

}
