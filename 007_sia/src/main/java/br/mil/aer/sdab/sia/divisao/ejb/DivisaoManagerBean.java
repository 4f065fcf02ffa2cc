/*
 * Stateless local session bean that answers division lookups, by code or all at once, by passing
 * each call straight to the injected DivisaoDao and returning its result unchanged.
 */
package br.mil.aer.sdab.sia.divisao.ejb;

import br.mil.aer.sdab.sia.dao.DivisaoDao;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.user.Divisao;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "DivisaoManagerBean/local")
public class DivisaoManagerBean implements DivisaoManager {

	@EJB
	private DivisaoDao dao;

	public Divisao buscarPorCodigo(String code) {

		return dao.buscaPorCodigo(code);

	}

	public List<Divisao> buscarTodos() {

		return dao.buscaTodos();

	}

}
