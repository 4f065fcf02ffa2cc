/*
 * Declares no members beyond those of EntityManagerWrapper; only the type name differs.
 */
package br.mil.aer.sdab.sia.data.ejb;

public interface EntityManagerWrapperLocal extends EntityManagerWrapper {

}
