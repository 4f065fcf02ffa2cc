/*
 * Stateless EJB that looks up Propriedade records by enum key through the injected DAO, returns
 * their stored text either raw or parsed to a number, and passes saves straight to the DAO.
 */
package br.mil.aer.sdab.sia.propriedade;

import br.mil.aer.sdab.sia.dao.PropriedadeDao;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PropriedadeManagerBean/local")
public class PropriedadeManagerBean implements PropriedadeManager, Serializable {

	private static final long serialVersionUID = 641992730392781953L;
	
	@EJB
	private PropriedadeDao dao;

	public Integer buscarValorAsInteger(PropriedadeEnum chave) {
		// Parses the stored text as a base-10 int, so "30" gives 30, while non-numeric text throws
		// NumberFormatException.
		return new Integer(this.buscarValorPropriedadePorChave(chave));
	}
	
	public BigDecimal buscarValorAsBigDecimal(PropriedadeEnum chave) {
		return new BigDecimal(this.buscarValorPropriedadePorChave(chave));
	}
	
	public String buscarValorPropriedadePorChave(PropriedadeEnum chave) {
		// The found record is dereferenced at once, so a null result from the DAO surfaces here as
		// a NullPointerException.
		return dao.buscarPropriedadePorChave(chave).getValor();
	}
	
	public Propriedade buscarPropriedadePorChave(PropriedadeEnum chave) {
		return dao.buscarPropriedadePorChave(chave);
	}
	
	@Override
	public void salvarPropriedade(Propriedade prop) {
		dao.salvarPropriedade(prop);
	}
}
