/*
 * Sorts task definitions into four fixed groups. Each constant overrides the abstract getTasks
 * with its own hard-coded list: CONTROLE_INTERNO has 10 entries, AGENTE_DIRETOR 7, LICICATAO 22
 * and LABORATORIO 6. The groups do not cover every TaskDef; NF_EMITIR_TERMO_RECEBIMENTO and the
 * PAGAMENTO_ entries, for example, appear in none. valuesList exposes the groups themselves as a
 * list.
 */
package br.mil.aer.sdab.sia.task;

import java.util.ArrayList;
import java.util.List;

public enum TaskDefGroup {
	CONTROLE_INTERNO{
		@Override
		public List<TaskDef> getTasks() {
			// A new ArrayList is built on every call, so callers may change the result without
			// touching the group; entries come back in the order added.
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_CREATE);
			lista.add(TaskDef.PURCHASEREQUEST_REQUEST);
			lista.add(TaskDef.PURCHASEREQUEST_CONFER);
			lista.add(TaskDef.PURCHASEREQUEST_VALIDATE);
			lista.add(TaskDef.CONCURRENCY_CHECK);
			lista.add(TaskDef.NOCONCURRENCY_CHECK);
			lista.add(TaskDef.NONEXIGIBILITY_CHECK);
			lista.add(TaskDef.PRICETAKING_CHECK);
			lista.add(TaskDef.INVITE_CHECK);
			lista.add(TaskDef.NOTAPPLYABLE_CHECK);
			return lista;
		}
	},
	AGENTE_DIRETOR{
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_APPROVE);
			lista.add(TaskDef.CONCURRENCY_APPROVE);
			lista.add(TaskDef.NOCONCURRENCY_APPROVE);
			lista.add(TaskDef.NONEXIGIBILITY_APPROVE);
			lista.add(TaskDef.PRICETAKING_APPROVE);
			lista.add(TaskDef.INVITE_APPROVE);
			lista.add(TaskDef.NOTAPPLYABLE_APPROVE);
			return lista;
		}
	},
	LICICATAO{
		@Override
		public List<TaskDef> getTasks() {
			List<TaskDef> lista = new ArrayList<TaskDef>();
			lista.add(TaskDef.PURCHASEREQUEST_ASSOCIATE);
			lista.add(TaskDef.PURCHASEREQUEST_PRINT);
			lista.add(TaskDef.CONCURRENCY_SUPPLIER_NOTIFY);
			lista.add(TaskDef.NOCONCURRENCY_SUPPLIER_NOTIFY);
			lista.add(TaskDef.NONEXIGIBILITY_SUPPLIER_NOTIFY);
			lista.add(TaskDef.PRICETAKING_SUPPLIER_NOTIFY);
			lista.add(TaskDef.INVITE_SUPPLIER_NOTIFY);
			lista.add(TaskDef.NOTAPPLYABLE_SUPPLIER_NOTIFY);
			lista.add(TaskDef.CONCURRENCY_SPECIFY);
			lista.add(TaskDef.NOCONCURRENCY_SPECIFY);
			lista.add(TaskDef.NONEXIGIBILITY_SPECIFY);
			lista.add(TaskDef.PRICETAKING_SPECIFY);
			lista.add(TaskDef.INVITE_SPECIFY);
			lista.add(TaskDef.NOTAPPLYABLE_SPECIFY);
			lista.add(TaskDef.CONCURRENCY_VALIDATE);
			lista.add(TaskDef.NOCONCURRENCY_VALIDATE);
			lista.add(TaskDef.NONEXIGIBILITY_VALIDATE);
			lista.add(TaskDef.PRICETAKING_VALIDATE);
			lista.add(TaskDef.INVITE_VALIDATE);
			lista.add(TaskDef.NOTAPPLYABLE_VALIDATE);
			lista.add(TaskDef.NOTEORDER_START);
			lista.add(TaskDef.NOTEORDER_EXECUTE);
			return lista;
		}
	},
	LABORATORIO{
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
	 * Every constant must override this; adding a constant without a body does not compile.
	 */
	public abstract List<TaskDef> getTasks();

	/**
	 * Returns a new mutable list in declaration order, which the array from values() cannot give
	 * as a List.
	 */
	public static List<TaskDefGroup> valuesList() {
		List<TaskDefGroup> valuesList = new ArrayList<TaskDefGroup>();
		for(TaskDefGroup taskDefGroup : TaskDefGroup.values()){
			valuesList.add(taskDefGroup);
		}
		return valuesList;
	}
}
