/*
 * Base screen for the app's activities. On creation it keeps the launching intent, creates the
 * security-event DAO and SQLite helper, and reads the device's own line number when permission
 * allows. It also holds shared date formats and toast helpers. It manages the bundled SQLite file:
 * checkDataBase tests whether that file opens, and initialize copies it from the assets when it is
 * missing or empty.
 */
package kr.co.lorbero.iot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import dao.SQLITEDBHelper;
import dao.SecurityEventDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class BaseActivity extends Activity {

	private static final String TAG = "guardian Base";

	/**
	 * Shared static formatters used across screens; for example, df1 gives fourteen digits with no
	 * separators, from year to second.
	 */
	public static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
	public static DateFormat df2 = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	public static DateFormat df3 = new SimpleDateFormat("MM-dd HH:mm:ss");
	public static DateFormat df4 = new SimpleDateFormat("HH:mm:ss");

	public static String tag = "City Guardian";
	protected Intent intent = null;
	protected ProgressDialog dialog;

	/**
	 * Static, so a single value is seen by every BaseActivity subclass.
	 */
	protected static String callCenterNo = "";

	/**
	 * Stays null when the permission is not granted or no line number is available.
	 */
	protected String phoneNumber;
	protected SecurityEventDao securityEventDao;
	protected SQLITEDBHelper sqlITEDBHelper;
	/**
	 * Fixed database path tied to the kr.co.lorbero.fs package id.
	 */
	public static String DB_PATH = "/data/data/kr.co.lorbero.fs/databases/";
	/**
	 * Resolves to "city.guardian.sqlite", which is both the asset name and the file name under
	 * DB_PATH.
	 */
	public static String DB_NAME = "city." + "guardian" + ".sqlite";

	/**
	 * 화면 초기화
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		securityEventDao = new SecurityEventDao();
		sqlITEDBHelper = new SQLITEDBHelper();

		// Runs during onCreate, so subclasses can use phoneNumber once their own super.onCreate
		// returns.
		setMyPhoneNumber();

	}

	protected void StartInitAction() {
	}

	@Override
	public void onResume() {
		try {
			super.onResume();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected void ShowToast(Context con, String str) {
		Toast toast = Toast.makeText(con, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void ShowToastLong(Context con, String str) {
		Toast toast = Toast.makeText(con, str, Toast.LENGTH_LONG);
		toast.show();
	}

	// 국가번호(+82)를 국내 형식(0...)으로 바꿔 저장
	protected void setMyPhoneNumber() {
		// From API level 30 the line number requires READ_PHONE_NUMBERS; earlier levels use
		// READ_PHONE_STATE. Without the grant nothing is read.
		if (Build.VERSION.SDK_INT >= 30) {
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				String ph = tManager.getLine1Number();
				// Example: "+821012345678" loses its first three characters and gains a leading 0,
				// giving "01012345678"; numbers without "+82" are stored unchanged.
				if (ph != null && ph.contains("+82")) {
					phoneNumber = "0" + ph.substring(3);
				} else {
					phoneNumber = ph;
				}
			}
		} else {
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				String ph = tManager.getLine1Number();
				if (ph != null && ph.contains("+82")) {
					phoneNumber = "0" + ph.substring(3);
				} else {
					phoneNumber = ph;
				}
			}
		}
	}

    /**
     * Returns true only if the file opens read-only. An open failure is caught and yields false,
     * and a successful handle is closed before returning.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

            Log.i("UBSmart Control", "database already exists ");
        } catch (SQLiteException e) {
            // database doesn't exist yet.
            Log.e("UBSmart Control 07", "database does't exist yet");
        }
        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null ? true : false;
    }

    /**
     * Makes the database directory first, so creating the file cannot fail for a missing parent.
     */
    public void initialize(Context context) {
        Log.i("city guardian", "Start DB Initialization");
        File dbFile = new File(DB_PATH);
        dbFile.mkdirs();
        dbFile = new File(DB_PATH + DB_NAME);

        // length() is 0 for both a missing and an empty file, so only then is the asset copied; an
        // existing database is never overwritten.
        if (dbFile.length() <= 0) {
            AssetManager aManager = context.getResources().getAssets();

            try {
                InputStream inputStream = aManager.open(DB_NAME, AssetManager.ACCESS_BUFFER); //AssetManager.ACCESS_BUFFER - 버퍼를 읽어들이는 속도를 향상시킬수 있다.
                // The whole asset is sized by available(), read into one in-memory array and
                // written in one call; any failure is only logged.
                long filesize = inputStream.available();
                byte[] tempdata = new byte[(int) filesize];
                inputStream.read(tempdata);
                inputStream.close();
                dbFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(dbFile);
                fos.write(tempdata);
                fos.close();

                Log.i(tag, "Init DB Copy OK");

            } catch (Exception e) {
                Log.i(tag, e.toString());
                e.printStackTrace();
            }
        }

        Log.i(tag, "End DB Initialization");
    }
}
