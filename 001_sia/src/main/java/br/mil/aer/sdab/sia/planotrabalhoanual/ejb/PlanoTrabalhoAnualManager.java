package br.mil.aer.sdab.sia.planotrabalhoanual.ejb;

import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;

import java.util.List;

/**
 * Interface que disponibiliza as funções para manipular os PlanoTrabalhoAnual.
 *
 */
public interface PlanoTrabalhoAnualManager {
	
	/**
	 * Recupera o PlanoTrabalhoAnual que está em vigência.
	 * 
	 * @return PlanoTrabalhoAnual vigente.
	 */
	PlanoTrabalhoAnual buscarPlanoTrabalhoAnualVigente();

	/**
	 * Recupera o PlanoTrabalhoAnual que está em planejamento.
	 * 
	 * @return PlanoTrabalhoAnual planejado.
	 */
	PlanoTrabalhoAnual buscarPlanoTrabalhoAnualEmPlanejamento();

	/**
	 * Recupera todos os PTAs que podem ser manipulados pelo usuário (Em Planejamento, Vigente).
	 * 
	 * @return Lista de PlanoTrabalhoAnual.
	 */
	List<PlanoTrabalhoAnual> buscarPlanosTrabalhoAnualEmPlanejamentoEVigente();
	
	/**
	 * Recupera todos os PTAs que já expiraram.
	 * 
	 * @return lista de PTAs executados.
	 */
	List<PlanoTrabalhoAnual> buscarPlanosTrabalhoExecutados();
	
	/**
	 * Recupera todos os PTAs salvos no sistema.
	 * 
	 * @return lista de todos PTAs.
	 */
	List<PlanoTrabalhoAnual> buscarTodos();	
	
	/**
	 * Cria o objeto PlanoTrabalhoAnualVO e preenche com informações do Plano de
	 * Trabalho Anual (PTA).
	 * 
	 * @param filtro para tratar informações do PTA
	 * @return PlanoTrabalhoAnualVO com informações do PTA e tratadas (ordenadas e
	 *         (filtradas se houver))
	 */
	PlanoTrabalhoAnualVO criarRelatorioPTAVO(FiltroEmissaoPTA filtro);
	
}
