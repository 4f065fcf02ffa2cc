/*
 * Keeps the tender search component's state in the session across requests: action flags passed in
 * by the containing page, the search filter, and a managed yes/no choice. The filter is created on
 * its first read. Reading the managed choice first applies a role rule that forces it to NO for
 * some users.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.tender.TenderFilter;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.util.EnumSelectModel;

public class SearchTender {

    /**
     * Required flag from the containing page; it is persisted, so its last value remains between
     * requests.
     */
    @Parameter(name = "firstTime", required = true)
    @Persist
    private boolean firstTime;

    @Parameter(name = "associate", required = false)
    @Persist
    private boolean associate;
    
    @Parameter(name = "createNoteOrder", required=false)
    @Persist
    private boolean createNoteOrder;
    
    @Parameter(name = "createProcess", required=false)
    @Persist
    private boolean createProcess;

    @Inject
    private UserAware userAware;

    // Componente com persistencia de estado da pagina de pesquisar licitacoes
    // para manter o filtro de pesquisa na navegacao pelas telas
    @Persist
    private TenderFilter tendersFilter;

    // Atributos para controlar os nups gerenciados ou nao
    @Persist
    private YesNo managed;

    @Inject
    private Messages messages;

    /**
     * Returns true only for users who have the nup_manager role and lack encarregado_licitacao;
     * for those users it also overwrites managed with NO, and for any other user managed is left
     * as it was.
     */
    public boolean isUserNupManager() {
        if (userAware.isUserInRole(Role.nup_manager) && !userAware.isUserInRole(Role.encarregado_licitacao)) {
            this.managed = YesNo.NO;
            return true;
        } else {
            return false;
        }
    }

    // Factory de um model para o select de seleção de entre 
    // nups gerenciados ou não
    public EnumSelectModel getManagedModel() {
        return new EnumSelectModel(YesNo.class, messages);
    }

    /**
     * Gives the enum constant name, or null when no choice has been made; unlike getManaged it
     * does not apply the role rule first.
     */
    public String getManagedString() {
        return (managed == null) ? null : managed.name();
    }

    public YesNo getManaged() {
        // Called for its side effect: for a user matched by isUserNupManager, any value set
        // through setManaged is replaced by NO before it is returned.
        isUserNupManager();
        return managed;
    }

    public void setManaged(YesNo managed) {
        this.managed = managed;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public boolean isAssociate() {
        return associate;
    }

    public void setAssociate(boolean associate) {
        this.associate = associate;
    }

    public boolean isCreateProcess() {
        return this.createProcess;
    }

    public void setCreateProcess(boolean createProcess) {
        this.createProcess = createProcess;
    }

    public boolean isAssociateOrCreate() {
        // True when any of the three action flags is set; for example, associate false and
        // createProcess true give true.
        return this.associate || this.createProcess || this.createNoteOrder;
    }

    // Getters/Setters -- Parametros para controlar as acoes da pagina
    public boolean isCreateNoteOrder() {
        return createNoteOrder;
    }

    public void setCreateNoteOrder(boolean createNoteOrder) {
        this.createNoteOrder = createNoteOrder;
    }

    public TenderFilter getTendersFilter() {
        // Created on first read so callers never get null; later reads return the same persisted
        // instance.
        if (tendersFilter == null) {
            tendersFilter = new TenderFilter();
        }
        return tendersFilter;
    }

    public void setTendersFilter(TenderFilter tendersFilter) {
        this.tendersFilter = tendersFilter;
    }

}
