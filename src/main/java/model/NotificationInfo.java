/*
 * Plain holder of a date, message, id and boxed, nullable received flag.
 */
package model;

import java.util.Date;

public class NotificationInfo {
		public Date event_date;
		public String Message;
		public String SMSID;
		public Boolean IsReceived;
}
