package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.dao.LocalEntregaDao;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;
import br.mil.aer.sdab.sia.noteorder.LocalEntregaManager;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless facade that passes lookups to LocalEntregaDao and returns its results unchanged.
 */
@Stateless
@LocalBinding(jndiBinding = "LocalEntregaManagerBean/local")
public class LocalEntregaManagerBean implements LocalEntregaManager, Serializable {

	private static final long serialVersionUID = 2800827646787098617L;
	
	@EJB private LocalEntregaDao dao;
	
	@Override
	public LocalEntrega buscarComId(Long id) {
		return dao.buscarComId(id);
	}

	@Override
	public List<LocalEntrega> buscarTodos() {
		return dao.buscarTodos();
	}
	
}
