/*
 * Contract returning the next numeric value of a sequence named by a type plus keys.
 */
package br.mil.aer.sdab.sia.sequence;

import java.util.List;

public interface SequenceGenerator
{
    Long nextValue(final SequenceType type, final List<? extends Object> keys);
}
