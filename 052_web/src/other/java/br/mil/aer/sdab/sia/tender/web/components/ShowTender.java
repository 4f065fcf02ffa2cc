/*
 * Tapestry component that shows one tender in a mode named by the type parameter: create, edit or
 * remove. It exposes display values such as the process modality, the formatted date and whether
 * the tender is managed. The tender and the managed choice are kept in the session. Whenever
 * getManaged is read, it forces the choice to NO for users who have nup_manager but not
 * tender_manager.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderStatus;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.text.SimpleDateFormat;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.util.EnumSelectModel;

public class ShowTender {
	
	@Inject
	private UserAware userAware;

	@Parameter(name = "tender", required = true)
	@Persist
	private Tender tender;

	/**
	 * Mode name, compared case-insensitively by isCreate, isEdit and isRemove. Any other value
	 * makes all three false.
	 */
	@Parameter(name = "type", required = true)
	private String type;
	
	@Parameter(name = "managed", required = false)
	@Persist
	private YesNo managed;
	

	private String description;
	
	private String numeroProcessoLicitatorio;

	@Inject
	private Messages messages;

	private boolean insertAttachments;

	/**
	 * Formatter with a day/month/year pattern, exposed to the template through getDateFormater.
	 */
	private SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

	public boolean isCreate() {
		return this.type.equalsIgnoreCase("create");
	}

	public boolean isEdit() {
		return this.type.equalsIgnoreCase("edit");
	}

	public boolean isRemove() {
		return this.type.equalsIgnoreCase("remove");
	}

	/**
	 * Sets managed to NO as a side effect when the user holds nup_manager without tender_manager.
	 */
	public boolean isUserNupManager() {
		if (this.userAware.isUserInRole(Role.nup_manager.toString()) && !userAware.isUserInRole(Role.tender_manager.toString()) ){
			this.managed = YesNo.NO;
			return true;
		}
		else
			return false;
	}
	
	public boolean isUserTenderManager() {
		return this.userAware.isUserInRole(Role.tender_manager.toString());
	}
	
	public Tender getTender() {
		return this.tender;
	}
	
	/**
	 * A tender with no process gives an empty string. A simplified process gives the message for
	 * its modality key followed by " (Simplificado)". Any other process gives the message keyed by
	 * its type's enum name.
	 */
	public String getModalidade() {
		if (this.tender.getProcess() != null) {
			if (this.tender.getProcess().isSimplificado()) {
				return this.messages.get(((TenderProcessSimplificado)this.tender.getProcess()).getModalidadeLicitacao()) + " (Simplificado)";
			} else {
				return messages.get(this.tender.getProcess().getType().name());
			}
		} else {
			return "";
		}
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Re-applies the role rule on every read, so a nup-only user is always shown NO.
	 */
	public YesNo getManaged() {
		isUserNupManager();
		return this.managed;
	}
	
	public void setManaged(YesNo managed) {
		this.managed = managed;
	}

	/**
	 * True only when the tender's status is MANAGED.
	 */
	public boolean isTenderManaged() {
		return this.tender.getStatus().equals(TenderStatus.MANAGED);
	}
	
	public EnumSelectModel getManagedModel() {
		
		EnumSelectModel selectModel = new EnumSelectModel(YesNo.class, this.messages);
		return selectModel;
	}
	
	public SimpleDateFormat getDateFormater() {
		return this.dateFormater;
	}

	public void setDateFormater(SimpleDateFormat dateFormater) {
		this.dateFormater = dateFormater;
	}

	public boolean isInsertAttachments() {
		return this.insertAttachments;
	}

	public void setInsertAttachments(boolean insertAttachments) {
		this.insertAttachments = insertAttachments;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Builds a new formatter on each call and prints the tender date as two-digit day, two-digit
	 * month and four-digit year.
	 */
	public String getFormattedDate() {

		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");

		return formater.format(this.tender.getDate().getTime());
	}

	public String getNumeroProcessoLicitatorio() {
		return this.numeroProcessoLicitatorio;
	}

	public void setNumeroProcessoLicitatorio(String numeroProcessoLicitatorio) {
		this.numeroProcessoLicitatorio = numeroProcessoLicitatorio;
	}
	
}
