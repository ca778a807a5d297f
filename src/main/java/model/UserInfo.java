/*
 * Public-field snapshot of a terminal's status, with helpers that split the terminal id and turn
 * stored status codes into display labels. The status getters return labels rather than the raw
 * field, and each throws NullPointerException when its field is null.
 */
package model;

import java.util.Date;

public class UserInfo {
    public String 	terminalID;
    public String 	customerID;
    public String   CompanyName;
    public String 	LastEvent;
    public String 	LastEventType;
    public Date   	LastUpdateTime;     
    public String   C5Status;
    public String temperature;
    public String temperatureInside;
    public String humidity;
    public String fire;
    public String iotDevice;
    public int 	  isOn;
    
    
    public String 	currentEventStatus;
    public String 	currentEventType;
    public Date     currentEventStatusUpdate;
    public String 	majorEventStatus;
    
    
    
    public String 	password;
    public int    	checkResult;
    
	public String userSummary()
	{
		return ("[" + terminalID + "]" + CompanyName);		
	}	    
	
	/**
	 * Ids of 8 or more characters lose their last two, e.g. "12345678" gives "123456"; shorter ids
	 * are returned whole.
	 */
	public String GetTerm_ID() {
		if (this.terminalID.length() >= 8) {
			return this.terminalID.substring(0,this.terminalID.length() - 2);
		}else {
			return this.terminalID;			
		}
	}
	
	/**
	 * Counterpart of GetTerm_ID: "12345678" gives "78", and shorter ids give "".
	 */
	public String GetREADER_ID() {
		if (this.terminalID.length() >= 8) {
			return this.terminalID.substring(this.terminalID.length()-2);
		}else {
			return "";			
		}
	}
	
	public String LastEventTypeFormated()
    {
		return LastEventType.replace("전용선", "인터넷");
    }
	
	/**
	 * Checks only the first character: "1" and "2" pick labels, and anything else, even "", reads
	 * as "정상".
	 */
	public String getTemperature() {
		if (temperature.startsWith("1")) {
			return "고온";
		}
		else if (temperature.startsWith("2")) {
			return "저온";
		}
		else {
			return "정상";			
		}
	}
	
	
	public String getTemperatureInside() {
		if (temperatureInside.startsWith("1")) {
			return "고온";
		}
		else if (temperatureInside.startsWith("2")) {
			return "저온";
		}
		else {
			return "정상";			
		}
	}
	
	public String getHumidity() {
		if (humidity.startsWith("1")) {
			return "고습";
		}
		else if (humidity.startsWith("2")) {
			return "저습";
		}
		else {
			return "정상";			
		}
	}
	
	public String getFireStatus() {
		if (fire.startsWith("1")) {
			return "화재발생";
		}
		else {
			return "화재정상";
		}
	}
}
