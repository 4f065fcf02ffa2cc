/*
 * Declares lookups of all LocalEntrega entries or one entry by id, plus checks of which
 * DeliveryLocation values a User may use.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.user.User;

import java.util.List;

public interface LocalEntregaManager
{
    List<LocalEntrega> buscarTodos();

    LocalEntrega buscarComId(Long id);

    boolean isUsuarioCompativelComLocalEntrega(User user, DeliveryLocation deliveryLocation);

    List<DeliveryLocation> locaisPossiveisParaUsuario(User user);
}
