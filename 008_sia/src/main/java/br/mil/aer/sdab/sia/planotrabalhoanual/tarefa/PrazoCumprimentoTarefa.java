/*
 * Deadline kinds for a task: recurring or occasional kinds, one constant per month, and MES_UNICO,
 * which stands for any single month. Each constant except MES_UNICO returns a fixed ordering
 * number from prioridade. The static arrays list the kinds and the months, and
 * ajustarPrazoCumprimento folds a month into MES_UNICO.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

import java.util.Arrays;

public enum PrazoCumprimentoTarefa {

	SEMANAL {
		@Override
		public Integer prioridade() {
			return 1;
		}
	},

	BIMENSAL {
		@Override
		public Integer prioridade() {
			return 2;
		}
	},

	MENSAL {
		@Override
		public Integer prioridade() {
			return 3;
		}
	},

	EVENTUAL {
		@Override
		public Integer prioridade() {
			return 4;
		}
	},

	JANEIRO {
		@Override
		public Integer prioridade() {
			return 5;
		}
	},

	FEVEREIRO {
		@Override
		public Integer prioridade() {
			return 6;
		}
	},

	MARCO {
		@Override
		public Integer prioridade() {
			return 7;
		}
	},

	ABRIL {
		@Override
		public Integer prioridade() {
			return 8;
		}
	},

	MAIO {
		@Override
		public Integer prioridade() {
			return 9;
		}
	},

	JUNHO {
		@Override
		public Integer prioridade() {
			return 10;
		}
	},

	JULHO {
		@Override
		public Integer prioridade() {
			return 11;
		}
	},

	AGOSTO {
		@Override
		public Integer prioridade() {
			return 12;
		}
	},

	SETEMBRO {
		@Override
		public Integer prioridade() {
			return 13;
		}
	},

	OUTUBRO {
		@Override
		public Integer prioridade() {
			return 14;
		}
	},

	NOVEMBRO {
		@Override
		public Integer prioridade() {
			return 15;
		}
	},

	DEZEMBRO {
		@Override
		public Integer prioridade() {
			return 16;
		}
	},

	/**
	 * Has no ordering number: prioridade throws here, so any sort or comparison by prioridade must
	 * keep this constant out.
	 */
	MES_UNICO {
		@Override
		public Integer prioridade() {
			throw new RuntimeException(
					"esse metodo nao deve ser invocado!");
		}
	};

	/**
	 * Puts MENSAL before BIMENSAL, unlike their priorities 3 and 2. Callers receive this exact
	 * array, so writes to it affect every later caller.
	 */
	private static PrazoCumprimentoTarefa[] tipos = new PrazoCumprimentoTarefa[] {
			SEMANAL, MENSAL, BIMENSAL, EVENTUAL, MES_UNICO };

	private static PrazoCumprimentoTarefa[] meses = new PrazoCumprimentoTarefa[] {// NOSONAR
			JANEIRO, FEVEREIRO, MARCO, ABRIL, MAIO, JUNHO, JULHO, AGOSTO, SETEMBRO,
			OUTUBRO, NOVEMBRO, DEZEMBRO };
	
	public static PrazoCumprimentoTarefa[] tipos() {
		return tipos;
	}

	public static PrazoCumprimentoTarefa[] meses() {
		return meses;
	}

	public abstract Integer prioridade();

	/**
	 * MARCO is in meses, so it becomes MES_UNICO; SEMANAL or null is returned unchanged. The
	 * result is a raw Enum, so callers must cast it.
	 */
	public static Enum ajustarPrazoCumprimento(PrazoCumprimentoTarefa prazoCumprimento) {
		if (Arrays.asList(meses).contains(prazoCumprimento)) {
			return MES_UNICO;
		} else {
			return prazoCumprimento;
		}
	}

}
