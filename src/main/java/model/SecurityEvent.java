/*
 * Holds one security event record, with zero-padded defaults for device, customer, zone, user and
 * location codes, exposed through getters and setters. The zone and user setters trim their input.
 * The two formatted-info methods use the trimmed ids to choose between a bracketed id with its
 * name and a single space. getDeviceIDWithCompanyName joins company name and device id for
 * display.
 */
package model;

import java.util.Date;

public class SecurityEvent {
	/**
	 * Starts at 0. corp_id, event_date, line_type_name and notice_id have no default and stay null
	 * until set.
	 */
	private long event_seq = 0;
	private String corp_id;
	private String company_name = "";
	private Date event_date;
	private String event_code = "";
	private String event_type = "";
	private String event_type_extra = "";
	private String device_id = "000000";
	private String customer_id = "000000000";
	private String zone_id = "00";
	private String sensor_type = "";
	private String zone_loc = "";
	private String user_id = "00";
	private String user_name = "";
	private String line_type_code = "";
	private String line_type_name;
	private String loc_code = "001";
	private String loc_name = "";
	private String memo = ""; 
	private String notice_id;

	
	


	public long getEvent_seq() {
		return event_seq;
	}


	public void setEvent_seq(long event_seq) {
		this.event_seq = event_seq;
	}


	public String getCorp_id() {
		return corp_id;
	}


	public void setCorp_id(String corp_id) {
		this.corp_id = corp_id;
	}


	public String getCompany_name() {
		return company_name;
	}


	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}


	public Date getEvent_date() {
		return event_date;
	}


	public void setEvent_date(Date event_date) {
		this.event_date = event_date;
	}


	public String getEvent_code() {
		return event_code;
	}


	public void setEvent_code(String event_code) {
		this.event_code = event_code;
	}


	public String getEvent_type() {
		return event_type;
	}


	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}


	public String getEvent_type_extra() {
		return event_type_extra;
	}


	public void setEvent_type_extra(String event_type_extra) {
		this.event_type_extra = event_type_extra;
	}


	public String getDevice_id() {
		return device_id;
	}


	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	
	
	/**
	 * Puts the name first and then the bracketed id: company "A" and device "123456" give
	 * "A[123456]", while unset fields give "[000000]" from the defaults.
	 */
	public String getDeviceIDWithCompanyName() {
		return this.company_name + "[" + this.device_id + "]";
	}


	public String getCustomer_id() {
		return customer_id;
	}


	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}


	public String getZone_id() {
		return zone_id;
	}


	/**
	 * Trims surrounding spaces, so " 00 " is stored as "00" and counts as no zone in
	 * getZoneFormattedInfo; a null argument throws NullPointerException.
	 */
	public void setZone_id(String zoneId) {
		this.zone_id = zoneId.trim();
	}


	public String getSensor_type() {
		return sensor_type;
	}


	public void setSensor_type(String sensor_type) {
		this.sensor_type = sensor_type;
	}


	public String getZone_loc() {
		return zone_loc;
	}


	public void setZone_loc(String zone_loc) {
		this.zone_loc = zone_loc;
	}
	
	public String getZoneFormattedInfo() {
		// matches requires the whole id to be 00, so "003" still prints. E.g. zone "03", sensor
		// "S" and location "L" give "[03]S L", while "00" gives a single space.
		if (!this.zone_id.matches("00")) {			
			return "[" + this.zone_id +"]" + this.sensor_type +" " + this.zone_loc;
		}
		return " ";
	}

	public String getUser_id() {
		return user_id;
	}


	/**
	 * Trimmed like the zone id, so padded input still equals "00" in getUserFormattedInfo; null
	 * throws.
	 */
	public void setUser_id(String userId) {
		this.user_id = userId.trim();
	}


	public String getUser_name() {
		return user_name;
	}
	public String getUserFormattedInfo() {
		
		// User "00" yields a single space; otherwise, e.g., id "05" and name "N" give "[05]N".
		if (!this.user_id.matches("00")) {
			return "[" + this.user_id +"]" + this.user_name;
		}
		return " ";
	}


	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


	public String getLine_type_code() {
		return line_type_code;
	}


	public void setLine_type_code(String line_type_code) {
		this.line_type_code = line_type_code;
	}


	
	public String getLine_type_name() {
		return line_type_name;
	}


	public void setLine_type_name(String line_type_name) {
		this.line_type_name = line_type_name;
	}


	public String getLoc_code() {
		return loc_code;
	}


	public void setLoc_code(String loc_code) {
		this.loc_code = loc_code;
	}


	public String getLoc_name() {
		return loc_name;
	}


	public void setLoc_name(String loc_name) {
		this.loc_name = loc_name;
	}


	public String getMemo() {
		return memo;
	}


	public void setMemo(String memo) {
		this.memo = memo;
	}


	public String getNotice_id() {
		return notice_id;
	}


	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}
	
	
}
