/*
 * Keeps at most one CPU wake lock in a static field: acquiring while one is held does nothing, and
 * releasing frees it and clears the field so the next acquire makes a new one.
 */
package logic;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one CPU wake lock while a push alarm is shown.
 */
public class PushWakeLock {
	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "guardian:push");
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}
