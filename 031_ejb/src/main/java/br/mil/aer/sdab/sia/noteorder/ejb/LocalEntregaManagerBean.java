package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.dao.LocalEntregaDao;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;
import br.mil.aer.sdab.sia.noteorder.LocalEntregaManager;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless facade that passes lookups to LocalEntregaDao and returns its results unchanged.
 */
@Stateless
@LocalBinding(jndiBinding = "LocalEntregaManagerBean/local")
public class LocalEntregaManagerBean implements LocalEntregaManager, Serializable {

	private static final long serialVersionUID = 2800827646787098617L;
	
	@EJB private LocalEntregaDao dao;
	
	@Override
	public LocalEntrega buscarComId(Long id) {
		return dao.buscarComId(id);
	}

	@Override
	public List<LocalEntrega> buscarTodos() {
		return dao.buscarTodos();
	}

	/**
	 * The receiving roles bound the locations, as the receiving tasks do: recebedor_dci gives DCI,
	 * encarregado_recebimento_sdab or _smi give SDAB. A user with none of them may use all.
	 */
	@Override
	public List<DeliveryLocation> locaisPossiveisParaUsuario(User user) {
		List<DeliveryLocation> locais = new ArrayList<DeliveryLocation>();
		if (user.hasRole(Role.recebedor_dci)) {
			locais.add(DeliveryLocation.DCI);
		}
		if (user.hasRole(Role.encarregado_recebimento_sdab) || user.hasRole(Role.encarregado_recebimento_smi)) {
			locais.add(DeliveryLocation.SDAB);
		}
		if (locais.isEmpty()) {
			locais.addAll(Arrays.asList(DeliveryLocation.values()));
		}
		return locais;
	}

	/**
	 * No location (null) means every location, so it fits only a user who may use all of them.
	 */
	@Override
	public boolean isUsuarioCompativelComLocalEntrega(User user, DeliveryLocation deliveryLocation) {
		List<DeliveryLocation> locais = locaisPossiveisParaUsuario(user);
		if (deliveryLocation == null) {
			return locais.containsAll(Arrays.asList(DeliveryLocation.values()));
		}
		return locais.contains(deliveryLocation);
	}
	
}
