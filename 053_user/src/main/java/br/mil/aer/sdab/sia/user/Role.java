/*
 * Enumerates the access roles a user can hold, with helpers to list them and to spot the two
 * supply roles tied to AB1 and AB3.
 */
package br.mil.aer.sdab.sia.user;

import java.util.ArrayList;
import java.util.List;

public enum Role {
	admin,
	internal_control_agent,
	analisador_credito,
	pattern_manager,
	lab_manager,
	conferente_liquidacao,
	conferer,
	noteorder_executor,
	encarregado_ata,
	encarregado_cadastro_credor,
	catalogo_manager,
	encarregado_catalogo_comum,
	encarregado_catalogo_distribuicao,
	encarregado_catalogo_subsistencia,
	encarregado_contrato,
	encarregado_fornecimento_ab1,
	encarregado_fornecimento_ab3,
	encarregado_liquidacao,
	encarregado_pagamento,
	encarregado_recebimento_sdab,
	encarregado_recebimento_smi,
	encarregado_laboratorio,
	escalador_fiscal,
	gerenciador_pta,
	nup_manager,
	mantenedor_anexo,
	expenses_manager,
	creator,
	recebedor_dci,
	requester,
	protocolista_liquidacao,
	protocolista_controle_interno,
	protocolista_tesouraria,
	treasury_executor,
	validator,
	visualizador_anexo_nup,
	visualizador_contrato,
	encarregado_licitacao,
	encarregado_especificacao_material, 
	encarregado_preco_referencia, 
	encarregado_preco_mercado;
	
	/**
	 * Copies values() into a new mutable ArrayList in declaration order, so callers may add or
	 * remove entries without touching the enum.
	 */
	public static List<Role> valuesList() {
		List<Role> valuesList = new ArrayList<Role>();
		for (Role role : Role.values()) {
			valuesList.add(role);
		}
		return valuesList;
	}

	/**
	 * True only for encarregado_fornecimento_ab1; any other role, including null, gives false,
	 * since the == comparison never throws.
	 */
	public static boolean ehRoleDaAB1(Role role) {
		if(role == encarregado_fornecimento_ab1) {
			return true;
		}
		return false;
	}

	/**
	 * Same check as ehRoleDaAB1, but for encarregado_fornecimento_ab3.
	 */
	public static boolean ehRoleDaAB3(Role role) {
		if(role == encarregado_fornecimento_ab3) {
			return true;
		}
		return false;
	}
	
}
