/*
 * Internal plan with settable department, code and name; AccountManager finds one by code.
 */
package br.mil.aer.sdab.sia.accounting;

public interface InternalPlan  {

	public abstract String getDepartment();
	public abstract void setDepartment(String department);
	public abstract String getCode();
	public abstract void setCode(String code);
	public abstract String getName();
	public abstract void setName(String name);
}
