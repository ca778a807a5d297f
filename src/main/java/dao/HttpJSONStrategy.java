/*
 * Callback that turns a raw HTTP response body into the result object returned by HttpContext.
 */
package dao;

/**
 * Callback HttpContext interface  
 */

public interface HttpJSONStrategy {
	
	public Object makeJSONStatement(String re_result) throws Exception;
	
}
