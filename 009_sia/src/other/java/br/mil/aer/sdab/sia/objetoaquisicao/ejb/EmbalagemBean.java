package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.Embalagem;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Classe que define uma embalagem.
 */
@Entity
public class EmbalagemBean implements Embalagem, Serializable  {

	/**
	 * Mapping annotations sit on the getters, so JPA reads and writes state through them rather
	 * than through these fields.
	 */
	private static final long serialVersionUID = 8238414812787926365L;
	private Long id;
	private String descricaoEmbalagem;
	/**
	 * Persisted under the property name taken from getFatorMultiplicativo, not under this field's
	 * name.
	 */
	private BigDecimal FatorMultiplicativo;

	/**
	 * Recupera o id.
	 * 
	 * @return Retorna o id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		// Stays null until the provider assigns it on persist. AUTO lets the provider choose the
		// generation strategy.
		return id;
	}

	/**
	 * Define o id.
	 * 
	 * @param id
	 *            O id a ser configurado.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Recupera o descricaoEmbalagem.
	 * 
	 * @return Retorna o descricaoEmbalagem.
	 */
	public String getDescricaoEmbalagem() {
		return descricaoEmbalagem;
	}

	/**
	 * Define o descricaoEmbalagem.
	 * 
	 * @param descricaoEmbalagem
	 *            O descricaoEmbalagem a ser configurado.
	 */
	public void setDescricaoEmbalagem(String descricaoEmbalagem) {
		this.descricaoEmbalagem = descricaoEmbalagem;
	}

	/**
	 * Recupera o fatorMultiplicativo.
	 * 
	 * @return Retorna o fatorMultiplicativo.
	 */
	public BigDecimal getFatorMultiplicativo() {
		return FatorMultiplicativo;
	}

	/**
	 * Define o fatorMultiplicativo.
	 * 
	 * @param fatorMultiplicativo
	 *            O fatorMultiplicativo a ser configurado.
	 */
	public void setFatorMultiplicativo(BigDecimal fatorMultiplicativo) {
		FatorMultiplicativo = fatorMultiplicativo;
	}

}
