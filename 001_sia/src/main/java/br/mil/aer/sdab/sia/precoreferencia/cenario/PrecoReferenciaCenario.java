package br.mil.aer.sdab.sia.precoreferencia.cenario;

public enum PrecoReferenciaCenario {

	A {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_HISTORICO_FIPE;
		}
	}, B {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.FIPE_MINIMO;
		}
	}, C {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.HISTORICO;
		}
	}, D {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_FIPE;
		}
	}, E {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_HISTORICO_FIPE;
		}
	}, F {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_FIPE;
		}
	}, G {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_HISTORICO_MERCADO;
		}
	}, I {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MEDIA_FIPE;
		}
	}, J {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MERCADO;
		}
	}, K {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.MERCADO;
		}
	}, H {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.HISTORICO;
		}
	}, L {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			return RegraCalculoPrecoReferencia.CALCULAR_MANUALMENTE;
		}
	}, M {
		// M and N throw instead of returning a rule, so any code that loops over all constants and
		// asks for a default must skip these two.
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			 throw new RuntimeException("Esse metodo nao deve ser chamado para este cenario");
		}
	}, N {
		@Override
		public RegraCalculoPrecoReferencia getRegraPadrao() {
			 throw new RuntimeException("Esse metodo nao deve ser chamado para este cenario");
		}
	};
	
	public abstract RegraCalculoPrecoReferencia getRegraPadrao();
	
}
