package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.propriedade.Propriedade;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;

/**
 * Declares reading one Propriedade by its PropriedadeEnum key, and saving one; the enum type
 * limits keys to its constants.
 */
public interface PropriedadeDao {
	
	public Propriedade buscarPropriedadePorChave(PropriedadeEnum chave);
	
	public void salvarPropriedade(Propriedade propriedade);

}
