/*
 * Runs HTTP GET requests with the Apache client and passes the response body to a HttpJSONStrategy
 * callback, which converts it into the object the caller wants. workGet requests an address the
 * caller has already built. workGetLink builds a fixed link address from the app type, the given
 * host URL and a raw parameter string. Both methods log and swallow every error. They return null
 * when the request fails, the body is empty, the body contains "none", or the callback throws.
 */
package dao;

import android.util.Log;

import java.net.URI;
import java.util.Date;

import kr.co.lorbero.iot.IntroActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpContext {
	
	Date now = new Date();
	String tag = "Security Guardian HttpContext";
	
	/**
	 * A new client is created on every call. The whole StringBuilder content is used as the URI,
	 * so it must be a complete, already-encoded address; otherwise URI parsing throws and the
	 * method returns null.
	 */
	public Object workGet(StringBuilder sb, HttpJSONStrategy httpJSONStrategy) {
		Object ojb = null;

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		
		// Starts empty so that a failed request falls through to the length check below and yields
		// null, instead of handing a missing body to the callback.
		String re_result = "";
		
		try{

			get.setURI(new URI(sb.toString()) );
			
			Log.i(tag, "http get URL "+sb);
			HttpResponse re = client.execute(get);
			HttpEntity data_get = re.getEntity();
			re_result = EntityUtils.toString(data_get);
			
			Log.i(tag, "http get result " + re_result);
			
		}catch(Exception e){
			Log.e(tag, "workGet" + e.toString());
		}
		
		// The check matches "none" anywhere in the body, not only as the whole body. For example,
		// {"status":"nonempty"} contains it and is treated as no data.
		if(re_result.length() != 0 && re_result.contains("none") !=true){
		
			try {
				ojb = httpJSONStrategy.makeJSONStatement(re_result.toString());
			} catch (Exception e) {
				Log.e(tag, "httpJSONStrategy.makeJSONStatement " + e.toString()+ e.getStackTrace() + e.getCause() );
			}
		

		}
		
		return ojb;
	}
	
	/* HTTP Get Response Start */
	/****************************************************************
 	 * Get  http response  
 	 * @param hostUrl,  param, httpJSON instance ( Callback HttpJson Interface Instance )
 	 ****************************************************************			
 	 */ 
	 public Object workGetLink(String hostUrl, String param, HttpJSONStrategy httpJSONStrategy) {
		Object ojb = null;
	
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		
		String re_result = "";
		
		// The app type from IntroActivity is always the first query parameter, ahead of anything
		// the caller supplies.
		String linkURL = "https://app.vendor.example/Home/Link1?appType=" + IntroActivity.appType;
		
		try{

			linkURL += "&baseURL=" + hostUrl; 
			// hostUrl is appended without URL-encoding and param is appended verbatim. param must
			// therefore start with its own & separator, or its text becomes part of the baseURL
			// value.
			linkURL += param;
			
			get.setURI(new URI(linkURL) );
			
			Log.i(tag, "http get URL "+linkURL);
			HttpResponse re = client.execute(get);
			HttpEntity data_get = re.getEntity();
			re_result = EntityUtils.toString(data_get);
			
			Log.i(tag, "http get result " + re_result);
			
		}catch(Exception e){
			Log.e(tag, "workGet" + e.toString());
		}
		
		if(re_result.length() != 0 && re_result.contains("none") !=true){
		
			try {
				ojb = httpJSONStrategy.makeJSONStatement(re_result.toString());
			} catch (Exception e) {
				Log.e(tag, "httpJSONStrategy.makeJSONStatement " + e.toString()+ e.getStackTrace() + e.getCause() );
			}
		

		}
		
		return ojb;
	}	
	 /* HTTP Get Response End */

}
