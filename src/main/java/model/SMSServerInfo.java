/*
 * Plain holder of two public strings, an image and a link.
 */
package model;

public class SMSServerInfo {
	public String adImage;
	public String adLink;
}
