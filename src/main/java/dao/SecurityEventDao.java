/*
 * Client calls to a remote HTTP service that fetch security events, customer and sensor data, and
 * send account and command requests. Each public method sets the inherited queryURL to an endpoint
 * name, rebuilds the inherited sbURL and postDataBuilder, and passes the URL to httpContext with
 * an anonymous HttpJSONStrategy that turns the response text into model objects, a string or an
 * int status. Most requests put a string map into a one-element list, serialize it with
 * json-simple, encrypt it with the shared aes helper and append it hex-encoded as msg. Some
 * responses are decrypted before JSON parsing and others are parsed as plain text. Because
 * queryURL, sbURL and postDataBuilder are instance fields rewritten by every call, two calls
 * running at once on one instance would overwrite each other's URL.
 */
package dao;

import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kr.co.lorbero.iot.BaseActivity;
import kr.co.lorbero.iot.IntroActivity;

import logic.EncodeDecodeAES;

import model.AdInfo;
import model.Customer;
import model.EventIOT;
import model.SMSServerInfo;
import model.SecurityEvent;
import model.Sensor;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class SecurityEventDao extends httpDao {

    /**
     * One cipher helper, built in the constructor, shared by every request to encrypt msg payloads
     * and by several response parsers to decrypt replies.
     */
    EncodeDecodeAES aes;

    /**
     * Sets an empty endpoint name, which every request method overwrites before building its URL.
     * Creates one HttpContext per DAO, so all requests from this instance go through it.
     */
    public SecurityEventDao() {
        aes = new EncodeDecodeAES();
        super.queryURL = "";
        httpContext = new HttpContext();
    }

    /**
     * Fetches events for one terminal and reader zone within a date range and returns them as a
     * list. The reply is AES-decrypted and parsed as a JSON array, one SecurityEvent per element.
     * Only keyword is URL-encoded; termid, zone, the dates and sender are appended as given. If
     * building the request or the workGet call throws, the error is logged and an empty list is
     * returned.
     */
    public ArrayList<SecurityEvent> getEventByPeriod(String termid, String zone, String startDate, String endDate, int maxRowNumb, String keyword, String sender) throws Exception {
        Log.i("City Guardian", "Start SecurityEventDao getEventByTypeAndPeriod " + termid);

        super.queryURL = "getEventListByTerminalID.html?";
        ArrayList<SecurityEvent> resultList = new ArrayList<>();
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();
            // Removes '-' and ':' only, so a value shaped like yyyy-MM-dd HH:mm becomes yyyyMMdd
            // HHmm, and any space is kept.
            startDate = startDate.replace("-", "").replace(":", "");
            endDate = endDate.replace("-", "").replace(":", "");
            postDataBuilder.append("&term_id=" + termid);
            postDataBuilder.append("&reader_id=" + zone);
            postDataBuilder.append("&startDate=" + startDate);
            postDataBuilder.append("&endDate=" + endDate);
            postDataBuilder.append("&count=" + maxRowNumb);
            // URLEncoder.encode throws NullPointerException for a null keyword; the outer catch
            // then makes the method return the empty resultList.
            postDataBuilder.append("&keyword=" + URLEncoder.encode(keyword, "utf-8"));
            // The phoneNumber parameter is sent only when appType is 4, 14 or 15; for any other
            // value, sender is ignored.
            if (IntroActivity.appType == 4 || IntroActivity.appType == 14 || IntroActivity.appType == 15) {
                postDataBuilder.append("&phoneNumber=" + sender);
            }
            // queryURL ends in '?' and every parameter starts with '&', so the URL has the form
            // host + endpoint?&term_id=...&reader_id=....
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            // The strategy receives the raw response body. Its result is cast back to the list
            // type here, so it must return an ArrayList.
            ArrayList<SecurityEvent> ret = (ArrayList<SecurityEvent>) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    ArrayList<SecurityEvent> aList = new ArrayList<>();
                    try {
                        // The inner try covers decryption, parsing and the loop. A failure there
                        // is logged and the events built so far are returned, instead of the
                        // exception reaching the outer catch.
                        String jsonStr2 = new String(aes.decrypt(jsonStr));
                        Log.i("city.guardian", "customer getEventListByTerminalID " + jsonStr + "\n" + jsonStr2);
                        JSONArray array = (JSONArray) JSONValue.parse(jsonStr2);

                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o1 = (JSONObject) array.get(i);
                            SecurityEvent event = new SecurityEvent();
                            // Each optional field is set only when its key is present, so an
                            // absent key leaves that property at the SecurityEvent default.
                            if (o1.get("TerminalID") != null)
                                event.setDevice_id((String) o1.get("TerminalID"));
                            if (o1.get("EventType") != null)
                                event.setEvent_type(URLDecoder.decode((String) o1.get("EventType"), "utf-8"));
                            if (o1.get("EventCode") != null)
                                event.setEvent_code((String) o1.get("EventCode"));
                            // EventDate is parsed with no null check, using the shared
                            // BaseActivity.df. A missing or unparseable date throws and ends the
                            // loop, so only the earlier elements are returned.
                            event.setEvent_date(BaseActivity.df.parse((String) o1.get("EventDate")));
                            if (o1.get("Zone") != null)
                                event.setZone_id((String) o1.get("Zone"));
                            if (o1.get("SensorType") != null)
                                event.setSensor_type(URLDecoder.decode((String) o1.get("SensorType"), "utf-8"));
                            if (o1.get("SensorLocation") != null)
                                event.setZone_loc(URLDecoder.decode((String) o1.get("SensorLocation"), "utf-8"));
                            if (o1.get("UserID") != null)
                                event.setUser_id((String) o1.get("UserID"));
                            if (o1.get("UserName") != null)
                                event.setUser_name(URLDecoder.decode((String) o1.get("UserName"), "utf-8"));
                            // A memo is URL-decoded and stored only when present and non-empty. An
                            // empty string leaves the memo unset.
                            if (o1.get("memo") != null) {
                                String memo = (String) o1.get("memo");
                                if (memo.length() > 0) {
                                    memo = URLDecoder.decode(memo, "utf-8");
                                    event.setMemo(memo);
                                }
                            }

                            aList.add(event);
                        }
                    } catch (Exception e) {
                        Log.e(tag, e.toString());
                    }
                    return aList;
                }
            });
            // Returns the strategy's list directly. The empty resultList is used only when an
            // exception reaches the outer catch.
            return ret;
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return resultList;
    }

    /**
     * Fetches events for several terminals in one request, with the same date and keyword handling
     * as getEventByPeriod. Unlike that method, ret starts as null, so a failure reaching the outer
     * catch returns null, not an empty list. The reply is decrypted and parsed the same way, but
     * EventCode and memo are not read.
     */
    public ArrayList<SecurityEvent> getEventListByTermList(List<String> termList, String startDate, String endDate, int maxRowNumb, String keyword) throws Exception {
        Log.i("City Guardian", "Start SecurityEventDao getEventListByTermList ");
        super.queryURL = "getEventListByTermList.html?";
        ArrayList<SecurityEvent> ret = null;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            // Joins the terminal ids with commas and no trailing comma. For example, [A, B, C]
            // becomes "A,B,C", a single id is sent alone, and an empty list sends an empty msg.
            String msg = "";
            int cnt = 0;
            for (String term_id : termList) {
                msg += term_id;
                if (cnt < termList.size() - 1)
                    msg += ",";
                cnt++;
            }
            startDate = startDate.replace("-", "").replace(":", "");
            endDate = endDate.replace("-", "").replace(":", "");
            // The joined ids are appended without URL encoding, so the ids must already be safe to
            // place in a query string.
            postDataBuilder.append("&msg=" + msg);
            postDataBuilder.append("&startDate=" + startDate);
            postDataBuilder.append("&endDate=" + endDate);
            postDataBuilder.append("&count=" + maxRowNumb);
            postDataBuilder.append("&keyword=" + URLEncoder.encode(keyword, "utf-8"));
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            ret = (ArrayList<SecurityEvent>) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    ArrayList<SecurityEvent> aList = new ArrayList<>();
                    try {
                        String jsonStr2 = new String(aes.decrypt(jsonStr));
                        Log.i("city.guardian", "customer getEventListByTermList " + jsonStr + "\n" + jsonStr2);
                        JSONArray array = (JSONArray) JSONValue.parse(jsonStr2);

                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o1 = (JSONObject) array.get(i);
                            SecurityEvent event = new SecurityEvent();
                            // The device id is TerminalID with ReaderID appended when present. For
                            // example, TerminalID "T1" and ReaderID "02" give "T102", and a
                            // missing ReaderID gives "T1".
                            if (o1.get("TerminalID") != null)
                                event.setDevice_id((String) o1.get("TerminalID") + (o1.get("ReaderID") != null ? (String) o1.get("ReaderID") : ""));
                            if (o1.get("EventType") != null)
                                event.setEvent_type(URLDecoder.decode((String) o1.get("EventType"), "utf-8"));
                            // As in getEventByPeriod, a missing or unparseable EventDate throws
                            // and stops the loop; events already added are still returned.
                            event.setEvent_date(BaseActivity.df.parse((String) o1.get("EventDate")));
                            if (o1.get("Zone") != null)
                                event.setZone_id((String) o1.get("Zone"));
                            if (o1.get("SensorType") != null)
                                event.setSensor_type(URLDecoder.decode((String) o1.get("SensorType"), "utf-8"));
                            if (o1.get("SensorLocation") != null)
                                event.setZone_loc(URLDecoder.decode((String) o1.get("SensorLocation"), "utf-8"));
                            if (o1.get("UserID") != null)
                                event.setUser_id((String) o1.get("UserID"));
                            if (o1.get("UserName") != null)
                                event.setUser_name(URLDecoder.decode((String) o1.get("UserName"), "utf-8"));
                            aList.add(event);
                        }
                    } catch (Exception e) {
                        Log.e(tag, e.toString());
                    }
                    return aList;
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        // null when an exception was caught, otherwise the list from the strategy.
        return ret;
    }

    /**
     * Loads one customer's details by terminal id, with padding concatenated directly after the
     * id. The reply is decrypted and parsed as a JSON array. If the reply or the request fails and
     * the exception reaches this method, it is logged and null is returned.
     */
    public Customer customerInfo(String termid, String padding) throws Exception {
        Log.i("City Guardian", "Start SecurityEventDao customerInfo " + termid);
        super.queryURL = "customerInfo.html?";
        Customer c = null;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();
            // This first parameter has no leading '&', so this URL has the form
            // endpoint?term_id=..., unlike the other methods.
            postDataBuilder.append("term_id=" + termid + padding);

            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());
            Log.i("city.guardian", "customer customerInfo " + sbURL);

            // The strategy has no try around decryption or parsing, so a decrypt failure or a
            // non-array reply escapes makeJSONStatement. What workGet does with it is up to
            // HttpContext; if it is rethrown, the outer catch returns null.
            c = (Customer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    String jsonStr2 = new String(aes.decrypt(jsonStr));
                    Log.i("city.guardian", "customer customerInfo");
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr2);
                    Customer ret = null;
                    // ret is replaced on each element, so the last array element wins. An empty
                    // array returns null.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o1 = (JSONObject) array.get(i);
                        ret = new Customer();

                        // The per-element try means a failure part-way leaves ret as a partly
                        // filled Customer. That object is still returned if it is the last
                        // element.
                        try {
                            ret.setCustomerID((String) o1.get("cust_id"));
                            ret.setTerminalID((String) o1.get("term_id"));
                            // These text fields are URL-decoded twice. For example, "%2541"
                            // becomes "%41" after the first pass and then "A". The outer
                            // single-argument decode uses the platform default charset. A missing
                            // field makes decode throw, so the fields below it stay unset.
                            ret.setCustomerName(URLDecoder.decode(URLDecoder.decode((String) o1.get("cust_nm"), "utf-8")));
                            ret.setCompanyName(URLDecoder.decode(URLDecoder.decode((String) o1.get("company_nm"), "utf-8")));
                            ret.setPhoneNumber1((String) o1.get("cust_tel"));
                            ret.setPhoneNumber2((String) o1.get("cust_cp"));
                            ret.setEmergencyContact((String) o1.get("cust_urgency_tel"));
                            ret.setLocationCode((String) o1.get("area_id"));
                            ret.setLocationName(URLDecoder.decode(URLDecoder.decode((String) o1.get("area_nm"), "utf-8")));
                            ret.setAddress(URLDecoder.decode(URLDecoder.decode((String) o1.get("cust_corp_addr"), "utf-8")));
                            ret.setRemotePassword((String) o1.get("remote_pwd"));
                            ret.setMajorEventStatus((String) o1.get("majorEventStatus"));
                            ret.setCurrentEventStatus((String) o1.get("currentEventStatus"));
                            ret.setCurrentEventType(URLDecoder.decode(URLDecoder.decode((String) o1.get("currentEventType"), "utf-8")));
                            // Both timestamps are parsed without a null check, so either one
                            // missing or malformed ends filling this Customer.
                            ret.setCurrentEventStatusUpdate(BaseActivity.df.parse((String) o1.get("currentEventStatusUpdate")));
                            ret.setLastEvent((String) o1.get("LastEvent"));
                            ret.setLastEventType(URLDecoder.decode(URLDecoder.decode((String) o1.get("LastEventType"), "utf-8")));
                            ret.setLastUpdateTime(BaseActivity.df.parse((String) o1.get("LastUpdateTime")));

                            if (o1.get("CallCenter") != null)
                                ret.setCallCenter((String) o1.get("CallCenter"));
                            if (o1.get("camType") != null)
                                ret.setCamType((String) o1.get("camType"));

                            // Temperature, humidity, threshold, status and remote fields are read
                            // only when appType is not 4. With appType 4 they keep their Customer
                            // defaults.
                            if (IntroActivity.appType != 4) {
                                ret.setTemperature((String) o1.get("temperature"));
                                if (o1.get("temperatureInside") != null)
                                    ret.setTemperatureInside((String) o1.get("temperatureInside"));
                                ret.setHumidity((String) o1.get("humidity"));
                                if (o1.get("iotDevice") != null)
                                    ret.setIotDevice((String) o1.get("iotDevice"));

                                if (o1.get("InsideTemperatureHigh") != null)
                                    ret.setInsideTemperatureHigh((String) o1.get("InsideTemperatureHigh"));
                                if (o1.get("InsideTemperatureLow") != null)
                                    ret.setInsideTemperatureLow((String) o1.get("InsideTemperatureLow"));
                                if (o1.get("OutsideTemperatureHigh") != null)
                                    ret.setOutsideTemperatureHigh((String) o1.get("OutsideTemperatureHigh"));
                                if (o1.get("OutsideTemperatureLow") != null)
                                    ret.setOutsideTemperatureLow((String) o1.get("OutsideTemperatureLow"));
                                if (o1.get("HumidityHigh") != null)
                                    ret.setHumidityHigh((String) o1.get("HumidityHigh"));
                                if (o1.get("HumidityLow") != null)
                                    ret.setHumidityLow((String) o1.get("HumidityLow"));

                                if (o1.get("InsideTemperatureUse") != null)
                                    ret.setInsideTemperatureUse((String) o1.get("InsideTemperatureUse"));
                                if (o1.get("OutsideTemperatureUse") != null)
                                    ret.setOutsideTemperatureUse((String) o1.get("OutsideTemperatureUse"));
                                if (o1.get("HumidityUse") != null)
                                    ret.setHumidityUse((String) o1.get("HumidityUse"));
                                if (o1.get("InsideTemperatureStatus") != null)
                                    ret.setInsideTemperatureStatus((String) o1.get("InsideTemperatureStatus"));
                                if (o1.get("OutsideTemperatureStatus") != null)
                                    ret.setOutsideTemperatureStatus((String) o1.get("OutsideTemperatureStatus"));
                                if (o1.get("HumidityStatus") != null)
                                    ret.setHumidityStatus((String) o1.get("HumidityStatus"));

                                if (o1.get("FireStatus") != null)
                                    ret.setFireStatus((String) o1.get("FireStatus"));
                                if (o1.get("C5Status") != null)
                                    ret.setC5Status((String) o1.get("C5Status"));

                                // UserRemoteOn is true only when the string is exactly "1"; any
                                // other present value gives false.
                                if (o1.get("UserRemoteOn") != null)
                                    ret.setUserRemoteOn(((String) o1.get("UserRemoteOn")).contentEquals("1"));
                            }

                        } catch (Exception e) {
                            Log.e(tag, e.toString());
                        }
                    }
                    return ret;
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return c;
    }


    /**
     * Registers a user for a terminal, with padding appended to the id as in customerInfo. The
     * reply body is parsed as an int without decryption. Any caught failure returns the initial 0.
     * register_id is always sent as an empty string.
     */
    public int RegisterUser(String alarmId, String padding, String userName, String phoneNumber, String fcm_token) throws Exception {
        Log.i(tag, "Start SecurityEventDao RegisterUser " + alarmId);
        super.queryURL = "RegisterUser.html?";
        int result = 0;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();

            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("term_id", alarmId + padding);
            jsonHash.put("userName", userName);
            jsonHash.put("userPhoneNo", phoneNumber);
            jsonHash.put("register_id", "");
            jsonHash.put("gtoken", fcm_token);
            list.add(jsonHash);
            // Produces a JSON array holding one object, such as
            // [{"term_id":"...","userName":"..."}]. HashMap gives no fixed key order.
            String jsonStr = JSONValue.toJSONString(list);

            // Encrypts the JSON, then hex-encodes the cipher bytes so the payload uses only hex
            // digits and can be appended to the URL without URL encoding.
            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);

            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            // The result is cast to Integer and unboxed. A null result throws
            // NullPointerException, which the catch turns into the initial 0.
            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    // The body must be a bare integer string; anything else makes parseInt throw
                    // NumberFormatException.
                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return result;
    }

    /**
     * Checks a user's credentials for a terminal using the encrypted msg pattern and returns the
     * server's integer reply. result starts at 99, so any caught failure returns 99 here, not the
     * 0 used by the other int-returning methods.
     */
    public int AuthUser(String alarmId, String phoneNumber, String password) throws Exception {
        Log.i(tag, "Start SecurityEventDao AuthUser " + alarmId + "/" + phoneNumber);
        super.queryURL = "AuthUser.html?";
        int result = 99;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("term_id", alarmId);
            jsonHash.put("userPhoneNo", phoneNumber);
            jsonHash.put("password", password);
            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return result;
    }

    /**
     * Lists the terminals linked to a phone number. Only phoneNumber comes from the caller;
     * term_id and password are fixed literals. It uses workGetLink, not workGet, and passes the
     * URL as a String with an empty second argument. A caught failure returns null.
     */
    public List<Customer> GetAllList(String phoneNumber) throws Exception {
        Log.i(tag, "Start SecurityEventDao GetAllList " + phoneNumber);
        super.queryURL = "GetAllList.html?";
        List<Customer> customerList = null;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> jsonlist = new LinkedList<>();

            Map<String, String> jsonHash = new HashMap<>();
            // corp_id is added only for appType 14 or 15, with a different literal for each. Other
            // app types send no corp_id.
            if (IntroActivity.appType == 14)
                jsonHash.put("corp_id", "113");
            else if (IntroActivity.appType == 15)
                jsonHash.put("corp_id", "124");
            jsonHash.put("term_id", "00000200");
            jsonHash.put("userPhoneNo", phoneNumber);
            jsonHash.put("password", "1234");
            jsonlist.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(jsonlist);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());
            customerList = (List<Customer>) httpContext.workGetLink(sbURL.toString(), "", new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    // The reply is decrypted and parsed with no per-element try. A missing
                    // companyName makes the double decode throw and discards the whole list.
                    String jsonStr2 = new String(aes.decrypt(jsonStr));
                    Log.i("city.guardian", "customer GetAllList");
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr2);
                    List<Customer> ret = new LinkedList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o1 = (JSONObject) array.get(i);
                        Customer c = new Customer();
                        c.setCustomerID((String) o1.get("CustomerID"));
                        c.setTerminalID((String) o1.get("TerminalID"));
                        c.setRemotePassword((String) o1.get("remotePassword"));
                        c.setCompanyName(URLDecoder.decode(URLDecoder.decode((String) o1.get("companyName"), "utf-8")));
                        ret.add(c);
                    }
                    return ret;
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return customerList;
    }

    /**
     * Asks the server for user information tagged with type "fcm" and returns the raw reply body
     * as a string, without decryption. There is no try block, so encryption or request exceptions
     * reach the caller.
     */
    public String CheckUserToken(String alarmId, String phoneNumber, String password) throws Exception {
        Log.i(tag, "Start SecurityEventDao CheckUserToken " + alarmId + "/" + phoneNumber);
        super.queryURL = "GetUserInfo.html?";
        sbURL = new StringBuilder();
        postDataBuilder = new StringBuffer();

        List<Object> list = new LinkedList<>();
        Map<String, String> jsonHash = new HashMap<>();
        jsonHash.put("term_id", alarmId);
        jsonHash.put("userPhoneNo", phoneNumber);
        jsonHash.put("password", password);
        jsonHash.put("type", "fcm");
        list.add(jsonHash);
        String jsonStr = JSONValue.toJSONString(list);

        byte[] emcMsg = aes.encrypt(jsonStr);
        jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

        postDataBuilder.append("&msg=" + jsonStr);
        sbURL.append(hostUrl + super.queryURL);
        sbURL.append(postDataBuilder.toString());

        String result = (String) httpContext.workGet(sbURL, new HttpJSONStrategy() {
            public Object makeJSONStatement(String jsonStr) throws Exception {
                return jsonStr;
            }
        });
        return result;
    }

    /**
     * Sends the SetRemote command to the setCommand endpoint. The terminal id goes under the
     * remoteMsg key, and the server's integer reply is returned, or 0 on any caught failure.
     */
    public int setRemote(String alarmId, String phoneNumber) throws Exception {
        Log.i(tag, "Start setCommand " + alarmId);
        super.queryURL = "setCommand.html?";
        int result = 0;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("cmd", "SetRemote");
            jsonHash.put("remoteMsg", alarmId);
            jsonHash.put("phoneNumber", phoneNumber);
            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());
            Log.i(tag, "Start send remote command " + sbURL);

            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {

                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return result;
    }

    /**
     * Sends the alarmOff command for a terminal and phone. status is "1" when bOn is true and "0"
     * when false. Returns the integer reply, or 0 on a caught failure.
     */
    public int setAlarmOff(String alarmId, String phoneNumber, boolean bOn) throws Exception {
        Log.i(tag, "Start setCommand " + alarmId + "/" + phoneNumber + "/" + bOn);
        super.queryURL = "setCommand.html?";
        int result = 0;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("cmd", "alarmOff");
            jsonHash.put("term_id", alarmId);
            jsonHash.put("phoneNo", phoneNumber);
            if (bOn)
                jsonHash.put("status", "1");
            else
                jsonHash.put("status", "0");

            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return result;
    }

    /**
     * Sends the receiveNoti command for one SMS id through the same setCommand endpoint. Returns
     * the integer reply, or 0 on a caught failure.
     */
    public int setNotiEnd(String smsId) throws Exception {
        Log.i(tag, "Start setCommand " + smsId);
        super.queryURL = "setCommand.html?";
        int result = 0;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("cmd", "receiveNoti");
            jsonHash.put("SMSID", smsId);
            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return result;
    }

    /**
     * Loads the IoT event rules for a terminal. The request is encrypted, but the reply is parsed
     * as plain JSON without decryption. Fixed phone and password values are sent, so only termid
     * comes from the caller. The parser has no try, so one bad element discards the whole list; if
     * the error reaches the outer catch, the outer aList, still null, is returned.
     */
    public ArrayList<EventIOT> getEventIOT(String termid) throws Exception {
        Log.i("City Guardian", "Start SecurityEventDao getEventIOT " + termid);
        super.queryURL = "getEventIOT.html?";
        ArrayList<EventIOT> aList = null;
        try {
            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("term_id", termid);
            jsonHash.put("userPhoneNo", "010-1111-1111");
            jsonHash.put("password", "1234");
            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();
            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            ArrayList<EventIOT> ret = (ArrayList<EventIOT>) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    // This aList shadows the outer field of the same name; only the returned value
                    // reaches ret.
                    ArrayList<EventIOT> aList = new ArrayList<>();
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr);
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o1 = (JSONObject) array.get(i);
                        EventIOT e = new EventIOT();
                        // idx, Value0 and Value1 must be numeric strings. parseInt throws for null
                        // or non-digits.
                        e.idx = Integer.parseInt((String) o1.get("idx"));
                        e.EventCode = (String) o1.get("EventCode");
                        // EventType, companyName and EventCmdType are decoded without null checks,
                        // so each must be present.
                        e.EventType = URLDecoder.decode((String) o1.get("EventType"), "utf-8");
                        e.Zone = (String) o1.get("Zone");
                        e.destTermID = (String) o1.get("destTermID");
                        e.companyName = URLDecoder.decode((String) o1.get("companyName"), "utf-8");
                        e.EventCmd = (String) o1.get("EventCmd");
                        e.EventCmdType = URLDecoder.decode((String) o1.get("EventCmdType"), "utf-8");
                        // A zone flag is true only for the string "1". "1".equals(null) is false,
                        // so a missing flag reads as false.
                        e.Zone01 = "1".equals(o1.get("Zone01"));
                        e.Zone02 = "1".equals(o1.get("Zone02"));
                        e.Zone03 = "1".equals(o1.get("Zone03"));
                        e.Zone04 = "1".equals(o1.get("Zone04"));
                        e.Zone05 = "1".equals(o1.get("Zone05"));
                        e.Zone06 = "1".equals(o1.get("Zone06"));
                        e.Zone07 = "1".equals(o1.get("Zone07"));
                        e.Zone08 = "1".equals(o1.get("Zone08"));
                        e.Value0 = Integer.parseInt((String) o1.get("Value0"));
                        e.Value1 = Integer.parseInt((String) o1.get("Value1"));
                        // These text fields are optional; they are decoded and set only when
                        // present.
                        if (o1.get("sensorLocation") != null)
                            e.sensorLocation = URLDecoder.decode((String) o1.get("sensorLocation"), "utf-8");
                        if (o1.get("destSensorLocation") != null)
                            e.destSensorLocation = URLDecoder.decode((String) o1.get("destSensorLocation"), "utf-8");
                        if (o1.get("UserDefine1") != null)
                            e.UserDefine1 = URLDecoder.decode((String) o1.get("UserDefine1"), "utf-8");
                        aList.add(e);
                    }
                    return aList;
                }
            });

            return ret;
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return aList;
    }

    /**
     * Sends an edited IoT rule back to the server, encoding the eight zone flags as "1"/"0" to
     * match how getEventIOT reads them. srcTermID is sent under term_id. EventType, companyName
     * and the location fields are not sent. Returns the integer reply, or 0 on a caught failure.
     */
    public int UpdateEventIOT(EventIOT e) throws Exception {
        Log.i(tag, "Start UpdateEventIOT " + e.idx);
        super.queryURL = "UpdateEventIOT.html?";
        int result = 0;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> list = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("idx", Integer.toString(e.idx));
            jsonHash.put("term_id", e.srcTermID);
            jsonHash.put("EventCode", e.EventCode);
            jsonHash.put("Zone", e.Zone);
            jsonHash.put("destTermID", e.destTermID);
            jsonHash.put("EventCmd", e.EventCmd);
            jsonHash.put("Zone01", e.Zone01 ? "1" : "0");
            jsonHash.put("Zone02", e.Zone02 ? "1" : "0");
            jsonHash.put("Zone03", e.Zone03 ? "1" : "0");
            jsonHash.put("Zone04", e.Zone04 ? "1" : "0");
            jsonHash.put("Zone05", e.Zone05 ? "1" : "0");
            jsonHash.put("Zone06", e.Zone06 ? "1" : "0");
            jsonHash.put("Zone07", e.Zone07 ? "1" : "0");
            jsonHash.put("Zone08", e.Zone08 ? "1" : "0");
            jsonHash.put("Value0", Integer.toString(e.Value0));
            jsonHash.put("Value1", Integer.toString(e.Value1));
            // UserDefine1 is URL-encoded inside the JSON. A null value makes encode throw, and the
            // method returns 0.
            jsonHash.put("UserDefine1", URLEncoder.encode(e.UserDefine1, "utf-8"));

            list.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(list);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    return Integer.parseInt(jsonStr);
                }
            });
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
        return result;
    }


    /**
     * Deletes an IoT rule identified by idx, srcTermID and EventCode, and returns the server's
     * integer reply. With no try block, encryption, request or parse errors, including a null
     * unboxed result, reach the caller.
     */
    public int DeleteEventIOT(EventIOT e) throws Exception {
        Log.i(tag, "Start DeleteEventIOT " + e.idx);
        super.queryURL = "DeleteEventIOT.html?";
        sbURL = new StringBuilder();
        postDataBuilder = new StringBuffer();

        List<Object> list = new LinkedList<>();
        Map<String, String> jsonHash = new HashMap<>();
        jsonHash.put("idx", Integer.toString(e.idx));
        jsonHash.put("term_id", e.srcTermID);
        jsonHash.put("EventCode", e.EventCode);
        list.add(jsonHash);
        String jsonStr = JSONValue.toJSONString(list);

        byte[] emcMsg = aes.encrypt(jsonStr);
        jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

        postDataBuilder.append("&msg=" + jsonStr);
        sbURL.append(hostUrl + super.queryURL);
        sbURL.append(postDataBuilder.toString());

        int result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
            public Object makeJSONStatement(String jsonStr) throws Exception {
                return Integer.parseInt(jsonStr);
            }
        });
        return result;
    }

    /**
     * Links a user's phone and name to a terminal. alarm is sent as updater and password is a
     * fixed literal. Returns the integer reply; with no try block, any failure is thrown to the
     * caller.
     */
    public int AddConnUser(String termid, String userPhoneNumber, String userName, String alarm) throws Exception {
        Log.i("City Guardian", "Start SecurityEventDao getEventIOT " + termid);
        super.queryURL = "AddConnUser.html?";
        List<Object> list = new LinkedList<>();
        Map<String, String> jsonHash = new HashMap<>();
        jsonHash.put("term_id", termid);
        jsonHash.put("userPhoneNo", userPhoneNumber);
        jsonHash.put("userName", userName);
        jsonHash.put("password", "1234");
        jsonHash.put("updater", alarm);
        list.add(jsonHash);
        String jsonStr = JSONValue.toJSONString(list);
        int result = 0;

        byte[] emcMsg = aes.encrypt(jsonStr);
        jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

        sbURL = new StringBuilder();
        postDataBuilder = new StringBuffer();

        postDataBuilder.append("&msg=" + jsonStr);
        sbURL.append(hostUrl + super.queryURL);
        sbURL.append(postDataBuilder.toString());

        result = (Integer) httpContext.workGet(sbURL, new HttpJSONStrategy() {
            public Object makeJSONStatement(String jsonStr) throws Exception {
                return Integer.parseInt(jsonStr);
            }
        });
        return result;
    }

    /**
     * Lists the sensors of a terminal. The reply is parsed as plain JSON, and each Sensor gets
     * termID from the argument, not from the reply. A failure anywhere, including a missing text
     * field, is logged and null is returned.
     */
    public List<Sensor> GetSensorList(String termID) throws Exception {
        Log.i(tag, "Start SecurityEventDao GetSensorList " + termID);
        super.queryURL = "getSensorListByTerminalID.html?";
        List<Sensor> sensorList = null;
        try {
            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            List<Object> jsonlist = new LinkedList<>();
            Map<String, String> jsonHash = new HashMap<>();
            jsonHash.put("term_id", termID);
            jsonlist.add(jsonHash);
            String jsonStr = JSONValue.toJSONString(jsonlist);

            byte[] emcMsg = aes.encrypt(jsonStr);
            jsonStr = EncodeDecodeAES.bytesToHex(emcMsg);

            sbURL = new StringBuilder();
            postDataBuilder = new StringBuffer();

            postDataBuilder.append("&msg=" + jsonStr);
            sbURL.append(hostUrl + super.queryURL);
            sbURL.append(postDataBuilder.toString());

            sensorList = (List<Sensor>) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    Log.i("city.guardian", "customer GetAllList " + jsonStr + "\n" + jsonStr);
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr);
                    List<Sensor> ret = new LinkedList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o1 = (JSONObject) array.get(i);
                        Sensor sensor = new Sensor();
                        sensor.setTermID(termID);
                        sensor.setCustomerID((String) o1.get("CustomerID"));
                        sensor.setSensorID((String) o1.get("SensorID"));
                        // SensorType, SensorLocation and Memo are each URL-decoded twice, as in
                        // customerInfo. Any of them missing throws and discards the whole list.
                        sensor.setSensorType(URLDecoder.decode(URLDecoder.decode((String) o1.get("SensorType"), "utf-8")));
                        sensor.setSensorLocation(URLDecoder.decode(URLDecoder.decode((String) o1.get("SensorLocation"), "utf-8")));
                        sensor.setMemo(URLDecoder.decode(URLDecoder.decode((String) o1.get("Memo"), "utf-8")));

                        ret.add(sensor);
                    }
                    return ret;
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return sensorList;
    }

    /**
     * Fetches one ad image and link. The endpoint has no '?' and the request sends no parameters.
     * Only the first array element is read, so an empty array throws IndexOutOfBoundsException,
     * which is logged, and null is returned.
     */
    public SMSServerInfo GetLinkInfo() throws Exception {
        Log.i("City Guardian", "Start GetLinkInfo");
        super.queryURL = "GetLinkInfo.html";
        SMSServerInfo ret = null;
        try {
            sbURL = new StringBuilder();
            sbURL.append(hostUrl + super.queryURL);

            ret = (SMSServerInfo) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    SMSServerInfo e = new SMSServerInfo();
                    Log.i("city.guardian", "customer SMSServerInfo " + jsonStr);
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr);
                    JSONObject o1 = (JSONObject) array.get(0);
                    e.adImage = (String) o1.get("AdImage");
                    e.adLink = (String) o1.get("adLink");
                    return e;
                }
            });
            return ret;
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return ret;
    }

    /**
     * Fetches every ad entry, reading AdImage and adLink from each array element. An empty array
     * gives an empty list; a failure reaching the catch returns null.
     */
    public List<AdInfo> GetAdInfo() throws Exception {
        Log.i("City Guardian", "Start GetLinkInfo");
        super.queryURL = "GetAdInfo.html";
        List<AdInfo> ret = null;
        try {
            sbURL = new StringBuilder();
            sbURL.append(hostUrl + super.queryURL);

            ret = (List<AdInfo>) httpContext.workGet(sbURL, new HttpJSONStrategy() {
                public Object makeJSONStatement(String jsonStr) throws Exception {
                    List<AdInfo> aList = new LinkedList<>();
                    Log.i("city.guardian", "customer SMSServerInfo " + jsonStr);
                    JSONArray array = (JSONArray) JSONValue.parse(jsonStr);

                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o1 = (JSONObject) array.get(i);
                        AdInfo e = new AdInfo();
                        e.adImage = (String) o1.get("AdImage");
                        e.adLink = (String) o1.get("adLink");
                        aList.add(e);
                    }
                    return aList;
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return ret;
    }

}
