/*
 * Tapestry component that shows a tender in one of three modes picked by the required type
 * parameter, with role checks, a localized modality label, a formatted date and a yes/no select
 * model for the managed flag. The tender and managed values are kept in the session between
 * requests. The managed value is shared state: getManaged runs isUserNupManager first, which
 * overwrites it with NO for a NUP manager who lacks the tender role, so such a user reads NO
 * whatever value was bound.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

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

	@Parameter(name="tender", required = true)
	@Persist
	private Tender tender;
	
	@Parameter(name="type", required = true)
	private String type;
	
	@Parameter(name="managed", required = false)
	@Persist
	private YesNo managed;

	private String description;

	private String numeroProcessoLicitatorio;
	
	@Inject
	private Messages messages;
	
	private boolean insertAttachments;

	private  SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Matching ignores case, so "CREATE" and "Create" both count; a null type throws
	 * NullPointerException in each of the three checks.
	 */
	public boolean isCreate() {
		return type.equalsIgnoreCase("create");
	}
	
	public boolean isEdit() {
		return type.equalsIgnoreCase("edit");
	}
	
	public boolean isRemove() {
		return type.equalsIgnoreCase("remove");
	}
	
	/** A NUP manager without the tender role always sees the tender as not managed. */
	public boolean isUserNupManager() {
		// A user who holds both roles gets false here, and managed is left as it was.
		if (userAware.isUserInRole(Role.nup_manager) && !userAware.isUserInRole(Role.encarregado_licitacao)){
			this.managed = YesNo.NO;
			return true;
		}
		return false;		
	}
	
	public boolean isUserTenderManager() {
		return userAware.isUserInRole(Role.encarregado_licitacao);
	}

	public Tender getTender() {
		return tender;
	}
	
	public String getModalidade() {
		// Without a process the label is empty. A simplified process uses its modality's
		// toString() as the message key and appends " (Simplificado)". Any other process uses the
		// modality's name() as the key.
		if (tender.getProcess() != null) {
			if (tender.getProcess().isSimplificado()) {
				return messages.get(
						((TenderProcessSimplificado) tender.getProcess())
						.getModalidadeLicitacao().toString()) +
					" (Simplificado)";
			}
			return messages.get(tender.getProcess().getModalidadeLicitacao().name());
		}
		
		return "";
	}
	
	public void setTender(Tender tender) {
		this.tender = tender;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public YesNo getManaged() {
		// Called only for its side effect, so the NUP-manager override is applied before managed
		// is read.
		isUserNupManager();
		return managed;
	}

	public void setManaged(YesNo managed) {
		this.managed = managed;
	}
	
	/**
	 * Whether the tender is already managed.
	 */
	public boolean isTenderManaged(){
		return tender.getStatus().equals(TenderStatus.MANAGED);
	}

	/**
	 * Returns the yes or no model.
	 */
	public EnumSelectModel getManagedModel(){
		return new EnumSelectModel(YesNo.class, messages);
	}

	public SimpleDateFormat getDateFormater() {
		return dateFormater;
	}

	public void setDateFormater(SimpleDateFormat dateFormater) {
		this.dateFormater = dateFormater;
	}

	public boolean isInsertAttachments() {
		return insertAttachments;
	}

	public void setInsertAttachments(boolean insertAttachments) {
		this.insertAttachments = insertAttachments;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormattedDate() {
		// Builds its own dd/MM/yyyy formatter on each call, so a formatter set through
		// setDateFormater does not change this output.
		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
		return  formater.format(tender.getDate().getTime());
	}

	public String getNumeroProcessoLicitatorio() {
		return numeroProcessoLicitatorio;
	}

	public void setNumeroProcessoLicitatorio(String numeroProcessoLicitatorio) {
		this.numeroProcessoLicitatorio = numeroProcessoLicitatorio;
	}
}
