/*
 * Public-field holder for one device event. It carries source and target terminals, command and
 * event codes, a zone string next to eight zone flags, and two int values; nothing in this class
 * ties Zone to the flags.
 */
package model;

import java.util.Date;

public class EventIOT {
	public int idx;
	public String srcTermID;
	public Date LastOnTime;
	public String destTermID;
	public String destSensorLocation;
	public String EventCmdType;
	public String EventCmd;
	public String EventCode;
	public String EventType;
	public String Zone;	
	public boolean Zone01;
	public boolean Zone02;
	public boolean Zone03;
	public boolean Zone04;
	public boolean Zone05;
	public boolean Zone06;
	public boolean Zone07;
	public boolean Zone08;
	public String UserDefine1;
	public int Value0;
	public int Value1;
	public String sensorLocation;
	public String companyName;

}
