package br.mil.aer.sdab.sia.common.filter;

/**
 * One condition found by SearchFilterProcessor: the expression of a getter's SearchFilter, the
 * named parameter it binds, the getter's value and how that value is bound.
 */
public class SearchFilterResult {

	private String expression;

	private String parameterName;

	private Object parameterValue;

	private SearchFilterTransform parameterTransform;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public Object getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(Object parameterValue) {
		this.parameterValue = parameterValue;
	}

	public SearchFilterTransform getParameterTransform() {
		return parameterTransform;
	}

	public void setParameterTransform(SearchFilterTransform parameterTransform) {
		this.parameterTransform = parameterTransform;
	}

}
