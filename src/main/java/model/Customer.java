/*
 * Holds one customer's contact, location, event and environment-sensor data as fields behind
 * getters and setters, most of them strings. Alarm thresholds and use codes stay as text. The
 * ...Number getters and the Get...Setting, GetFireValue and GetC5Value methods parse or map that
 * text only when they are called, so bad or unset values surface only when those methods run.
 * Summary and getLocationName give display text. No method writes state except the setters.
 */
package model;

import java.util.Date;

public class Customer {
	private String customerID;
	private String terminalID;
    private String customerName;	
    private String companyName;
    private String phoneNumber1;
    private String phoneNumber2;
    private String Address;
    private String locationCode;
    private String locationName;
    private String EmergencyContact;
    private String remotePassword;
    private int IsOn;
    /**
     * Defaults to an empty string, so GetC5Value works before any set; CallCenter below has the
     * same default.
     */
    private String C5Status = "";
    private String CallCenter = "";
    private String currentEventStatus;
    private String currentEventType;
    /**
     * Getters return the stored Date object itself, so a caller that mutates it changes this
     * record.
     */
    private Date currentEventStatusUpdate;
    private String majorEventStatus;
    private String LastEvent;
    private String LastEventType;
    private Date   LastUpdateTime;
    
    /**
     * Current readings are kept as text, with no parsing or validation in this class.
     */
    private String temperature;
    private String temperatureInside;
    private String humidity;
    private String HumidityStatus;
    /**
     * Defaults to "n" until setIotDevice is called.
     */
    private String iotDevice = "n";
    private String envData;
	private String FireStatus;
    
    /**
     * Thresholds are stored as text and may carry a leading '+'. The temperature Get...Setting
     * methods strip it for display, and Integer.parseInt accepts it.
     */
    private String InsideTemperatureHigh;
    private String InsideTemperatureLow;
    private String OutsideTemperatureHigh;
    private String OutsideTemperatureLow;
    private String HumidityHigh;
    private String HumidityLow;
    private String InsideTemperatureUse;
    private String OutsideTemperatureUse;
    private String HumidityUse;
    private String InsideTemperatureStatus;
    private String OutsideTemperatureStatus;
    /**
     * Primitive, so it starts false rather than null.
     */
    private boolean UserRemoteOn;
    
    private String appType;
    private String camType;
    
    
	/**
	 * Formats as "[terminal]company", e.g. terminal "T1" and company "C" give "[T1]C"; a null
	 * field prints as null.
	 */
	public String Summary()
	{
		return ("[" + terminalID + "]" + companyName);		
	}    
    
	
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getCamType() {
		return camType;
	}
	public void setCamType(String camType) {
		this.camType = camType;
	}
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getTerminalID() {
		return terminalID;
	}
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getPhoneNumber1() {
		return phoneNumber1;
	}
	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}
	public String getPhoneNumber2() {
		return phoneNumber2;
	}
	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}
	public String getLocationName() {
		// Returns a single space instead of null, so callers can display or concatenate it without
		// a null check.
		return locationName == null ? " " : locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getEmergencyContact() {
		return EmergencyContact;
	}
	public void setEmergencyContact(String emergencyContact) {
		EmergencyContact = emergencyContact;
	}
	public String getRemotePassword() {
		return remotePassword;
	}
	public void setRemotePassword(String remotePassword) {
		this.remotePassword = remotePassword;
	}
	/**
	 * Stored as an int, not a boolean; no method here restricts its values.
	 */
	public int getIsOn() {
		return IsOn;
	}
	public void setIsOn(int isOn) {
		IsOn = isOn;
	}
	public String getCallCenter() {
		return CallCenter;
	}
	public void setCallCenter(String callCenter) {
		CallCenter = callCenter;
	}
	public String getCurrentEventStatus() {
		return currentEventStatus;
	}
	public void setCurrentEventStatus(String currentEventStatus) {
		this.currentEventStatus = currentEventStatus;
	}
	public String getCurrentEventType() {
		return currentEventType;
	}
	public void setCurrentEventType(String currentEventType) {
		this.currentEventType = currentEventType;
	}
	public Date getCurrentEventStatusUpdate() {
		return currentEventStatusUpdate;
	}
	public void setCurrentEventStatusUpdate(Date currentEventStatusUpdate) {
		this.currentEventStatusUpdate = currentEventStatusUpdate;
	}
	public String getMajorEventStatus() {
		return majorEventStatus;
	}
	public void setMajorEventStatus(String majorEventStatus) {
		this.majorEventStatus = majorEventStatus;
	}
	public String getLastEvent() {
		return LastEvent;
	}
	public void setLastEvent(String lastEvent) {
		LastEvent = lastEvent;
	}
	
	public String getLastEventType() {
		return LastEventType;
	}
	public void setLastEventType(String lastEventType) {
		LastEventType = lastEventType;
	}
	public Date getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(Date lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getTemperatureInside() {
		return temperatureInside;
	}
	public void setTemperatureInside(String temperatureInside) {
		this.temperatureInside = temperatureInside;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	
	public String getHumidityStatus() {
		return HumidityStatus;
	}
	public String getIotDevice() {
		return iotDevice;
	}
	public void setIotDevice(String iotDevice) {
		this.iotDevice = iotDevice;
	}
	public String getEnvData() {
		return envData;
	}
	public void setEnvData(String envData) {
		this.envData = envData;
	}
	public String getInsideTemperatureHigh() {
		return InsideTemperatureHigh;
	}
	
	/**
	 * Parses the stored text with Integer.parseInt: "+30" gives 30 and "-5" gives -5. Null, empty
	 * or decimal text such as "25.5" throws NumberFormatException.
	 */
	public int getInsideTemperatureHighNumber() {
		return Integer.parseInt(InsideTemperatureHigh);
	}
	public void setInsideTemperatureHigh(String insideTemperatureHigh) {
		InsideTemperatureHigh = insideTemperatureHigh;
	}
	public String getInsideTemperatureLow() {
		return InsideTemperatureLow;
	}
	
	/**
	 * Same parsing rule as getInsideTemperatureHighNumber.
	 */
	public int getInsideTemperatureLowNumber() {
		return Integer.parseInt(InsideTemperatureLow);
	}
	public void setInsideTemperatureLow(String insideTemperatureLow) {
		InsideTemperatureLow = insideTemperatureLow;
	}
	public String getOutsideTemperatureHigh() {
		return OutsideTemperatureHigh;
	}
	
	public int getOutsideTemperatureHighNumber() {
		return Integer.parseInt(OutsideTemperatureHigh);
	}
	public void setOutsideTemperatureHigh(String outsideTemperatureHigh) {
		OutsideTemperatureHigh = outsideTemperatureHigh;
	}
	public String getOutsideTemperatureLow() {
		return OutsideTemperatureLow;
	}
	
	public int getOutsideTemperatureLowNumber() {
		return Integer.parseInt(OutsideTemperatureLow);
	}	
	public void setOutsideTemperatureLow(String outsideTemperatureLow) {
		OutsideTemperatureLow = outsideTemperatureLow;
	}
	public String getHumidityHigh() {
		return HumidityHigh;
	}
	
	
	/**
	 * Humidity limits parse the same way, but GetHumiditySetting shows them unmodified.
	 */
	public int getHumidityHighNumber() {
		return Integer.parseInt(HumidityHigh);
	}
	public void setHumidityHigh(String humidityHigh) {
		HumidityHigh = humidityHigh;
	}
	public String getHumidityLow() {
		return HumidityLow;
	}
	
	public int getHumidityLowNumber() {
		return Integer.parseInt(HumidityLow);
	}
	public void setHumidityLow(String humidityLow) {
		HumidityLow = humidityLow;
	}
	public String getInsideTemperatureUse() {
		return InsideTemperatureUse;
	}
	public void setInsideTemperatureUse(String insideTemperatureUse) {
		InsideTemperatureUse = insideTemperatureUse;
	}
	
	public String getOutsideTemperatureUse() {
		return OutsideTemperatureUse;
	}
	
	public void setOutsideTemperatureUse(String outsideTemperatureUse) {
		OutsideTemperatureUse = outsideTemperatureUse;
	}
	public String getHumidityUse() {
		return HumidityUse;
	}
	public void setHumidityUse(String humidityUse) {
		HumidityUse = humidityUse;
	}
	public String getInsideTemperatureStatus() {
		return InsideTemperatureStatus;
	}
	
	public void setInsideTemperatureStatus(String insideTemperatureStatus) {
		InsideTemperatureStatus = insideTemperatureStatus;
	}
	public String getOutsideTemperatureStatus() {
		return OutsideTemperatureStatus;
	}
	public void setOutsideTemperatureStatus(String outsideTemperatureStatus) {
		OutsideTemperatureStatus = outsideTemperatureStatus;
	}
	public void setHumidityStatus(String humidityStatus) {
		HumidityStatus = humidityStatus;
	}
	public String getFireStatus() {
		return FireStatus;
	}
	
	public void setFireStatus(String FireStatus)
	{
		this.FireStatus = FireStatus;
	}
	
	/**
	 * Builds "외부  " plus a use label plus the upper and lower limits with any '+' removed. Use
	 * codes "0" to "3" pick one of four labels; any other code adds no label, but the limits still
	 * follow. E.g. use "3", high "+35" and low "-10" give "외부  고저온경보 상한 : 35 하한 : -10".
	 */
	public String GetOutsideTemperatureSetting()
	{
		String Setting = "";
		Setting  = Setting + "외부  ";
		// equals is called on the field, so a null use code throws NullPointerException. High and
		// Low must also be set for the replace calls below.
		if (this.OutsideTemperatureUse.equals("0")) {
			Setting  = Setting + "미사용";
		}else if (this.OutsideTemperatureUse.equals("1")) {
			Setting  = Setting + "저온경보";
		}else if (this.OutsideTemperatureUse.equals("2")) {
			Setting  = Setting + "고온경보";
		}else if (this.OutsideTemperatureUse.equals("3")) {
			Setting  = Setting + "고저온경보";
		}
		// replace removes every '+', not just a leading one.
		Setting  = Setting + " 상한 : "+ this.OutsideTemperatureHigh.replace("+", ""); 
		Setting  = Setting + " 하한 : "+ this.OutsideTemperatureLow.replace("+", "");
		return Setting;
	}
	
	/**
	 * Same layout as GetOutsideTemperatureSetting, with the "내부  " prefix and the inside fields.
	 * E.g. use "0", high "+30" and low "+5" give "내부  미사용 상한 : 30 하한 : 5".
	 */
	public String GetInsideTemperatureSetting()
	{
		String Setting = "";
		Setting  = Setting + "내부  ";
		if (this.InsideTemperatureUse.equals("0")) {
			Setting  = Setting + "미사용";
		}else if (this.InsideTemperatureUse.equals("1")) {
			Setting  = Setting + "저온경보";
		}else if (this.InsideTemperatureUse.equals("2")) {
			Setting  = Setting + "고온경보";
		}else if (this.InsideTemperatureUse.equals("3")) {
			Setting  = Setting + "고저온경보";
		}
		Setting  = Setting + " 상한 : "+ this.InsideTemperatureHigh.replace("+", ""); 
		Setting  = Setting + " 하한 : "+ this.InsideTemperatureLow.replace("+", "");
		return Setting;
	}
	
	
	/**
	 * Same pattern for humidity, but the limits are concatenated as stored. So "+80" stays "+80",
	 * and a null limit prints as null instead of throwing; only a null HumidityUse throws here.
	 */
	public String GetHumiditySetting()
	{
		String Setting = "";
		Setting  = Setting + "습도 ";
		if (this.HumidityUse.equals("0")) {
			Setting  = Setting + "미사용";
		}else if (this.HumidityUse.equals("1")) {
			Setting  = Setting + "저습경보";
		}else if (this.HumidityUse.equals("2")) {
			Setting  = Setting + "고습경보";
		}else if (this.HumidityUse.equals("3")) {
			Setting  = Setting + "고저습경보";
		}
		Setting  = Setting + " 상한 : "+ this.HumidityHigh; 
		Setting  = Setting + " 하한 : "+ this.HumidityLow;
		return Setting;
	}
	
	/**
	 * Appends a label for "0" or "1"; any other value leaves just the prefix "화재 ". A null
	 * FireStatus throws NullPointerException, since the field has no default.
	 */
	public String GetFireValue()
	{
		String Setting = "";
		Setting  = Setting + "화재 ";
		if (this.FireStatus.equals("0")) {
			Setting  = Setting + "정상";
		}else if (this.FireStatus.equals("1")) {
			Setting  = Setting + "발생";
		}
		return Setting;
	}
	
	public String getC5Status() {
		return C5Status;
	}
	public void setC5Status(String c5Status) {
		C5Status = c5Status;
	}
	
	/**
	 * Maps each '1' to 'C' and each '0' to 'O' and leaves other characters alone, e.g. "1001"
	 * becomes "COOC". The two replacements cannot interfere, because neither output letter is a
	 * digit. The empty default gives "".
	 */
	public String GetC5Value()
	{
		return this.C5Status.replace("1", "C").replace("0", "O");
	}
	public boolean isUserRemoteOn() {
		return UserRemoteOn;
	}
	public void setUserRemoteOn(boolean userRemoteOn) {
		UserRemoteOn = userRemoteOn;
	}
	
}
