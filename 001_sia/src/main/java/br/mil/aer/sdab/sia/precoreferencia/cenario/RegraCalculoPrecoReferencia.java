/*
 * Each constant computes a unit reference price from an ItemPrecoReferenciaWrapper by reading its
 * FIPE, historical, market or same-year tender values. The two averaging rules round differently,
 * so the same inputs can give results of different scale.
 */
package br.mil.aer.sdab.sia.precoreferencia.cenario;

import br.mil.aer.sdab.sia.precoreferencia.ItemPrecoReferenciaWrapper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public enum RegraCalculoPrecoReferencia implements Comparable<RegraCalculoPrecoReferencia>{
	COPIAR_ULTIMA_LICITACAO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			return item.getItemLicitacaoMesmoAno().getPrecoBase();
		}
	}, 
	MEDIA_HISTORICO_FIPE {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			BigDecimal historico = item.getPrecoHistorico();
			BigDecimal fipe = item.getMediaFipe();
			// Halving keeps the scale of the sum and rounds up. For example, 10.01 plus 10.00 is
			// 20.01, which halved is 10.005 and rounds up to 10.01.
			return historico.add(fipe).divide(new BigDecimal(2), RoundingMode.CEILING);
		}
	},
	FIPE_MINIMO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			return item.getObjetoLicitacao().getFipe().getPrecoMinimo();
		}
	},
	HISTORICO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			return item.getPrecoHistorico();
		}
	},
	MEDIA_FIPE {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			return item.getMediaFipe();
		}
	},
	MEDIA_HISTORICO_MERCADO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			BigDecimal historico = item.getPrecoHistorico();
			BigDecimal mercado = item.getMediaPrecoMercadoAtualizado();
			// Unlike MEDIA_HISTORICO_FIPE, this fixes scale 2 and rounds HALF_UP. A sum of 20.01
			// gives 10.01, and a sum of 21 gives 10.50.
			return historico.add(mercado).divide(new BigDecimal(2), 2, RoundingMode.HALF_UP);
		}
	},
	MERCADO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			return item.getMediaPrecoMercadoAtualizado();
		}
	},
	CALCULAR_MANUALMENTE {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			// Returns zero for every item and reads nothing from it.
			return BigDecimal.ZERO;
		}
	}, 
	CRITERIO_QUALITATIVO {
		@Override
		public BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item) {
			// When the tender object has no market price, this returns zero instead of reading the
			// market average.
			if(!item.getObjetoLicitacao().possuiPrecoMercado())
			{
				return BigDecimal.ZERO;
			}
			return item.getMediaPrecoMercadoAtualizado();
		}
	};

	public abstract BigDecimal calcularValorUnitario(ItemPrecoReferenciaWrapper item);
	
}
