/*
 * Guards generation of the yearly historical prices: the DAO is asked whether a year already has
 * them, and generation runs only when it does not, otherwise an exception names the year.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.dao.PrecoHistoricoDao;
import br.mil.aer.sdab.sia.precoreferencia.exceptions.PrecoHistoricoJahFoiGeradoException;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PrecoHistoricoManagerBean/local")
public class PrecoHistoricoManagerBean implements PrecoHistoricoManager, Serializable {
	
	private static final long serialVersionUID = -4412112464917349730L;
	
	@EJB
	private PrecoHistoricoDao dao;
	
	@Override
	public boolean batchFoiExecutadoCorretamente() {
		// The year checked is the one before the current year, which is the year the batch is
		// expected to have produced.
		Integer anoAnterior = DateUtils.getAnoAtual() - 1;
		return dao.existePrecoHistoricoParaAno(anoAnterior);
	}

	@Override
	public void gerarPrecoHistorico(Integer ano) throws PrecoHistoricoJahFoiGeradoException {
		// The check runs before generation so a repeat call for the same year throws and never
		// reaches the DAO a second time.
		boolean jahFoiExecutado = dao.existePrecoHistoricoParaAno(ano);
		if(jahFoiExecutado){
			throw new PrecoHistoricoJahFoiGeradoException(ano);
		}
		
		dao.gerarPrecoHistoricoParaAno(ano);
	}

}
