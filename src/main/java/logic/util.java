/*
 * Holds the static tables and helpers the app shares for showing security and IoT data: date
 * formats, tables that pair event and command codes with labels, code lists for arming, disarming
 * and zones, and converters that turn event codes, task codes and phone numbers into display text
 * or drawable ids. Every member is static and there is no instance state. The arrays and formats
 * are public and non-final, so a caller that reassigns or edits one changes it for every other
 * caller. Each method works only from its argument and these tables, and none keeps a result
 * between calls.
 */
package logic;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import kr.co.lorbero.fs.R;
import kr.co.lorbero.iot.IntroActivity;

import model.SecurityEvent;
import model.SelectItem;

public class util {
    /**
     * Full timestamp with a space between the date and the time; df2 drops the year for shorter
     * display.
     */
    public static DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat df2 = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Same fields as df1, but with nothing between the day and the hour, so text made by df1 will
     * not parse with it.
     */
    public static DateFormat df3 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
    public static DateFormat df4 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Compact form with no separators: fourteen digits, year through second.
     */
    public static DateFormat df5 = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Each item pairs a two-character code with a Unicode-escaped label. This is the full event
     * table; each per-device event list below holds only codes that also appear here.
     */
    public static SelectItem[] IOTEvent = new SelectItem[]{new SelectItem("01", "\uD574\uC81C"), new SelectItem("02", "\uACBD\uACC4"), new SelectItem("03", "\uBD80\uBD84\uACBD\uACC4"), new SelectItem("20", "\uCE68\uC785"), new SelectItem("22", "\uBE44\uC0C1"), new SelectItem("30", "\uC815\uC804"), new SelectItem("31", "\uC815\uC804\uBCF5\uAD6C"), new SelectItem("40", "\uC6D0\uACA9\uD574\uC81C"), new SelectItem("41", "\uC6D0\uACA9\uACBD\uACC4"), new SelectItem("42", "\uC6D0\uACA9\uBD80\uBD84"), new SelectItem("55", "\uD654\uC7AC"), new SelectItem("56", "\uAC00\uC2A4"), new SelectItem("B0", "\uC811\uC810OFF"), new SelectItem("B1", "\uC811\uC810ON"), new SelectItem("A9", "\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AA", "\uB3C4\uC5B4\uB2EB\uD798"), new SelectItem("AB", "\uD654\uC7AC\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AD", "\uAC00\uC2A4\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("B6", "\uB0B4\uC7A5\uACE0\uC628\uACBD\uBCF4"), new SelectItem("B7", "\uB0B4\uC7A5\uC800\uC628\uACBD\uBCF4"), new SelectItem("B8", "\uACE0\uC2B5\uACBD\uBCF4"), new SelectItem("B9", "\uC800\uC2B5\uACBD\uBCF4"), new SelectItem("BA", "\uB0B4\uC7A5\uACE0\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BB", "\uB0B4\uC7A5\uC800\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BC", "\uACE0\uC2B5\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BD", "\uC800\uC2B5\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BE", "\uC678\uC7A5\uACE0\uC628\uACBD\uBCF4"), new SelectItem("BF", "\uC678\uC7A5\uC800\uC628\uACBD\uBCF4"), new SelectItem("C0", "\uC678\uC7A5\uACE0\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("C1", "\uC678\uC7A5\uC800\uC628\uACBD\uBCF4\uBCF5\uAD6C")};

    public static SelectItem[] IOTNormalEvent = new SelectItem[]{new SelectItem("01", "\uD574\uC81C"), new SelectItem("02", "\uACBD\uACC4"), new SelectItem("20", "\uCE68\uC785"), new SelectItem("22", "\uBE44\uC0C1"), new SelectItem("30", "\uC815\uC804"), new SelectItem("31", "\uC815\uC804\uBCF5\uAD6C"), new SelectItem("55", "\uD654\uC7AC"), new SelectItem("56", "\uAC00\uC2A4")};

    public static SelectItem[] IOTIA1Event = new SelectItem[]{new SelectItem("01", "\uD574\uC81C"), new SelectItem("02", "\uACBD\uACC4"), new SelectItem("20", "\uCE68\uC785"), new SelectItem("22", "\uBE44\uC0C1"), new SelectItem("55", "\uD654\uC7AC"), new SelectItem("56", "\uAC00\uC2A4")};

    public static SelectItem[] IOTIS1Event = new SelectItem[]{new SelectItem("01", "\uD574\uC81C"), new SelectItem("02", "\uACBD\uACC4"), new SelectItem("20", "\uCE68\uC785"), new SelectItem("22", "\uBE44\uC0C1"), new SelectItem("55", "\uD654\uC7AC"), new SelectItem("56", "\uAC00\uC2A4")};

    public static SelectItem[] IOTT1Event = new SelectItem[]{new SelectItem("55", "\uD654\uC7AC"), new SelectItem("B6", "\uB0B4\uC7A5\uACE0\uC628\uACBD\uBCF4"), new SelectItem("B7", "\uB0B4\uC7A5\uC800\uC628\uACBD\uBCF4"), new SelectItem("B8", "\uACE0\uC2B5\uACBD\uBCF4"), new SelectItem("B9", "\uC800\uC2B5\uACBD\uBCF4"), new SelectItem("BA", "\uB0B4\uC7A5\uACE0\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BB", "\uB0B4\uC7A5\uC800\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BC", "\uACE0\uC2B5\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BD", "\uC800\uC2B5\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("BE", "\uC678\uC7A5\uACE0\uC628\uACBD\uBCF4"), new SelectItem("BF", "\uC678\uC7A5\uC800\uC628\uACBD\uBCF4"), new SelectItem("C0", "\uC678\uC7A5\uACE0\uC628\uACBD\uBCF4\uBCF5\uAD6C"), new SelectItem("C1", "\uC678\uC7A5\uC800\uC628\uACBD\uBCF4\uBCF5\uAD6C")};

    public static SelectItem[] IOTC1Event = new SelectItem[]{new SelectItem("B0", "\uC811\uC810OFF"), new SelectItem("B1", "\uC811\uC810ON"), new SelectItem("A9", "\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AA", "\uB3C4\uC5B4\uB2EB\uD798"), new SelectItem("AB", "\uD654\uC7AC\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AD", "\uAC00\uC2A4\uB3C4\uC5B4\uC5F4\uB9BC")};

    /**
     * Full command table; the per-device command lists below hold only codes that also appear
     * here, each with the same label.
     */
    public static SelectItem[] IOTCmdList = new SelectItem[]{new SelectItem("01", "\uD574\uC81C"), new SelectItem("02", "\uACBD\uACC4"), new SelectItem("03", "\uBD80\uBD84\uACBD\uACC4"), new SelectItem("40", "\uC6D0\uACA9\uD574\uC81C"), new SelectItem("41", "\uC6D0\uACA9\uACBD\uACC4"), new SelectItem("42", "\uC6D0\uACA9\uBD80\uBD84"), new SelectItem("A9", "\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AA", "\uB3C4\uC5B4\uB2EB\uD798"), new SelectItem("B0", "\uC811\uC810OFF"), new SelectItem("B1", "\uC811\uC810ON"), new SelectItem("A9", "\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AA", "\uB3C4\uC5B4\uB2EB\uD798"), new SelectItem("AB", "\uD654\uC7AC\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AD", "\uAC00\uC2A4\uB3C4\uC5B4\uC5F4\uB9BC")};

    public static SelectItem[] IOTNormalCmdList = new SelectItem[]{new SelectItem("40", "\uC6D0\uACA9\uD574\uC81C"), new SelectItem("41", "\uC6D0\uACA9\uACBD\uACC4"), new SelectItem("42", "\uC6D0\uACA9\uBD80\uBD84")};

    public static SelectItem[] IOTIA1CmdList = new SelectItem[]{new SelectItem("40", "\uC6D0\uACA9\uD574\uC81C"), new SelectItem("41", "\uC6D0\uACA9\uACBD\uACC4"), new SelectItem("AB", "\uD654\uC7AC\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AD", "\uAC00\uC2A4\uB3C4\uC5B4\uC5F4\uB9BC")};

    public static SelectItem[] IOTIS1CmdList = new SelectItem[]{new SelectItem("40", "\uC6D0\uACA9\uD574\uC81C"), new SelectItem("41", "\uC6D0\uACA9\uACBD\uACC4")};

    public static SelectItem[] IOTIC1CmdList = new SelectItem[]{new SelectItem("B0", "\uC811\uC810OFF"), new SelectItem("B1", "\uC811\uC810ON"), new SelectItem("AB", "\uD654\uC7AC\uB3C4\uC5B4\uC5F4\uB9BC"), new SelectItem("AD", "\uAC00\uC2A4\uB3C4\uC5B4\uC5F4\uB9BC")};

    /**
     * Codes are compared as exact strings, so the zero padding matters: "2" does not match "02".
     * Most codes have two digits, but "101" here and several codes in disarmEventList have three.
     */
    public static String[] armEventList = {"02", "03", "05", "06", "08", "09", "41", "42", "62", "63", "73", "74", "77", "79", "84", "91", "92", "101"};

    public static String[] disarmEventList = {"01", "04", "07", "40", "61", "72", "76", "78", "83", "90", "102", "111", "112"};

    /**
     * The same four codes that getEventMessageBody treats as zone events and that getEventFileName
     * maps to the e20 to e23 drawables.
     */
    public static String[] ZoneEvent = {"20", "21", "22", "23"};

    /**
     * Linear scan that returns the index of the first element equal to _str, or -1 if none is. A
     * null _str throws NullPointerException, while null elements in the array are just skipped,
     * since equals returns false for them.
     */
    public static int indexOfStringArray(String[] _array, String _str) {
        for (int i = 0; i < _array.length; i++) {
            if (_str.equals(_array[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a one-line summary that starts with the event type and may add who or where. For
     * example, an event_code of "20" with zone id "3" and zone location "Lobby" yields the type
     * followed by "[3]Lobby". A null user or zone field is added as the text "null", and a null
     * event code throws.
     */
    public static String getEventMessageBody(SecurityEvent parmSecurityEvent) {
        String retStr = parmSecurityEvent.getEvent_type();
        // The checks use substring matching, not equality, and the user branch is tried first, so
        // any code that contains "01", "02" or "08" anywhere gets the user suffix even if it also
        // contains a zone code.
        if (parmSecurityEvent.getEvent_code().contains("01") || parmSecurityEvent.getEvent_code().contains("02") || parmSecurityEvent.getEvent_code().contains("08")) {
            retStr = retStr + "[" + parmSecurityEvent.getUser_id() + "]" + parmSecurityEvent.getUser_name();
        } else if (parmSecurityEvent.getEvent_code().contains("20") || parmSecurityEvent.getEvent_code().contains("21") || parmSecurityEvent.getEvent_code().contains("22") || parmSecurityEvent.getEvent_code().contains("23")) {
            retStr = retStr + "[" + parmSecurityEvent.getZone_id() + "]" + parmSecurityEvent.getZone_loc();
        }
        return retStr;
    }

    /**
     * Rewrites a Korean country-prefixed number to domestic form, then hyphenates it by length.
     * For example, "+821012345678" becomes "01012345678", which has 11 characters and returns
     * "010-1234-5678". A 10-character number such as "0212345678" splits 3-3-4 into
     * "021-234-5678", and any other length is returned as it stands.
     */
    public static String getPhoneNo(String _phoneNo) {
        String str = _phoneNo;
        // The first three characters are replaced with "0" whatever their position in the string;
        // only the presence of "+82" is tested.
        if (str.contains("+82")) {
            str = "0" + str.substring(3);
        }
        if (str.length() == 11) {
            return str.substring(0, 3) + "-" + str.substring(3, 7) + "-" + str.substring(7, 11);
        } else if (str.length() == 10) {
            return str.substring(0, 3) + "-" + str.substring(3, 6) + "-" + str.substring(6, 10);
        } else {
            return str;
        }
    }

    /**
     * Maps an event code to a drawable resource id for its icon. The code is parsed as a decimal
     * integer, so "02" and "2" both select e02. Several codes share an icon, for example 1, 4 and
     * 40 all give e01.
     */
    public static int getEventFileName(String eventCode) {
        int resId = R.drawable.customer;
        try {
            switch (Integer.parseInt(eventCode)) {
                case 1:
                case 4:
                case 40:
                    return R.drawable.e01;
                case 2:
                case 5:
                case 41:
                    return R.drawable.e02;
                case 3:
                case 6:
                    return R.drawable.e03;
                case 10:
                    return R.drawable.e10;
                case 11:
                    return R.drawable.e11;
                case 20:
                    return R.drawable.e20;
                case 21:
                    return R.drawable.e21;
                case 22:
                    return R.drawable.e22;
                case 23:
                    return R.drawable.e23;
                case 30:
                    return R.drawable.e30;
                case 31:
                    return R.drawable.e31;
                case 32:
                    return R.drawable.e32;
                case 33:
                    return R.drawable.e33;
                case 34:
                    return R.drawable.e34;
                case 55:
                case 56:
                    return R.drawable.e55;
                case 57:
                case 58:
                    return R.drawable.e57;
                case 93:
                    return R.drawable.e93;
                case 94:
                case 95:
                    return R.drawable.e94;
                // Codes without their own icon fall back to an app-wide icon. A different default
                // is chosen when IntroActivity.appType is 3, and that value is read on each call.
                default:
                    if (IntroActivity.appType == 3) {
                        return R.drawable.sein_icon;
                    }
                    return resId;
            }
        } catch (Exception e) {
            Log.e("iss eventFileName ", eventCode + e.toString());
            return resId;
        }
    }

    /**
     * Returns a display label for a task code by substring tests made in a fixed order. The first
     * matching test wins, so "1001" returns "A/S" because it contains "001".
     */
    public static String getTaskType(String taskCode) {
        if (taskCode.contains("001")) {
            return "A/S";
        }
        if (taskCode.contains("002")) {
            return "개통";
        }
        if (taskCode.contains("003")) {
            return "관리";
        }
        if (taskCode.contains("004")) {
            return "수금";
        }
        if (taskCode.contains("005")) {
            return "출동";
        }
        if (taskCode.contains("006")) {
            return "영업";
        }
        if (taskCode.contains("007")) {
            return "관제";
        }
        if (taskCode.contains("008")) {
            return "해지";
        }
        if (taskCode.contains("009")) {
            return "순찰";
        }
        if (taskCode.contains("010")) {
            return "고객불만";
        }
        if (taskCode.contains("011")) {
            return "설치";
        }
        if (taskCode.contains("012")) {
        }
        // Fallback label for any code that matches none of the tests above.
        return "기타";
    }
}
