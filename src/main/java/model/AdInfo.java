/*
 * Plain holder for an ad's id, image, link and on flag.
 */
package model;

public class AdInfo {
	int adID;
	public String adImage;
	public String adLink;
	boolean IsOn;
}
