/*
 * Persists a reference-price survey tied to one ObjetoLicitacao and derives its statistics from
 * the valorAtualizado of each ItemFipe in itens. The mean, the sample standard deviation and the
 * interval of mean minus and plus deviation are computed on demand and marked @Transient, so
 * nothing derived is stored. Each interval call recomputes the mean and deviation from the current
 * list.
 */
package br.mil.aer.sdab.sia.precoreferencia.fipe;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "Fipe")
public class FipeBean implements Fipe {

	private Long id;
	private ObjetoLicitacao objetoLicitacao;

	private List<ItemFipe> itens = new ArrayList<>();

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	protected void setId(Long id) {
		this.id = id;
	}

	@OneToOne(targetEntity = ObjetoLicitacaoBean.class, optional = false)
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	@Override
	@Transient
	public Integer getNumeroEmpresasPesquisadas() {
		return itens.size();
	}

	/**
	 * Sums valorAtualizado and divides by the item count at scale 2 with HALF_UP; an empty list
	 * makes the divisor zero, and BigDecimal.divide then throws ArithmeticException.
	 */
	@Override
	@Transient
	public BigDecimal getMediaFIPE() {
		BigDecimal media = BigDecimal.ZERO;
		for (ItemFipe item : itens) {
			media = media.add(item.getValorAtualizado());
		}

		media = media.divide(new BigDecimal(itens.size()), 2, RoundingMode.HALF_UP);
		return media;
	}

	/**
	 * Sample standard deviation: the squared differences from the rounded mean are divided by n -
	 * 1 at scale 2 and then square-rooted through double. For values 10, 12 and 14 the mean is
	 * 12.00, the sum is 8, the variance is 4.00 and the result is 2. At least two items are
	 * needed, since one item gives a zero divisor.
	 */
	@Override
	@Transient
	public BigDecimal getDesvioPadrao() {
		BigDecimal soma = BigDecimal.ZERO;
		BigDecimal media = getMediaFIPE();

		for (ItemFipe item : itens) {
			BigDecimal diff = item.getValorAtualizado().subtract(media);
			soma = soma.add(diff.pow(2));

		}

		BigDecimal variancia = soma.divide(new BigDecimal(itens.size() - 1), 2, RoundingMode.HALF_UP);

		return new BigDecimal(Math.sqrt(variancia.doubleValue()));
	}

	/**
	 * Starts from zero, so the result is the largest value when any value is positive, and zero
	 * for an empty list.
	 */
	@Transient
	public BigDecimal getPrecoMaximo() {

		BigDecimal maximo = BigDecimal.ZERO;

		for (ItemFipe item : itens) {
			if (item.getValorAtualizado().compareTo(maximo) > 0) {
				maximo = item.getValorAtualizado();
			}
		}
		return maximo;
	}

	@Transient
	public BigDecimal getPrecoMinimo() {
		if (itens.isEmpty()) {
			return BigDecimal.ZERO;
		}

		BigDecimal minimo = itens.get(0).getValorAtualizado();
		for (ItemFipe item : itens) {
			if (item.getValorAtualizado().compareTo(minimo) < 0) {
				minimo = item.getValorAtualizado();
			}
		}
		return minimo;
	}

	@Override
	@JoinColumn(name = "fipe_id")
	@OneToMany(targetEntity = ItemFipeBean.class)
	public List<ItemFipe> getItens() {
		return itens;
	}

	public void setItens(List<ItemFipe> itens) {
		this.itens = itens;
	}

	@Override
	@Transient
	public BigDecimal getInicioIntervaloFipe() {
		return getMediaFIPE().subtract(getDesvioPadrao());
	}

	@Override
	@Transient
	public BigDecimal getFimIntervaloFipe() {
		return getMediaFIPE().add(getDesvioPadrao());
	}

	/**
	 * Both bounds are inclusive: with the 10, 12, 14 example the interval is 10.00 to 14.00, so 14
	 * counts as inside and 14.01 does not.
	 */
	@Override
	@Transient
	public boolean historicoEstaDentroDoIntervaloFipe(final BigDecimal precoHistoricoPonderadoAtualizado) {
		return getInicioIntervaloFipe().compareTo(precoHistoricoPonderadoAtualizado) <= 0
				&& getFimIntervaloFipe().compareTo(precoHistoricoPonderadoAtualizado) >= 0;
	}
}
