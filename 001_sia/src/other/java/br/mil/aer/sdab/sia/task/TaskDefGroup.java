/*
 * Fixed groupings of TaskDef constants, one per constant body. Each override of getTasks builds a
 * new ArrayList on every call, so a caller can modify the returned list without affecting other
 * callers. The groups hold 4, 1, 3 and 6 defs, and no def appears in two groups. Most TaskDef
 * constants belong to no group here.
 */
package br.mil.aer.sdab.sia.task;

import java.util.ArrayList;
import java.util.List;

public enum TaskDefGroup {

	CONTROLE_INTERNO {
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_CREATE);
			lista.add(TaskDef.PURCHASEREQUEST_REQUEST);
			lista.add(TaskDef.PURCHASEREQUEST_CONFER);
			lista.add(TaskDef.PURCHASEREQUEST_VALIDATE);
			return lista;
		}
	},

	AGENTE_DIRETOR {
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_APPROVE);
			return lista;
		}
	},

	LICICATAO {
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_ASSOCIATE);
			lista.add(TaskDef.NOTEORDER_START);
			lista.add(TaskDef.NOTEORDER_EXECUTE);
			return lista;
		}
	},

	LABORATORIO {
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA);
			lista.add(TaskDef.NF_INSERIR_LAUDO_HOMOLOGACAO);
			lista.add(TaskDef.NF_REVISAR_HOMOLOGACAO);
			lista.add(TaskDef.NF_APROVAR_HOMOLOGACAO);
			lista.add(TaskDef.NF_CONFIRMAR_ASSINATURA_TERMO);
			lista.add(TaskDef.NF_RECEBER_AMOSTRAS_MATERIAL);
			return lista;
		}
	};

	/**
	 * Abstract, so every constant must supply its own list.
	 */
	public abstract List<TaskDef> getTasks();

	public static List<TaskDefGroup> valuesList() {

		// This copies values() into a mutable list in declaration order: CONTROLE_INTERNO,
		// AGENTE_DIRETOR, LICICATAO, LABORATORIO.
		List<TaskDefGroup> valuesList = new ArrayList<TaskDefGroup>();

		for (TaskDefGroup taskDefGroup : TaskDefGroup.values()) {
			valuesList.add(taskDefGroup);
		}

		return valuesList;
	}
}
