/*
 * Marker interface extending TaskDefSpec without adding any members of its own.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks;

import br.mil.aer.sdab.sia.task.TaskDefSpec;

public interface CreateTaskDefSpec extends TaskDefSpec {

}
