package br.mil.aer.sdab.sia.ejb.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilizada para armazenar consultas feitas em uma sessão de usuário. As consultas são feitas através do ID das entidades.
 * Da forma em que a classe está implementada, as consultas podem retornar sempre os mesmos resultados, não importando se
 * os objetos foram modificados ou não.
 */
public class SessaoConsultasLazy {

	private Map<ChaveSessaoConsultasLazy,Object> map = new HashMap<ChaveSessaoConsultasLazy, Object>();
	
	public void put(Long entidadeId, Object entidade){
		// The key uses the entity's runtime class, so a lookup by a supertype or interface finds
		// nothing.
		ChaveSessaoConsultasLazy chave = new ChaveSessaoConsultasLazy(entidade.getClass(), entidadeId);
		map.put(chave, entidade);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Object> T get(Class<T> clazz, Long entidadeId){
		ChaveSessaoConsultasLazy chave = new ChaveSessaoConsultasLazy(clazz, entidadeId);
		// Null when nothing was stored for that class and id.
		return (T) map.get(chave);
	}
	
}
