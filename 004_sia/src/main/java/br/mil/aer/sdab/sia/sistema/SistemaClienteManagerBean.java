/*
 * Stateless EJB that answers whether the client system has an internal stock destination by
 * handing the question unchanged to the injected DAO.
 */
package br.mil.aer.sdab.sia.sistema;

import br.mil.aer.sdab.sia.dao.SistemaClienteDao;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "SistemaClienteManagerBean/local")
public class SistemaClienteManagerBean implements SistemaClienteManager {

	@EJB
	private SistemaClienteDao dao;
	
	@Override
	public boolean sistemaPossuiDestinoEstoqueInterno() {
		return dao.sistemaPossuiDestinoEstoqueInterno();
	}

}
