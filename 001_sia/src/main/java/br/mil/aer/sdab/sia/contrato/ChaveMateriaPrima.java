/*
 * Serves as a value key for a contract raw material, pairing a division with a product; equality
 * and hashing use only the division code and the product id, so two keys built from different
 * object instances still match when those values agree.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;

/**
 * Key of a contract raw material: the division and the product. Two keys are equal when the
 * division codes and the product ids are.
 */
public class ChaveMateriaPrima {

	private final DivisaoSiaPu divisao;

	private final Produto produto;

	public ChaveMateriaPrima(DivisaoSiaPu divisao, Produto produto) {
		this.divisao = divisao;
		this.produto = produto;
	}

	public DivisaoSiaPu getDivisao() {
		return divisao;
	}

	public Produto getProduto() {
		return produto;
	}

	/**
	 * A null division gives a null code, and equals and hashCode treat that null as an ordinary
	 * value.
	 */
	private String getCodigoDivisao() {
		return divisao == null ? null : divisao.getCode();
	}

	/**
	 * A null product gives a null id, so a key with no product still compares and hashes.
	 */
	private Long getIdProduto() {
		return produto == null ? null : produto.getId();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveMateriaPrima)) {
			return false;
		}
		ChaveMateriaPrima outra = (ChaveMateriaPrima) obj;
		// Compares the derived values, not the objects, so a null division matches another key
		// whose division returns a null code.
		return igual(getCodigoDivisao(), outra.getCodigoDivisao()) && igual(getIdProduto(), outra.getIdProduto());
	}

	private static boolean igual(Object a, Object b) {
		// Null-safe comparison: two nulls are equal, and null never equals a non-null value.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		String codigo = getCodigoDivisao();
		Long id = getIdProduto();
		// Agrees with equals because it reads the same two values; for code "A" (hash 65) and id
		// 7, the result is 31*65+7 = 2022, and both null give 0.
		return 31 * (codigo == null ? 0 : codigo.hashCode()) + (id == null ? 0 : id.hashCode());
	}

}
