/*
 * Lets a user pick one person from a list of inspectors and hands the choice back through a
 * caller-supplied listener. buscarFiscais loads the list from the injected user service into state
 * that @Persist keeps across requests, and getFiscalModel defines the grid columns shown for it. A
 * selection looks up the user by saram and passes it to the listener, while cancel passes null.
 * The listener must be set with setListener first; without it, both actions return null and
 * Tapestry redisplays the current page.
 */
package br.mil.aer.sdab.sia.siauser.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class Escolher {

	@Inject
	@Naming(mappedBy="siauser/UserServiceBean/local")
	private UserService userService;
	
	@Persist
	private List<User> usuarios;
	
	@Persist
	private ChooseListener<User> listener;
	
	@Persist
	private User usuario;
	
	private Object nextPage;
	
	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;
	
	@Inject
	private ComponentResources resources;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	public Object onSubmitFromResult(){
		return nextPage;
	}
	
    /**
     * The listener is cleared after it is called, so a second cancel, or a later selection,
     * returns null until a new listener is set.
     */
    public Object onActionFromCancelar() {
    	if(listener != null){
    		Object invokeResult = listener.invokeResult(null, resources);
        	listener = null;
    		return invokeResult;
    	}
    	
    	return null;
    }
    
	/**
	 * The lookup runs even when no listener is set. Unlike cancel, the listener is kept here, so
	 * each further selection calls it again.
	 */
	public Object onActionFromSelecionar(String saram) {
		User usuarioSelecionado = userService.findUserBySaram(saram);
		if(listener == null){
			return null;
		}
		return listener.invokeResult(usuarioSelecionado, resources);
	}

	public BeanModel getFiscalModel() {
		BeanModel beanModel = this.beanModelSource.create(User.class, false, this.resources);
		// Drop every default property and show only the listed columns
		List<String> propertyNames = beanModel.getPropertyNames();
		beanModel.remove(propertyNames.toArray(new String[propertyNames.size()]));
		
		// Adding the names back one at a time also fixes the column order: saram, name, phone,
		// documentNumber.
		beanModel.add("saram");
		beanModel.add("name");
		beanModel.add("phone");
		beanModel.add("documentNumber");
		
		return beanModel;
	}

	/**
	 * Replaces the persisted list, so getUsuarios returns null until this has run once.
	 */
	public void buscarFiscais() {
		this.usuarios = userService.findFiscais();
	}

	public List<User> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<User> usuarios) {
		this.usuarios = usuarios;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public ChooseListener<User> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<User> listener) {
		this.listener = listener;
	}

	public User getUsuario() {
		return usuario;
	}

	public void setUsuario(User usuario) {
		this.usuario = usuario;
	}
}
