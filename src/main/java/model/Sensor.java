package model;

/**
 * One sensor (zone or relay) of a terminal, as the sensor list of the server reports it.
 */
public class Sensor {
	/**
	 * Every field stays null until its setter runs. customerID, sensorType and memo can be set but
	 * have no getter here.
	 */
	private String termID;
	private String customerID;
	private String sensorID;
	private String sensorType;
	private String sensorLocation;
	private String memo;

	public String getTermID() {
		return termID;
	}
	public void setTermID(String termID) {
		this.termID = termID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getSensorID() {
		return sensorID;
	}
	public void setSensorID(String sensorID) {
		this.sensorID = sensorID;
	}
	public void setSensorType(String sensorType) {
		this.sensorType = sensorType;
	}
	/**
	 * Callers read the location, along with the ids, back from this object.
	 */
	public String getSensorLocation() {
		return sensorLocation;
	}
	public void setSensorLocation(String sensorLocation) {
		this.sensorLocation = sensorLocation;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
