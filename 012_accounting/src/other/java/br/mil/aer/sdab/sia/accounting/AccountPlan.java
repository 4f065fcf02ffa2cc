/*
 * Account plan with settable description and account plan nature strings.
 */
package br.mil.aer.sdab.sia.accounting;

public interface AccountPlan {

	public void setDescription(String description);

	public String getDescription();

	public void setAccountPlanNature(String accountPlanNature);

	public String getAccountPlanNature();

}
