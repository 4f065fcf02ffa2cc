/*
 * Builds and saves the market-price list for tender objects. filtrarPrecosMercado finds objects by
 * tender number and product name through LicitacaoManager and takes each one's stored market
 * price, or a new unsaved entry wrapping the object. It sorts the list by detailed description.
 * salvarPrecosMercado takes such a list back and, entry by entry, merges it or deletes it through
 * GenericDao depending on its updated mean.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercadoBean;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PrecoMercadoManagerBean/local")
public class PrecoMercadoManagerBean  implements PrecoMercadoManager, Serializable {

	private static final long serialVersionUID = -1465159375432645786L;

	@EJB
	private LicitacaoManager licitacaoManager;
	
	@EJB
	private GenericDao genericDao;

	@Override
	public List<PrecoMercado> filtrarPrecosMercado(String numeroLicitacao, String nomeProduto){
		List<ObjetoLicitacao> objetosLicitacao = licitacaoManager.buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(numeroLicitacao, nomeProduto);
		
		List<PrecoMercado> precosMercado = new ArrayList<PrecoMercado>();
		for (ObjetoLicitacao objetoLicitacao : objetosLicitacao) {
			PrecoMercado precoMercado = objetoLicitacao.getPrecoMercado();
			// Objects without a stored market price still get an entry, with no id yet, so every
			// matched object shows up in the list.
			if(precoMercado == null){
				precoMercado = new PrecoMercadoBean(objetoLicitacao);
			}
			
			precosMercado.add(precoMercado);
		}
		
		Collections.sort(precosMercado , new Comparator<PrecoMercado>() {
				public int compare(PrecoMercado o1, PrecoMercado o2) {
					// Uses String.compareTo, so the order is case-sensitive and a null description
					// on either side throws.
					return o1.getObjetoLicitacao().getDescricaoDetalhada().compareTo(o2.getObjetoLicitacao().getDescricaoDetalhada());
				};
			});
		
		return precosMercado;
	}

	/** 
	 * Ver {@link PrecoMercado#getMediaAtualizada()}
	 */
	@Override
	public void salvarPrecosMercado(List<PrecoMercado> precosMercado){
		for (PrecoMercado precoMercado : precosMercado) {
			
			// compareTo rather than equals, so 0 and 0.00 both count as zero. A zero entry is
			// removed if it was saved before (has an id), or simply skipped if not; it is never
			// merged.
			if(precoMercado.getMediaAtualizada().compareTo(BigDecimal.ZERO) == 0 ){
				//Se ja tiver sido salvo precisa ser removido
				if(precoMercado.getId() != null){
					genericDao.remove(precoMercado);
				}
				
				continue;
			}
			
			// The updated mean is copied into the original mean before the merge, so after saving
			// both fields hold the same value.
			precoMercado.setMediaOriginal(precoMercado.getMediaAtualizada());
			genericDao.merge(precoMercado);
		}
	}
}
