/*
 * Stateless session bean that serves legal-reason lookups and saves by passing each call straight
 * to the injected TenderDao, with no logic of its own. createLegalReason only builds a new,
 * unsaved LegalReasonBean, which callers fill in and then hand to saveLegalEntity.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.LegalReasonManager;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "LegalReasonManagerBean/local")
public class LegalReasonManagerBean implements LegalReasonManager, Serializable{

	private static final long serialVersionUID = -1619676198579309356L;
	
	@EJB
	TenderDao dao;
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LegalReasonManager#findLegalReasonById(java.lang.Long)
	 */
	@Override
	public LegalReason findLegalReasonById(Long id){
		return dao.findLegalReasonById(id);
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LegalReasonManager#findLegalReasons(br.mil.aer.sdab.sia.tender.TenderProcessType)
	 */
	@Override
	public List<LegalReason> findLegalReasons(TenderProcessType type){
		// Any filtering by process type is done inside the DAO query.
		return  dao.findLegalReasons(type);
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LegalReasonManager#createLegalReason()
	 */
	@Override
	public LegalReason createLegalReason(){
		// The instance is not persisted here; it exists only in memory until saveLegalEntity is
		// called.
		return new LegalReasonBean();
		
	}
		
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LegalReasonManager#saveLegalEntity(br.mil.aer.sdab.sia.tender.LegalReason)
	 */
	@Override
	public LegalReason saveLegalEntity(LegalReason legalReason){
		// Returns whatever instance the DAO gives back, not necessarily the argument.
		return dao.saveLegalEntity(legalReason);
	}
	

}
