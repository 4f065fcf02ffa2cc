/*
 * Builds a JPQL query from an object whose class carries SearchFilterClass and whose getters carry
 * SearchFilter. createFilterQuery reads the entity name and alias, then asks generateFilterResults
 * to invoke each annotated getter and keep the non-null values. It appends one AND clause per kept
 * value, creates the query and hands it to setParameters, which binds each value. Both passes
 * build the parameter name the same way, so a name written into the text must match the one bound
 * later, including the From and To suffixes used for day ranges.
 */
package br.mil.aer.sdab.sia.common.filter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

public class SearchFilterProcessor {
	
	/**
	 * Holds the text of the most recently built query. It is set on every successful build and can
	 * be read within the package through getQryString.
	 */
	static String qryString;
	
	static String getQryString() {
		return qryString;
	}
	
	public static Query createFilterQuery(Object object,EntityManager em) {
		Query query;
		
		Class clazz=object.getClass();
		SearchFilterClass searchFilterClassAnnotation=(SearchFilterClass)clazz.getAnnotation(SearchFilterClass.class);
		
		if(searchFilterClassAnnotation!=null) {
			String entityName=searchFilterClassAnnotation.name();
			String entityLabel=searchFilterClassAnnotation.label();
			
			// A label equal to the literal "label" is treated as unset and replaced by the
			// lowercased entity name, so the name "TaskBean" gives the alias "taskbean".
			if(entityLabel.equals("label")) {
				entityLabel=entityName.toLowerCase();
			}
			
			List<SearchFilterResult> filterResults=null;
			try {
				filterResults=generateFilterResults(clazz,object);
			}
			catch(Exception e) {
				throw new RuntimeException(e);
			}
			
			StringBuffer queryBuffer=new StringBuffer();
			queryBuffer.append("SELECT "+entityLabel+" FROM "+entityName+" "+entityLabel);
			// The always-true condition lets every filter clause start with AND, whether or not it
			// comes first.
			queryBuffer.append(" WHERE 1 = 1 ");
			
			for (SearchFilterResult result:filterResults) {
				// A day-range filter becomes two comparisons: at or after the From value and
				// strictly before the To value. The annotation expression is the left-hand
				// property of both.
				if (result.getParameterTransform().equals(SearchFilterTransform.TEMPORAL_TIMESTAMP_TO_DATE)) {
					queryBuffer.append("AND "+entityLabel+"."+result.getExpression()+" >= :"+result.getParameterName()+"From");
					queryBuffer.append(" AND "+entityLabel+"."+result.getExpression()+" < :"+result.getParameterName()+"To ");
				}
				else {
					// The expression already carries its operator. An annotation value "status =
					// :parameter" on getStatus yields "AND alias.status =  :Status".
					queryBuffer.append("AND "+entityLabel+"."+result.getExpression()+" :"+result.getParameterName()+" ");
				}
			}
		
			qryString = queryBuffer.toString();
			
			query=em.createQuery(queryBuffer.toString());
			
			setParameters(query,filterResults);
		}
		else {
			throw new RuntimeException("\u00c9 necess\u00e1rio utilizar a anota\u00e7\u00e3o "+SearchFilterClass.class.getSimpleName()+" para utilizar um objeto como filtro");
		}
		
		return query;
	}

	private static List<SearchFilterResult> generateFilterResults(Class clazz,Object object) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException  {
		List<SearchFilterResult> searchFilterResults=new ArrayList<SearchFilterResult>();

		// Only methods declared on the filter class itself are scanned, and they come in no fixed
		// order, so the order of clauses can vary.
		Method[] methods=clazz.getDeclaredMethods();	    
	    
	    for (Method method:methods){
	    	SearchFilter methodSearchFilterAnnotation=method.getAnnotation(SearchFilter.class);
	    	
	    	if(methodSearchFilterAnnotation!=null) {
	    		Object methodReturn=method.invoke(object);
	    		
	    		if(!method.getName().startsWith("get"))
	    			throw new RuntimeException("A anotação searchFilter deve ser utilizada em métodos getters!");
	    		
	    		// Null getter results are skipped, so an unset field adds no condition and an
	    		// all-null filter matches every row.
	    		if(methodReturn!=null) {
		    		String parameterName=transformGetterIntoProperty(method.getName());

		    		SearchFilterResult result=new SearchFilterResult();
		    		// Removing the ":parameter" placeholder leaves the property and operator; the
		    		// named parameter is appended later from the getter name.
		    		result.setExpression(methodSearchFilterAnnotation.value().replace(":parameter", ""));
		    		result.setParameterName(parameterName);
		    		result.setParameterValue(methodReturn);
		    		result.setParameterTransform(methodSearchFilterAnnotation.transform());
		    		searchFilterResults.add(result);
	    		}
	    	}
	    }	
		
		return searchFilterResults;
	}
	
	private static String transformGetterIntoProperty(String getterName) {
		// Drops the three-character prefix, so "getStatus" returns "Status".
		String propertyName=getterName.substring(3);

		propertyName.replace(propertyName.substring(0,0),propertyName.substring(0,0).toLowerCase());
		
		return propertyName;
	}
	
	private static void setParameters(Query query,List<SearchFilterResult> filterResults) {
		for(SearchFilterResult result:filterResults) {
			switch(result.getParameterTransform()) {
				case NONE:
					query.setParameter(result.getParameterName(),result.getParameterValue());
					break;
				// The LIKE variants join the value with %, binding a String pattern. INIT_LIKE
				// matches values ending with it, FINISH_LIKE values starting with it, and
				// INIT_FINISH_LIKE values containing it.
				case INIT_LIKE:
					query.setParameter(result.getParameterName(),"%"+result.getParameterValue());
					break;
				case FINISH_LIKE:
					query.setParameter(result.getParameterName(),result.getParameterValue()+"%");
					break;
				case INIT_FINISH_LIKE:
					query.setParameter(result.getParameterName(),"%"+result.getParameterValue()+"%");
					break;
				case TEMPORAL_DATE:
					query.setParameter(result.getParameterName(),(Date)result.getParameterValue(),TemporalType.DATE);
					break;
				case TEMPORAL_CALENDAR:
					query.setParameter(result.getParameterName(),(Calendar)result.getParameterValue(),TemporalType.DATE);
					break;
				case TEMPORAL_TIMESTAMP_TO_DATE:
					Date from,to;
					Date data;
					
					data=(Date)result.getParameterValue();
					
					// Formatting to the day and reparsing with 00:00 truncates the value to
					// midnight in the default time zone. A value at 14:30 on some day gives From
					// at 00:00 that day and To at 00:00 the next day.
					SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
					SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy HH:mm");	    	
			    	
			    	try {
						from=parser.parse(formatter.format(data)+" 00:00");
					}
			    	catch(ParseException e) {
						throw new RuntimeException(e);
					}
					
					Calendar cal = Calendar.getInstance();
					cal.setTime(from);
					cal.add(Calendar.DATE,1);
					to = cal.getTime();
		        
					query.setParameter(result.getParameterName()+"From",from,TemporalType.DATE);
					query.setParameter(result.getParameterName()+"To", to,TemporalType.DATE);
					break;
				// Any transform not handled above fails the whole query.
				default:
					throw new RuntimeException("Transform nao suportado");
			}
		}
	}
	
}
