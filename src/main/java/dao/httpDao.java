/*
 * Chooses the server base URL for HTTP calls from the app-wide static IntroActivity.appType, once,
 * when an instance is built. The other fields hold request state: an HTTP context, a post-body
 * buffer, a URL builder, a log tag and a query URL.
 */
package dao;

import kr.co.lorbero.iot.IntroActivity;

public class httpDao {
	HttpContext httpContext;
	StringBuffer postDataBuilder;
	StringBuilder sbURL;
	String tag = "City Guardian Dao";

	/**
	 * Stays empty unless the constructor finds a branch for the current appType; a later change to
	 * appType affects only instances built after it.
	 */
	String hostUrl = "";
	String queryURL = "";

	public httpDao() {

		// Branches are tested in order. 3 and 12 share one host, and 4, 14 and 15 all share the
		// same partner path. Any value with no branch, such as 1, leaves hostUrl empty, just as 7
		// does explicitly.
		if ((IntroActivity.appType == 0)) {
			hostUrl = "http://server-a.example:8500/citym/city/";
		} else if ((IntroActivity.appType == 2)) {
			hostUrl = "http://server-b.example:8000/citym/city/";
		} else if ((IntroActivity.appType == 3) || (IntroActivity.appType == 12)) {
			hostUrl = "http://203.0.113.10:8000/citym/city/";
		} else if ((IntroActivity.appType == 4)) {
			hostUrl = "http://server-c.example:12000/citym/partner/";
		} else if (IntroActivity.appType == 5) {
			hostUrl = "http://server-d.example:8000/citym/city/";
		} else if (IntroActivity.appType == 6) {
			hostUrl = "http://server-e.example:8100/citym/city/";
		} else if (IntroActivity.appType == 7) {
			// 서버 주소 없음
			hostUrl = "";
		} else if (IntroActivity.appType == 8) {
			hostUrl = "http://server-f.example:3600/citym/city/";
		} else if (IntroActivity.appType == 9) {
			hostUrl = "http://server-g.example:8000/citym/city/";
		} else if (IntroActivity.appType == 10) {
			hostUrl = "http://203.0.113.11:8000/citym/city/";

		} else if (IntroActivity.appType == 11) {
			hostUrl = "http://server-h.example:8000/citym/city/";
		} else if (IntroActivity.appType == 13) {
			hostUrl = "http://server-i.example:8000/citym/city/";
		} else if (IntroActivity.appType == 14) {
			hostUrl = "http://server-c.example:12000/citym/partner/";
		} else if (IntroActivity.appType == 15) {
			hostUrl = "http://server-c.example:12000/citym/partner/";
		}

	}

}
