/*
 * Wraps one procurement object as a reference-price row for a screen and works out which pricing
 * scenario and calculation rules apply to it. The constructors copy the FIPE percentage limits,
 * classify the object with getCenario, pick a rule, and store the unit price that rule computes.
 * getCenario compares the historical price against the FIPE interval, the FIPE minimum and the
 * FIPE mean, using relative differences rounded to two decimals. getRegrasPossiveis offers rule
 * choices that follow the same data branches as getCenario. The remaining getters format or
 * convert the object's prices for display and charts, returning "-" or 0 when data is absent.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.precoreferencia.cenario.PrecoReferenciaCenario;
import br.mil.aer.sdab.sia.precoreferencia.cenario.RegraCalculoPrecoReferencia;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemPrecoReferenciaWrapper implements Serializable,Comparable<ItemPrecoReferenciaWrapper> {
	
	private static final long serialVersionUID = -7002594098119545266L;
	public static final String CLASS_DESTAQUE_VERMELHO = "destaqueVermelho";

	private Integer numeroNaLicitacao;
	private ObjetoLicitacao objetoLicitacao;
	private BigDecimal quantidadeNaLicitacao;
	/**
	 * Starts at zero so the formatted and expense getters have a value even before any rule runs.
	 */
	private BigDecimal precoReferencia = BigDecimal.ZERO;
	/**
	 * The four limits are fractions compared against two-decimal relative differences, for example
	 * -0.10 for ten percent below the historical price; they are copied once per wrapper from the
	 * properties.
	 */
	private BigDecimal limiteInferiorFipeMinimo;
	private BigDecimal limiteSuperiorFipeMinimo;
	private BigDecimal limiteInferiorMediaFipe;
	private BigDecimal limiteSuperiorMediaFipe;
	private RegraCalculoPrecoReferencia regraCalculoPrecoReferencia;
	private String observacao;

	/**
	 * Stays true unless the item already had a saved rule; only the three-argument constructor
	 * clears it.
	 */
	private boolean primeiraVezQueEstaEntrandoNaTela = true;
	/**
	 * When non-null, the COPIAR_ULTIMA_LICITACAO rule becomes available and is chosen by default.
	 */
	private ItemLicitacao itemLicitacaoMesmoAno;


	/**
	 * The delegated constructor first computes a price with the scenario default; this constructor
	 * then replaces it. A saved rule is reused: CALCULAR_MANUALMENTE restores the stored base
	 * price, and any other saved rule recalculates. Without a saved rule, a same-year item selects
	 * COPIAR_ULTIMA_LICITACAO, otherwise the scenario default applies.
	 */
	public ItemPrecoReferenciaWrapper(ItemLicitacao itemLicitacao,ItemLicitacao itemLicitacaoMesmoAno,PropriedadesLimitesPrecoReferencia propriedades) {
		
		this(itemLicitacao.getObjetoLicitacao(),propriedades);
		
		// Assigned before rule selection, because the branch below and getRegrasPossiveis read it.
		this.itemLicitacaoMesmoAno = itemLicitacaoMesmoAno;
		
		if (itemLicitacao.getRegraCalculoPrecoReferencia() != null) {
			
			setRegraCalculoPrecoReferencia(itemLicitacao.getRegraCalculoPrecoReferencia());
			if (itemLicitacao.getRegraCalculoPrecoReferencia().equals(RegraCalculoPrecoReferencia.CALCULAR_MANUALMENTE)) {
				setPrecoReferencia(itemLicitacao.getPrecoBase());
			}else{
			
				setPrecoReferencia(getValorUnitarioCalculado());
			}
			this.primeiraVezQueEstaEntrandoNaTela = false;
		}else{
			if (itemLicitacaoMesmoAno == null) {
				setRegraCalculoPrecoReferencia(getCenario().getRegraPadrao());
			}else{
				setRegraCalculoPrecoReferencia(RegraCalculoPrecoReferencia.COPIAR_ULTIMA_LICITACAO);
			}
			setPrecoReferencia(getValorUnitarioCalculado());
		}
		
		setNumeroNaLicitacao(itemLicitacao.getNumero());
		setQuantidadeNaLicitacao(itemLicitacao.getQuantidade());
		setObservacao(itemLicitacao.getObservacao());
	}

	/**
	 * Limits are copied before getCenario runs, since scenarios B to E compare against them; the
	 * object must also be set first because getCenario dereferences it.
	 */
	public ItemPrecoReferenciaWrapper(ObjetoLicitacao objetoLicitacao,PropriedadesLimitesPrecoReferencia propriedades) {

		this.limiteInferiorFipeMinimo = propriedades.getLimiteInferiorFipeMinimo();
		this.limiteSuperiorFipeMinimo = propriedades.getLimiteSuperiorFipeMinimo();
		this.limiteInferiorMediaFipe = propriedades.getLimiteInferiorMediaFipe();
		this.limiteSuperiorMediaFipe = propriedades.getLimiteSuperiorMediaFipe();

		setObjetoLicitacao(objetoLicitacao);
		setRegraCalculoPrecoReferencia(getCenario().getRegraPadrao());
		setPrecoReferencia(getValorUnitarioCalculado());
	}

	public String getDescricao() {
		return this.objetoLicitacao.getDescricaoDetalhada();
	}

	public String getSiglaUnidadeMedida() {
		// Returns null when the object's family has no unit of measure.
		if (this.objetoLicitacao.getFamilia().getUnidadeMedida() == null) {
			return null;
		}
		return this.objetoLicitacao.getFamilia().getUnidadeMedida().getSigla();
	}

	public String getObjetoLicitacaoId() {
		return this.objetoLicitacao.getId().toString();
	}

	public String getNomeArquivoEspecificacaoTecnica() {
		if (!this.objetoLicitacao.temEspecificacaoTecnica()) {
			return "";
		}
		
		return this.objetoLicitacao.getEspecificacaoTecnica().getNomeArquivo();
	}
	
	public String getDataUltimoUpload() {
		EspecificacaoTecnica especTecnica = this.objetoLicitacao.getEspecificacaoTecnica();
		
		if (especTecnica == null) {
			// Shows an em dash in place of a date when no technical specification exists.
			return "\u2014";
		}
		
		return especTecnica.getDataFormatada();		
	}

	public boolean temEspecificacao() {
		return this.objetoLicitacao.temEspecificacaoTecnica();
	}

	public BigDecimal getPrecoHistorico() {
		return this.objetoLicitacao.getPrecoHistoricoPonderadoAtualizado();
	}


	public String getPrecoHistoricoFormatado() {
		if (this.objetoLicitacao.getPrecoHistoricoPonderadoAtualizado() == null) {
			return "-";
		}
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.objetoLicitacao.getPrecoHistoricoPonderadoAtualizado());
	}

	public String getClassCssPrecoHistorico() {
		// Red highlight flags a historical price the object marks as very old.
		if (this.objetoLicitacao.isPrecoHistoricoMuitoAntigo()) {
			return CLASS_DESTAQUE_VERMELHO;
		}
		return "";
	}
	public BigDecimal getMediaFipe() {
		return this.objetoLicitacao.getFipe().getMediaFIPE();
	}

	
	public String getMediaFipeFormatada() {
		
		// The mean is shown only when the FIPE survey has at least two companies; otherwise "-".
		if (!this.objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {
			return "-";
		}
		
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.objetoLicitacao.getFipe().getMediaFIPE());
	}
	
	
	
	public String getClassCssFipe() {
		// Red highlight warns that the FIPE mean rests on exactly two companies.
		if (this.objetoLicitacao.isFipeComExatamenteDuasEmpresas()) {
			return CLASS_DESTAQUE_VERMELHO;
		}
		
		return "";
	}

	/**
	 * Returns "-" unless there is both a FIPE survey with two or more companies and a historical
	 * price; otherwise the message comes from configuration keys.
	 */
	public String getMensagemIntervaloFipe() {
		if (!deveExibirFipe() || !getObjetoLicitacao().possuiPrecoHistorico()) {
			return "-";
		}
		
		if (historicoEstaDentroDoIntervaloFipe()) {
			return ConfigUtil.getProperty("intervaloFipe.dentroIntervaloFipe");
		}else{
			return ConfigUtil.getProperty("intervaloFipe.foraIntervaloFipe");
		}
	}

	public BigDecimal getInicioIntervaloFipe() {
		return this.objetoLicitacao.getFipe().getInicioIntervaloFipe();
	}
	
	public double getFipeMinimoAsDouble() {
		// Chart values fall back to 0 when the object has no FIPE data.
		if (this.objetoLicitacao.getFipe() == null) {
			return 0;
		}
		return this.objetoLicitacao.getFipe().getPrecoMinimo().doubleValue();
	}
	
	public double getFipeMaximoAsDouble() {
		if (this.objetoLicitacao.getFipe() == null) {
			return 0;
		}
		return this.objetoLicitacao.getFipe().getPrecoMaximo().doubleValue();
	}
	
	public double getMediaFipeMenosDesvioPadraoAsDouble() {
		if (!this.objetoLicitacao.possuiFipe()) {
			return 0;
		}
		return this.objetoLicitacao.getFipe().getInicioIntervaloFipe().doubleValue();
	}
	
	public double getMediaFipeMaisDesvioPadraoAsDouble() {
		if (!this.objetoLicitacao.possuiFipe()) {
			return 0;
		}
		return this.objetoLicitacao.getFipe().getFimIntervaloFipe().doubleValue();
	}
	
	
	public BigDecimal getFimIntervaloFipe() {
		return this.objetoLicitacao.getFipe().getFimIntervaloFipe();
	}

	public boolean historicoEstaDentroDoIntervaloFipe() {
		return this.objetoLicitacao.getFipe().historicoEstaDentroDoIntervaloFipe(this.objetoLicitacao.getPrecoHistoricoPonderadoAtualizado());
	}

	public boolean deveExibirFipe() {
		return this.objetoLicitacao.temFipeComDuasOuMaisEmpresas();
	}

	public Integer getNumeroNaLicitacao() {
		return numeroNaLicitacao;
	}

	public void setNumeroNaLicitacao(Integer numeroNaLicitacao) {
		this.numeroNaLicitacao = numeroNaLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	/**
	 * Quantity is set only by the three-argument constructor or the setter.
	 */
	public String getQuantidadeNaLicitacaoFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(quantidadeNaLicitacao);
	}

	public void setQuantidadeNaLicitacao(BigDecimal quantidadeNaLicitacao) {
		this.quantidadeNaLicitacao = quantidadeNaLicitacao;
	}

	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public BigDecimal getPrecoReferencia() {
		return precoReferencia;
	}

	public void setPrecoReferencia(BigDecimal precoReferencia) {
		this.precoReferencia = precoReferencia;
	}

	public String getPrecoReferenciaFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(precoReferencia);
	}

	public BigDecimal getDespesaPorItem() {
		// Total expense for the row, for example 12.50 × 4 = 50.00.
		return precoReferencia.multiply(quantidadeNaLicitacao);
	}

	public String getDespesaPorItemFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getDespesaPorItem());
	}

	public double getDespesaPorItemAsDouble() {
		return getDespesaPorItem().doubleValue();
	}
	
	 /**
	  * Orders by item number in the tender, then by detailed description; when this item's number
	  * is null, only descriptions are compared.
	  */
	 public int compareTo(ItemPrecoReferenciaWrapper o) {
		
		 if (this.getNumeroNaLicitacao() != null) {
			 int compareNumeroNaLicitacao = this.getNumeroNaLicitacao().compareTo(o.getNumeroNaLicitacao());
			 if (compareNumeroNaLicitacao != 0) {
				 return compareNumeroNaLicitacao;
			 }
		 }
		 
		 return this.getObjetoLicitacao().getDescricaoDetalhada().compareTo(o.getObjetoLicitacao().getDescricaoDetalhada());
	}

	
	////////////////////
	// PRECO MERCADO
	///////////////////
	 
	public boolean existePrecoMercado() {
		return this.objetoLicitacao.possuiPrecoMercado();
	}
	
	public BigDecimal getMediaPrecoMercadoAtualizado() {
		return this.objetoLicitacao.getMediaPrecoMercadoAtualizado();
	}
	
	public String getClassCssPrecoMercado() {
		// Red highlight warns that the market mean comes from a single price.
		if (this.objetoLicitacao.temExatamenteUmPrecoMercado()) {
			return CLASS_DESTAQUE_VERMELHO;
		}
		return "";
	}
	
	public String getMediaPrecoMercadoAtualizadoFormatado() {
		if (!existePrecoMercado()) {
			return "-";
		}
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.objetoLicitacao.getMediaPrecoMercadoAtualizado());
	}

	/////////////////////
	// CENARIO
	////////////////////
	public PrecoReferenciaCenario getCenario() {

		// Scenarios A to F need a historical price and a FIPE survey with two or more companies. A
		// is inside the interval, F is outside but not below its start, and B to E split the
		// below-start case.
		if (objetoLicitacao.possuiPrecoHistorico() && objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {
			BigDecimal historico = objetoLicitacao.getPrecoHistoricoPonderadoAtualizado();
			BigDecimal inicioIntervaloFipe = objetoLicitacao.getFipe().getInicioIntervaloFipe();

			if (historicoEstaDentroDoIntervaloFipe()) {
				return PrecoReferenciaCenario.A;
			}

			// Below the interval start, B to E are tried in order and the first match wins; if
			// none matches, a RuntimeException is thrown.
			if (historico.compareTo(inicioIntervaloFipe) < 0) {
				
				if (atendeCenarioB()) {
					return PrecoReferenciaCenario.B;

				}
				
				if (atendeCenarioC()) {
					return PrecoReferenciaCenario.C;

				}
				
				if (atendeCenarioD()) {
					return PrecoReferenciaCenario.D;

				}

				if (atendeCenarioE()) {
					return PrecoReferenciaCenario.E;

				}

				throw new RuntimeException("Nao deveria chegar neste ponto");

			} else {
				return PrecoReferenciaCenario.F;
			}
		}

		// Cenarios G e H
		if (objetoLicitacao.possuiPrecoHistorico() && !objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {
			if (objetoLicitacao.possuiPrecoMercado()) {
				return PrecoReferenciaCenario.G;
			}
			return PrecoReferenciaCenario.H;
		}

		// Cenarios I e J
		if (!objetoLicitacao.possuiPrecoHistorico() && objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {
			if (!objetoLicitacao.isFipeComExatamenteDuasEmpresas()) {
				return PrecoReferenciaCenario.I;
			}
			return PrecoReferenciaCenario.J;
		}

		// Cenarios K e L
		if (objetoLicitacao.possuiPrecoMercado()) {
			return PrecoReferenciaCenario.K;
		}
		return PrecoReferenciaCenario.L;
	}

	/**
	 * B holds when the FIPE minimum is at or above the historical price by no more than
	 * limiteInferiorFipeMinimo. For example, minimum 105 and historical 100 give 0.05, which
	 * matches if the limit is 0.10.
	 */
	private boolean atendeCenarioB() {
		BigDecimal resultado = getConfrontoFipeMinimoPrecoHistorico();
		if ((BigDecimal.ZERO.compareTo(resultado) <= 0) && resultado.compareTo(limiteInferiorFipeMinimo) <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * C holds for negative differences not below limiteSuperiorFipeMinimo. For example, minimum 95
	 * and historical 100 give -0.05, which matches if that limit is -0.10.
	 */
	private boolean atendeCenarioC() {
		BigDecimal resultado = getConfrontoFipeMinimoPrecoHistorico();
		if ((limiteSuperiorFipeMinimo.compareTo(resultado) <= 0) && resultado.compareTo(BigDecimal.ZERO) < 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Relative difference (FIPE minimum − historical) / historical, rounded half-up to two
	 * decimals. For example, (80 − 100) / 100 = -0.20. A zero historical price makes
	 * BigDecimal.divide throw ArithmeticException.
	 */
	private BigDecimal getConfrontoFipeMinimoPrecoHistorico() {
		BigDecimal fipeMinimo = objetoLicitacao.getFipe().getPrecoMinimo();
		BigDecimal historico = getPrecoHistorico();
		return fipeMinimo.subtract(historico).divide(historico, 2, RoundingMode.HALF_UP);
	}

	/**
	 * Same formula as the minimum comparison, but with the FIPE mean. For example, (110 − 100) /
	 * 100 = 0.10.
	 */
	private BigDecimal getConfrontoMediaFipePrecoHistorico() {
		BigDecimal mediaFipe = objetoLicitacao.getFipe().getMediaFIPE();
		BigDecimal historico = getPrecoHistorico();
		return mediaFipe.subtract(historico).divide(historico, 2, RoundingMode.HALF_UP);
	}
	
	/**
	 * D holds when the mean difference is at or below limiteInferiorMediaFipe.
	 */
	private boolean atendeCenarioD() {
		BigDecimal resultado = getConfrontoMediaFipePrecoHistorico();
		if (resultado.compareTo(limiteInferiorMediaFipe) <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * E holds when the mean difference is strictly above limiteSuperiorMediaFipe.
	 */
	private boolean atendeCenarioE() {
		BigDecimal resultado = getConfrontoMediaFipePrecoHistorico();
		if (resultado.compareTo(limiteSuperiorMediaFipe) > 0) {
			return true;
		}
		return false;
	}
	
	public String getConfrontoFipeMinimoPrecoHistoricoFormatado() {
		// This display check uses possuiFipe only, unlike getCenario, which requires two or more
		// companies.
		if (objetoLicitacao.possuiPrecoHistorico() && objetoLicitacao.possuiFipe()) {
			
			return formatarPercentual(getConfrontoFipeMinimoPrecoHistorico());
		}
		return "-";
	}
	
	public String getConfrontoMediaFipePrecoHistoricoFormatado() {
		if (objetoLicitacao.possuiPrecoHistorico() && objetoLicitacao.possuiFipe()) {

			return formatarPercentual(getConfrontoMediaFipePrecoHistorico());
		}
		return "-";
	}

	/**
	 * Offers rule choices following the same data branches as getCenario, so each data situation
	 * gets only the rules its data can feed.
	 */
	public List<RegraCalculoPrecoReferencia> getRegrasPossiveis() {

		List<RegraCalculoPrecoReferencia> regras = new ArrayList<RegraCalculoPrecoReferencia>();

		if (itemLicitacaoMesmoAno != null) {
			regras.add(RegraCalculoPrecoReferencia.COPIAR_ULTIMA_LICITACAO);
		}

		if (objetoLicitacao.possuiPrecoHistorico() && objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {
			regras.add(RegraCalculoPrecoReferencia.MEDIA_HISTORICO_FIPE);
			regras.add(RegraCalculoPrecoReferencia.FIPE_MINIMO);
			regras.add(RegraCalculoPrecoReferencia.HISTORICO);
			regras.add(RegraCalculoPrecoReferencia.MEDIA_FIPE);

			if (objetoLicitacao.possuiPrecoMercado()) {
				regras.add(RegraCalculoPrecoReferencia.MEDIA_HISTORICO_MERCADO);
				regras.add(RegraCalculoPrecoReferencia.MERCADO);
			}
		} else if (objetoLicitacao.possuiPrecoHistorico() 	&& !objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {

			regras.add(RegraCalculoPrecoReferencia.HISTORICO);
			if (objetoLicitacao.possuiPrecoMercado()) {
				regras.add(RegraCalculoPrecoReferencia.MEDIA_HISTORICO_MERCADO);
				regras.add(RegraCalculoPrecoReferencia.MERCADO);
			}

		} else if (!objetoLicitacao.possuiPrecoHistorico()	&& objetoLicitacao.temFipeComDuasOuMaisEmpresas()) {

			regras.add(RegraCalculoPrecoReferencia.FIPE_MINIMO);
			regras.add(RegraCalculoPrecoReferencia.MEDIA_FIPE);

			if (objetoLicitacao.possuiPrecoMercado()) {
				regras.add(RegraCalculoPrecoReferencia.MERCADO);
			}

		} else if (objetoLicitacao.possuiPrecoMercado()) {
			regras.add(RegraCalculoPrecoReferencia.MERCADO);
		}

		// Manual and qualitative rules are offered in every case.
		regras.add(RegraCalculoPrecoReferencia.CALCULAR_MANUALMENTE);
		regras.add(RegraCalculoPrecoReferencia.CRITERIO_QUALITATIVO);
		
		// Enums sort by declaration order, so the list order comes from
		// RegraCalculoPrecoReferencia, not from insertion order.
		Collections.sort(regras);

		return regras;

	}

	/**
	 * Delegates to the selected rule, passing this wrapper so the rule can read its prices;
	 * returns zero when no rule is set.
	 */
	public BigDecimal getValorUnitarioCalculado() {

		RegraCalculoPrecoReferencia regraCalculoPrecoReferencia = getRegraCalculoPrecoReferencia();
		if (regraCalculoPrecoReferencia == null) {
			return BigDecimal.ZERO;
		}

		return regraCalculoPrecoReferencia.calcularValorUnitario(this);
	}

	public RegraCalculoPrecoReferencia getRegraCalculoPrecoReferencia() {
		return regraCalculoPrecoReferencia;
	}

	public void setRegraCalculoPrecoReferencia(RegraCalculoPrecoReferencia regraParaCalculo) {
		this.regraCalculoPrecoReferencia = regraParaCalculo;
	}

	public boolean isPrimeiraVezQueEstaEntrandoNaTela() {
		return primeiraVezQueEstaEntrandoNaTela;
	}

	public ItemLicitacao getItemLicitacaoMesmoAno() {
		return itemLicitacaoMesmoAno;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	public String getNumeroEmpresasFipe() {
		if (objetoLicitacao.getFipe() == null) {
			return "-";
		}
		
		return objetoLicitacao.getFipe().getNumeroEmpresasPesquisadas().toString();
	}
	
	
	/**
	 * Scales a fraction to a whole percent; for example, -0.20 becomes "-20%". The two-decimal
	 * inputs times 100 are already whole numbers, so the UP rounding mode rarely changes them.
	 */
	private String formatarPercentual(BigDecimal valor) {
		valor = valor.multiply(new BigDecimal(100));
		
		DecimalFormat formatter = new DecimalFormat("#0");
		formatter.setRoundingMode(RoundingMode.UP);
		return formatter.format(valor) + "%";
	}
	
	public double getAsDouble(BigDecimal valor) {
		// Null becomes 0 so chart series never receive a missing value.
		if (valor == null) {
			return 0;
		}
		return valor.doubleValue();
	}
	
	public double getPrecoHistoricoAsDouble() {
		return getAsDouble(getPrecoHistorico());
	}
	
	public double getMediaPrecoMercadoAsDouble() {
		if (!this.objetoLicitacao.possuiPrecoMercado()) {
			return 0;
		}
		return getAsDouble(getMediaPrecoMercadoAtualizado());
	}
	
	public double getConfrontoMediaFipePrecoHistoricoAsDouble() {
		if (this.objetoLicitacao.possuiFipe() && this.objetoLicitacao.possuiPrecoHistorico()) {
			return getAsDouble(getConfrontoMediaFipePrecoHistorico());
		}
		return 0;
	}
	

	public double getConfrontoFipeMinimoPrecoHistoricoAsDouble() {
		if (this.objetoLicitacao.possuiFipe() && this.objetoLicitacao.possuiPrecoHistorico()) {
			return getAsDouble(getConfrontoFipeMinimoPrecoHistorico());
		}
		return 0;
	}
	
	public double getConfrontoMediaMercadoHistoricoAsDouble() {
		// Same relative formula using the market mean: mean 120 and historical 100 give 0.20. This
		// method is called only when both values exist.
		if (this.objetoLicitacao.possuiPrecoMercado() && this.objetoLicitacao.possuiPrecoHistorico()) {
			BigDecimal mediaMercado = this.objetoLicitacao.getMediaPrecoMercadoAtualizado();
			BigDecimal historico = getPrecoHistorico();
			return getAsDouble(mediaMercado.subtract(historico).divide(historico, 2, RoundingMode.HALF_UP));
		}
		return 0;
	}
	
	public double getMediaFipeAsDouble() {
		if (!this.objetoLicitacao.possuiFipe()) {
			return 0;
		}
		return getAsDouble(getMediaFipe());


	}

	
}
