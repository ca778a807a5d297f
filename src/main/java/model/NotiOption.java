/*
 * Holds five notification on/off flags and a sound type string, each behind a plain getter and
 * setter. The flags default to false until set.
 */
package model;

public class NotiOption {

	boolean light_on;// 라이트 사용
	boolean is_on;// 전체 사용
	boolean vibration_on;// 진동 사용
	boolean sound_on;// 사운드 사용
	boolean sount_continue;// 지속 사용
	/**
	 * Has no default and stays null until setSound_type is called; nothing checks which values it
	 * holds.
	 */
	String  sound_type;

	public boolean isLight_on() {
		return light_on;
	}

	public void setLight_on(boolean light_on) {
		this.light_on = light_on;
	}

	public boolean isIs_on() {
		return is_on;
	}

	public void setIs_on(boolean is_on) {
		this.is_on = is_on;
	}

	public boolean isVibration_on() {
		return vibration_on;
	}

	public void setVibration_on(boolean vibration_on) {
		this.vibration_on = vibration_on;
	}

	public boolean isSound_on() {
		return sound_on;
	}

	public void setSound_on(boolean sound_on) {
		this.sound_on = sound_on;
	}

	public boolean isSount_continue() {
		return sount_continue;
	}

	public void setSount_continue(boolean sount_continue) {
		this.sount_continue = sount_continue;
	}

	public String getSound_type() {
		return sound_type;
	}

	public void setSound_type(String sound_type) {
		this.sound_type = sound_type;
	}
}
