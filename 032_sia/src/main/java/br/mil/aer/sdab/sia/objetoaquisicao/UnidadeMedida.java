package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;
import br.mil.aer.sdab.sia.common.Unit;

import java.io.Serializable;

/**
 * A Unidade de Medida corresponde como um produto pode ser comprado, seja por quantidade unitaria ou por peso/volume/comprimento
 */
@Domain("catalogo")
public interface UnidadeMedida extends Serializable {

    String getDescricao();

    String getSigla();

    /**
     * Whether quantities in this unit may be fractional rather than whole.
     */
    boolean isFracional();

    Long getId();

    Unit toUnit();

    /**
     * A true value makes atualizarFlags mark the product as not belonging to the transelevador.
     */
    boolean isMetro();
}
