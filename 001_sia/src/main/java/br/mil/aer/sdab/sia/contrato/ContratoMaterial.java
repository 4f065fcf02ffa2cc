/*
 * Marks a Contrato subtype that adds no members, so code can tell this kind apart only by its
 * type.
 */
package br.mil.aer.sdab.sia.contrato;

public interface ContratoMaterial extends Contrato {

}
