/*
 * Declares a delivery location with an id, a name and an abbreviation. It is serializable,
 * comparable and convertible to the DeliveryLocation enum.
 */
package br.mil.aer.sdab.sia.noteorder;

import java.io.Serializable;

public interface LocalEntrega extends Serializable, Comparable<LocalEntrega>
{
    Long getId();

    void setId(Long id);

    String getNome();

    void setNome(String nome);

    String getSigla();

    void setSigla(String sigla);

    DeliveryLocation toDeliveryLocation();
}
