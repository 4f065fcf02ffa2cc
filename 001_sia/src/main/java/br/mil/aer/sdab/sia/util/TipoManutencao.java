package br.mil.aer.sdab.sia.util;

/**
 * Enum usado para identificar o tipo de manutencao feita pelo usuário e exibir
 * as informacoes referentes ao tipo de manutencao nas paginas de manutencao.
 */
public enum TipoManutencao {

	/**
	 * Each constant holds a page-title key and the action key shown on the maintenance pages.
	 */
	INCLUSAO("tituloPagina-incluir", "incluido"), ALTERACAO(
			"tituloPagina-alterar", "alterado");

	private final String chaveTitulo;
	private final String chaveAcao;

	/**
	 * @return the chaveTitulo
	 */
	public String getChaveTitulo() {
		return chaveTitulo;
	}

	/**
	 * @return the chaveAcao
	 */
	public String getChaveAcao() {
		return chaveAcao;
	}

	private TipoManutencao(String chaveTitulo, String chaveAcao) {
		this.chaveTitulo = chaveTitulo;
		this.chaveAcao = chaveAcao;
	}

}
