/*
 * Implemented by entities that supply a comparator for each sort key and direction.
 */
package br.mil.aer.sdab.sia.common;

import java.util.Comparator;

public interface EntidadeComOrdenacaoManual {
    Comparator<EntidadeComOrdenacaoManual> getComparador(ChaveOrdenacaoManual chave, boolean estahAscendente);
}
