/*
 * Shows the signal history and status of one monitored terminal, and lets the user search it by
 * period, export it as a spreadsheet and jump to related screens or phone calls. onCreate builds
 * the terminal spinner from IntroActivity.alConnectionList, wires the buttons, sets a default
 * search window and adjusts branding by IntroActivity.appType. onResume and each spinner choice
 * then run LoadInifInfo, which reads the stored credentials and starts an authentication task.
 * Background AsyncTasks fill the shared fields checkResult, customer, eventList and sensorList,
 * then post a numbered message to mHandler, which runs the matching Show method on the UI thread.
 * A successful authentication (code 99) starts the customer, event, token and sensor loads and
 * sets IsOn, which the remote, camera, location and emergency buttons check before acting.
 */
package kr.co.lorbero.iot;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.lorbero.fs.R;

import logic.util;

import model.Customer;
import model.SecurityEvent;
import model.Sensor;
import model.UserInfo;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Several members used here are not declared in this class and come from BaseActivity or its
 * ancestors: intent, tag, dialog, callCenterNo, phoneNumber, df, df2, sqlITEDBHelper,
 * securityEventDao and ShowToast.
 */
public class CustomerActivity extends BaseActivity {

    /**
     * Request codes passed to showDialog and switched on in onCreateDialog, one per picker: start
     * date, end date, start time and end time.
     */
    static final int START_DATE_DIALOG_ID = 0;
    static final int END_DATE_DIALOG_ID = 1;
    static final int START_TIME_DIALOG_ID = 2;
    static final int END_TIME_DIALOG_ID = 3;

    private static final String TAG = "CustomerActivity";

    /**
     * Latest customer record from CheckCustomerInfoTask. It stays null until that task succeeds,
     * and ShowCustomerInfo, the camera button and saveExcel all read it.
     */
    private Customer customer;
    private ListView listView;
    public String DVRPackage = "com.mcu.iVMS";

    private TextView titleTextView;

    private ImageView btn_call_remote;
    private ImageView btn_call_center;
    private Button btn_excel_export;
    private ImageView btn_menu;
    private ImageView btn_call_location;
    private ImageView btn_call_emergency;
    private ImageView btn_camera;

    private Button btnSearchEvent;
    private EditText etUserID;
    private EditText etUserPassword;

    private Spinner spTerm;
    private Spinner spItemNumber;
    private Button btnSearchStartDate;
    private Button btnSearchEndDate;
    private Button btnSearchStartTime;
    private Button btnSearchEndTime;

    /**
     * Search dates as yyyy-MM-dd text, rebuilt by setSearchStartDate and setSearchEndDate; the
     * event query itself reads the button labels, which hold the same text.
     */
    private String StartDate;
    private String EndDate;
    private Calendar cStartDate;
    private Calendar cEndDate;

    /**
     * Picker state for the start of the search window; the month is zero-based as in Calendar, so
     * 0 means January.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mStartHour;
    private int mStartMinute;

    /**
     * Picker state for the end of the search window, with the same zero-based month.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mEndHour;
    private int mEndMinute;

    private LinearLayout llInfo;
    private LinearLayout llCustomerName;

    private TableLayout tbT1Status;
    private TextView tvOutsideTemperatureUse;
    private TextView tvInsideTemperatureUse;
    private TextView tvHumidityUse;
    private TextView tvOutsideTemperatureStatus;
    private TextView tvInsideTemperatureStatus;
    private TextView tvHumidityStatus;

    private TableLayout tbC5Status;
    /**
     * Spinner labels of the form "[terminalID]CompanyName"; spTermItemSelectedListener relies on
     * this shape to recover the terminal ID.
     */
    private ArrayList<String> ItemTermID;
    /**
     * Fixed choices for how many events to fetch; every entry must parse as an int because
     * CheckEventInfoTask calls Integer.parseInt on the selected one.
     */
    ArrayList<String> ItemNumber;

    private ImageView imageBanner;

    private TextView tvCustomerName;

    private TextView tvOutsideTemperature;
    private TextView tvOutsideTemperatureHigh;
    private TextView tvOutsideTemperatureLow;

    private TextView tvInsideTemperature;
    private TextView tvInsideTemperatureHigh;
    private TextView tvInsideTemperatureLow;

    private TextView tvHumidity;
    private TextView tvHumidityHigh;
    private TextView tvHumidityLow;

    private TextView tvR01;
    private TextView tvR02;
    private TextView tvR03;
    private TextView tvR04;
    private TextView tvR05;

    private TextView tvR01L;
    private TextView tvR02L;
    private TextView tvR03L;
    private TextView tvR04L;
    private TextView tvR05L;

    private ImageView ivMainTitle;

    /**
     * Events for the current search window. CheckEventInfoTask replaces the whole list, and both
     * the list adapter and saveExcel read it.
     */
    private ArrayList<SecurityEvent> eventList = null;
    /**
     * Relay sensors of the terminal; ShowRelayInfo labels only the IDs 01 to 05.
     */
    private List<Sensor> sensorList = null;
    private UserInfo userInfo;

    /**
     * Terminal and reader parts of the monitored point, loaded from the stored UserInfo; queries
     * pass them separately or joined as term_id + reader_id.
     */
    private String term_id = "";
    private String reader_id = "";
    private String iotDevice = "";
    /**
     * Terminal ID shown on this screen, and its password below; both go to AuthUser and
     * CheckUserToken.
     */
    private String memberId;
    private String pwd;

    /**
     * Chooses the credential source ShowConnInfo uses after success: 1 means the typed fields, any
     * other value the stored record. CheckMemberInfoTask also picks message 2 or 3 by it, though
     * both reach ShowConnInfo.
     */
    private int memberCheckFlag = 0;
    /**
     * Becomes true after a successful authentication; the remote, camera, location and emergency
     * click handlers do nothing while it is false.
     */
    private boolean IsOn = false;
    /**
     * Result code of AuthUser: 0, 1 and 2 are shown as authentication errors, 99 is success and
     * any other value is a general error. It keeps its previous value if AuthUser throws, so a
     * failed first call is reported as code 0.
     */
    int checkResult = 0;
    /**
     * Id of the last dialog built by onCreateDialog.
     */
    int intDateFlag = 0;

    private int menuSelected = 0;
    /**
     * Decides whether btn_menu, the link to EventIOTActivity, may appear for terminals without an
     * ic1 or ic5 device. Both appType blocks in onCreate set it, and the second block runs last,
     * so its value wins.
     */
    private boolean IOTOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs inside one try, so an exception such as a missing view stops the
        // remaining setup and is only logged.
        try {
            if (intent.hasExtra("TerminalID")) {
                memberId = intent.getExtras().get("TerminalID").toString();
            }

            // The device type from the intent is a first value only; ShowCustomerInfo replaces it
            // with the one in the customer record.
            if (intent.hasExtra("iotDevice")) {
                iotDevice = intent.getExtras().get("iotDevice").toString();
            }
            // finish() only schedules the close and does not return, so the setup below still runs
            // before the activity ends.
            if (memberId == null || memberId.length() == 0) {
                finish();
            }

            // requestWindowFeature must come before setContentView, and the custom title layout
            // can only be applied after it.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(R.layout.customer_view);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

            LinearLayout llIntro = (LinearLayout) findViewById(R.id.llIntro);
            llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic01));
            // First appType pass: background image and IOTOn. The second pass, after
            // updateDisplay, sets icons and button visibility.
            if (IntroActivity.appType == 0) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.homecare_bg));
            } else if (IntroActivity.appType == 3) {
                IOTOn = true;
            } else if (IntroActivity.appType == 4) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.onuri_bg_new));
            } else if (IntroActivity.appType == 5) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.scop_bg));
            } else if (IntroActivity.appType == 8) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic01));
                IOTOn = true;
            } else if (IntroActivity.appType == 10) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.kms_background));
            } else if (IntroActivity.appType == 12) {
                IOTOn = true;
            } else if (IntroActivity.appType == 13) {
                llIntro.setBackgroundDrawable(getResources().getDrawable(R.drawable.firstsystem_bg));
                IOTOn = false;
            }

            term_id = "";
            reader_id = "";

            ItemTermID = new ArrayList<String>();

            // An empty connection list also ends the screen, and the loop below then adds nothing;
            // a null list makes the loop throw, and the outer catch logs it.
            if (IntroActivity.alConnectionList == null || IntroActivity.alConnectionList.size() == 0) {
                finish();
            }

            for (UserInfo ui : IntroActivity.alConnectionList) {
                ItemTermID.add("[" + ui.terminalID + "]" + ui.CompanyName);
            }
            spTerm = (Spinner) findViewById(R.id.spTerm);
            // 데이터 바인딩을 위해 아답터 정의
            int spIndex = 0;
            // spIndex counts entries up to the first whose terminalID matches memberId.
            // String.matches is a whole-string regular-expression match, which for a plain ID acts
            // like equals. With no match, spIndex ends equal to the list size and the spinner
            // keeps its first item.
            for (UserInfo ui : IntroActivity.alConnectionList) {
                if (ui.terminalID.matches(memberId)) {
                    break;
                }
                spIndex++;
            }
            // The adapter is built over ItemTermID, so spinner positions follow the order of
            // alConnectionList.
            ArrayAdapter<String> termAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemTermID);
            termAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spTerm.setAdapter(termAdapter);
            if (spIndex < ItemTermID.size()) {
                spTerm.setSelection(spIndex);
            }
            // Each selection reloads the credentials of the chosen terminal through LoadInifInfo,
            // which runs the whole authentication and load chain again.
            spTerm.setOnItemSelectedListener(new spTermItemSelectedListener());

            titleTextView = (TextView) findViewById(R.id.titleTextView);

            tbT1Status = (TableLayout) findViewById(R.id.tbT1Status);
            tbT1Status.setVisibility(View.GONE);
            tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
            llInfo = (LinearLayout) findViewById(R.id.llInfo);
            llCustomerName = (LinearLayout) findViewById(R.id.llCustomerName);
            llCustomerName.setVisibility(View.GONE);

            tvOutsideTemperatureUse = (TextView) findViewById(R.id.tvOutsideTemperatureUse);
            tvOutsideTemperatureStatus = (TextView) findViewById(R.id.tvOutsideTemperatureStatus);
            tvOutsideTemperature = (TextView) findViewById(R.id.tvOutsideTemperature);
            tvOutsideTemperatureHigh = (TextView) findViewById(R.id.tvOutsideTemperatureHigh);
            tvOutsideTemperatureLow = (TextView) findViewById(R.id.tvOutsideTemperatureLow);

            tvInsideTemperatureUse = (TextView) findViewById(R.id.tvInsideTemperatureUse);
            tvInsideTemperatureStatus = (TextView) findViewById(R.id.tvInsideTemperatureStatus);
            tvInsideTemperature = (TextView) findViewById(R.id.tvInsideTemperature);
            tvInsideTemperatureHigh = (TextView) findViewById(R.id.tvInsideTemperatureHigh);
            tvInsideTemperatureLow = (TextView) findViewById(R.id.tvInsideTemperatureLow);

            tvHumidityUse = (TextView) findViewById(R.id.tvHumidityUse);
            tvHumidityStatus = (TextView) findViewById(R.id.tvHumidityStatus);
            tvHumidity = (TextView) findViewById(R.id.tvHumidity);
            tvHumidityHigh = (TextView) findViewById(R.id.tvHumidityHigh);
            tvHumidityLow = (TextView) findViewById(R.id.tvHumidityLow);

            tbC5Status = (TableLayout) findViewById(R.id.tbC5Status);
            tbC5Status.setVisibility(View.GONE);
            tvR01 = (TextView) findViewById(R.id.tvR01);
            tvR02 = (TextView) findViewById(R.id.tvR02);
            tvR03 = (TextView) findViewById(R.id.tvR03);
            tvR04 = (TextView) findViewById(R.id.tvR04);
            tvR05 = (TextView) findViewById(R.id.tvR05);

            tvR01L = (TextView) findViewById(R.id.tvR01L);
            tvR02L = (TextView) findViewById(R.id.tvR02L);
            tvR03L = (TextView) findViewById(R.id.tvR03L);
            tvR04L = (TextView) findViewById(R.id.tvR04L);
            tvR05L = (TextView) findViewById(R.id.tvR05L);

            imageBanner = (ImageView) findViewById(R.id.imageBanner);
            imageBanner.setVisibility(View.GONE);
            imageBanner.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent getWebPage = new Intent(Intent.ACTION_VIEW);
                    // Opens IntroActivity.adLink in whatever app handles the URI; the banner is
                    // made visible only for appType 6 when IntroActivity.bmLogo is set.
                    getWebPage.setData(Uri.parse(IntroActivity.adLink));
                    startActivity(getWebPage);
                }
            });

            btn_call_remote = (ImageView) findViewById(R.id.btn_call_remote);
            btn_call_remote.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Ignored until authentication succeeds. It hands the terminal ID and the
                    // current title text to Remote.
                    if (IsOn == true) {
                        Intent it = new Intent(CustomerActivity.this, Remote.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                        it.putExtra("TerminalID", memberId);
                        it.putExtra("Title", titleTextView.getText());
                        startActivity(it);
                    }
                }
            });

            btn_camera = (ImageView) findViewById(R.id.btn_camera);
            btn_camera.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (IsOn == true) {
                        try {
                            // customer.getCamType() is used as a package name.
                            // getLaunchIntentForPackage returns null when no such app is
                            // installed, and starting a null intent throws. That case and a null
                            // customer both land in the catch, which shows the dialog.
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(customer.getCamType());
                            startActivity(LaunchIntent);
                        } catch (Exception e) {
                            Log.e(tag, "IOException " + e.toString());
                            AlertDialog.Builder alet = new AlertDialog.Builder(CustomerActivity.this);
                            alet.setTitle("DVR 로딩");
                            alet.setMessage("DVR 앱을 시작할 수 없습니다");
                            alet.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }
                    }
                }
            });

            btn_call_location = (ImageView) findViewById(R.id.btn_call_location);
            btn_call_emergency = (ImageView) findViewById(R.id.btn_call_emergency);
            btn_call_location.setVisibility(View.GONE);
            btn_call_emergency.setVisibility(View.GONE);

            btn_call_center = (ImageView) findViewById(R.id.btn_call_center);
            btn_call_center.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // callCenterNo starts as the inherited value, and ShowCustomerInfo replaces it
                    // with "tel:" plus the customer's call-center number. This handler also
                    // overwrites the inherited intent field.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(callCenterNo));
                    startActivity(intent);
                }
            });

            ivMainTitle = (ImageView) findViewById(R.id.ivMainTitle);
            btn_menu = (ImageView) findViewById(R.id.btn_menu);
            btn_menu.setImageResource(R.drawable.link);
            btn_menu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        StartIOTActivity();
                    } catch (Exception e) {
                        Log.e("Control onCreate 06", e.toString());
                    }
                }
            });

            // Hidden at start; ShowCustomerInfo shows it later only when IOTOn is true and the
            // device is neither ic1-prefixed nor ic5.
            btn_menu.setVisibility(View.INVISIBLE);

            spItemNumber = (Spinner) findViewById(R.id.spItemNumber);
            ItemNumber = new ArrayList<String>();
            ItemNumber.add("30");
            ItemNumber.add("40");
            ItemNumber.add("50");
            ItemNumber.add("100");
            ItemNumber.add("150");
            ItemNumber.add("200");

            ArrayAdapter<String> numberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNumber);
            numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spItemNumber.setAdapter(numberAdapter);
            // The first entry is selected, so a search fetches 30 events unless the user changes
            // it.
            spItemNumber.setSelection(0);

            btnSearchEvent = (Button) findViewById(R.id.btnSearchEvent);
            btnSearchEvent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // Both queries read term_id and reader_id as set by the last
                        // authentication, and each refreshes its own part of the screen through
                        // its own handler message.
                        new CheckEventInfoTask().execute();
                        new CheckCustomerInfoTask().execute();
                    } catch (Exception e) {
                        Log.e("Control onCreate 06", e.toString());
                    }
                }
            });

            btnSearchStartDate = (Button) findViewById(R.id.btnSearchStartDate);
            btnSearchEndDate = (Button) findViewById(R.id.btnSearchEndDate);
            btnSearchStartTime = (Button) findViewById(R.id.btnSearchStartTime);
            btnSearchEndTime = (Button) findViewById(R.id.btnSearchEndTime);

            btnSearchStartDate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(START_DATE_DIALOG_ID);
                }

            });

            btnSearchEndDate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(END_DATE_DIALOG_ID);

                }

            });

            btnSearchStartTime.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(START_TIME_DIALOG_ID);
                }

            });

            btnSearchEndTime.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(END_TIME_DIALOG_ID);
                }

            });

            // Default search window: two days before today at 00:00 to today at 23:59, three
            // calendar days in all. Opened on the 10th of a month, it runs from the 8th 00:00 to
            // the 10th 23:59; add(DATE, -2) also rolls back across month and year starts.
            cStartDate = Calendar.getInstance();
            cEndDate = Calendar.getInstance();

            Date dateNow = new Date();

            cEndDate.setTime(dateNow);
            mEndYear = cEndDate.get(Calendar.YEAR);
            mEndMonth = cEndDate.get(Calendar.MONTH);
            mEndDay = cEndDate.get(Calendar.DATE);

            // setSearchEndDate reads the fields just set and writes the button text that
            // CheckEventInfoTask later reads.
            setSearchEndDate();

            cStartDate.setTime(dateNow);
            cStartDate.add(Calendar.DATE, -2);

            mStartYear = cStartDate.get(Calendar.YEAR);
            mStartMonth = cStartDate.get(Calendar.MONTH);
            mStartDay = cStartDate.get(Calendar.DATE);

            setSearchStartDate();

            // The default times reach the buttons only when updateDisplay runs below.
            mStartHour = 0;
            mStartMinute = 0;
            mEndHour = 23;
            mEndMinute = 59;

            cStartDate.set(Calendar.DATE, 1);

            btn_excel_export = (Button) findViewById(R.id.btn_excel_export);

            btn_excel_export.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        saveExcel();
                    } catch (Exception e) {
                        Log.e("CustomerActivity", "Control onCreate 06 " + e.toString());
                    }
                }
            });

            // Writes 00:00 and 23:59 to the time buttons, so it must run after those buttons are
            // looked up.
            updateDisplay();

            // Second appType pass: icons, button visibility and, for some types, the final IOTOn
            // value.
            if (IntroActivity.appType == 0) {
                ivMainTitle.setImageResource(R.drawable.h_icon_03);
                btn_call_remote.setImageResource(R.drawable.btn_homecare_remote);
                btn_camera.setImageResource(R.drawable.btn_homecare_camera);
                btn_call_location.setImageResource(R.drawable.btn_homecare_location);
                btn_call_center.setImageResource(R.drawable.btn_homecare_center);
                btn_call_emergency.setImageResource(R.drawable.btn_homecare_emergency);

                btn_call_location.setVisibility(View.VISIBLE);
                btn_call_emergency.setVisibility(View.VISIBLE);
                btn_call_center.setVisibility(View.GONE);

                btn_menu.setVisibility(View.GONE);

            } else if (IntroActivity.appType == 1) {

            } else if (IntroActivity.appType == 3) {
                ivMainTitle.setImageResource(R.drawable.sein_icon);
            } else if (IntroActivity.appType == 4) {
                ivMainTitle.setImageResource(R.drawable.onuri_icon_l);

                btn_call_remote.setVisibility(View.INVISIBLE);
                btn_camera.setVisibility(View.INVISIBLE);
                btn_menu.setVisibility(View.GONE);
                spTerm.setVisibility(View.GONE);

            } else if (IntroActivity.appType == 5) {

                ivMainTitle.setImageResource(R.drawable.logo_scop);
                btn_call_remote.setImageResource(R.drawable.scop_remote);
                btn_call_center.setImageResource(R.drawable.scop_center);
                btn_camera.setImageResource(R.drawable.scop_cctv);

                spTerm.setVisibility(View.GONE);
            } else if (IntroActivity.appType == 6) {
                ivMainTitle.setImageResource(R.drawable.gns_logo);

                btn_call_remote.setVisibility(View.INVISIBLE);
                if (IntroActivity.bmLogo != null) {
                    imageBanner.setImageBitmap(IntroActivity.bmLogo);
                    imageBanner.setVisibility(View.VISIBLE);
                }

                btn_excel_export.setBackgroundResource(R.drawable.excel_ico);
                // Once the export button shows the spreadsheet icon, it gets a fixed size of 200
                // by 200 pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                btn_excel_export.setLayoutParams(layoutParams);

            } else if (IntroActivity.appType == 7) {

            } else if (IntroActivity.appType == 8) {
                ivMainTitle.setImageResource(R.drawable.protection);

            } else if (IntroActivity.appType == 9) {
                ivMainTitle.setImageResource(R.drawable.hdhicop_ic);
                btn_menu.setVisibility(View.GONE);
                IOTOn = false;

                btn_excel_export.setBackgroundResource(R.drawable.excel_ico);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                btn_excel_export.setLayoutParams(layoutParams);

            } else if (IntroActivity.appType == 10) {

                btnSearchStartDate.setBackgroundResource(R.drawable.button_custom2);
                btnSearchEndDate.setBackgroundResource(R.drawable.button_custom2);
                btnSearchStartTime.setBackgroundResource(R.drawable.button_custom2);
                btnSearchEndTime.setBackgroundResource(R.drawable.button_custom2);
                btnSearchEvent.setBackgroundResource(R.drawable.button_custom3);

                ivMainTitle.setImageResource(R.drawable.kms_title);
                // The padding is derived from scaledDensity: zeroDPToPx is 2 units scaled to
                // pixels. At a scale of 2.0 it is 4, giving left 4, top 20, right 12 and bottom
                // 20.
                final float scale = getResources().getDisplayMetrics().scaledDensity;
                int zeroDPToPx = Math.round(2 * scale);
                ivMainTitle.setPadding(zeroDPToPx, 5 * zeroDPToPx, zeroDPToPx * 3, 5 * zeroDPToPx);
                btn_call_center.setImageResource(R.drawable.kms_telephone);
                btn_call_remote.setImageResource(R.drawable.kms_remote);
                btn_camera.setImageResource(R.drawable.scop_cctv);
                btn_menu.setVisibility(View.GONE);
                spTerm.setVisibility(View.GONE);

                btn_excel_export.setBackgroundResource(R.drawable.excel_ico);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                btn_excel_export.setLayoutParams(layoutParams);

            } else if (IntroActivity.appType == 11) {
                ivMainTitle.setImageResource(R.drawable.yescom_ic);
                IOTOn = true;

            } else if (IntroActivity.appType == 12) {

                btn_call_center.setImageResource(R.drawable.btn_call_emergency);
                ivMainTitle.setImageResource(R.drawable.inonix_ico);

            } else if (IntroActivity.appType == 13) {

                btn_call_center.setImageResource(R.drawable.btn_call_center);
                ivMainTitle.setImageResource(R.drawable.firstsystem_ico);
                IOTOn = false;

            } else if (IntroActivity.appType == 14) {
                ivMainTitle.setImageResource(R.drawable.gs_logo);
                btn_menu.setVisibility(View.GONE);
                btn_camera.setVisibility(View.GONE);
                // ShowCustomerInfo later replaces this title with the company name and terminal.
                titleTextView.setText(getResources().getString(R.string.intro_name));
                IOTOn = false;

            } else if (IntroActivity.appType == 15) {
                ivMainTitle.setImageResource(R.drawable.nascom_ic);
                btn_menu.setVisibility(View.GONE);
                btn_camera.setVisibility(View.GONE);
                titleTextView.setText(getResources().getString(R.string.intro_name));
                IOTOn = false;
            }

        } catch (Exception e) {
            Log.e(tag, e.toString());
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity keeps the dialog returned for each id, so this runs only on the first
        // showDialog with that id. Later opens show the same picker with its last chosen value and
        // do not re-read the fields. Any other id returns null, and no dialog appears.
        intDateFlag = id;
        switch (id) {
            case START_DATE_DIALOG_ID:
                return new DatePickerDialog(this, mStartDateDateSetListener, mStartYear, mStartMonth, mStartDay);
            case END_DATE_DIALOG_ID:
                return new DatePickerDialog(this, mEndDateDateSetListener, mEndYear, mEndMonth, mEndDay);
            case START_TIME_DIALOG_ID:
                // false selects a 12-hour picker; updateDisplay still writes the chosen time as
                // 24-hour HH:mm.
                return new TimePickerDialog(this, mStartTimeSetListener, mStartHour, mStartMinute, false);

            case END_TIME_DIALOG_ID:
                return new TimePickerDialog(this, mEndTimeSetListener, mEndHour, mEndMinute, false);
        }
        return null;

    }

    private DatePickerDialog.OnDateSetListener mStartDateDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Picking a date only rewrites the start-date text; the list changes when the user
            // next presses the search button.
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;

            setSearchStartDate();

        }
    };

    private DatePickerDialog.OnDateSetListener mEndDateDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;

            setSearchEndDate();
        }
    };

    private TimePickerDialog.OnTimeSetListener mStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stores the chosen start time and rewrites both time buttons through updateDisplay.
            mStartHour = hourOfDay;
            mStartMinute = minute;
            updateDisplay();
        }
    };

    private TimePickerDialog.OnTimeSetListener mEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mEndHour = hourOfDay;
            mEndMinute = minute;
            updateDisplay();
        }
    };

    // Dispatches background task results to the UI thread
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 comes from CheckEventInfoTask, 1 from CheckCustomerInfoTask, 2 and
            // 3 from CheckMemberInfoTask and 4 from CheckSensorListTask. Codes 2 and 3 both end in
            // ShowConnInfo; any other code reaches only the dismiss below.
            if (msg.what == 0) {
                ShowEventList();
            } else if (msg.what == 1) {
                ShowCustomerInfo();
            } else if (msg.what == 2) {
                ShowConnInfo();
            } else if (msg.what == 3) {
                ShowConnInfo();
            } else if (msg.what == 4) {
                ShowRelayInfo();
            }
            // Every message dismisses the inherited dialog, so the first task to report closes it
            // even while others still run.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    private void updateDisplay() {
        // Both times come out as HH:mm through pad; hour 9 and minute 5 become "09:05".
        btnSearchStartTime.setText(new StringBuilder().append(pad(mStartHour)).append(":").append(pad(mStartMinute)));
        btnSearchEndTime.setText(new StringBuilder().append(pad(mEndHour)).append(":").append(pad(mEndMinute)));
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12", and 100 or more is returned unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    public void setSearchStartDate() {
        String strMon = "";
        String strDay = "";

        // mStartMonth is zero-based, so indexes 0 to 8 are months 1 to 9 and need a leading zero,
        // while index 9 gives "-10". For example, month index 2 and day 5 give "-03" and "-05".
        if (mStartMonth < 9) {
            strMon = "-0" + (mStartMonth + 1);
        } else {
            strMon = "-" + (mStartMonth + 1);
        }

        if (mStartDay < 10) {
            strDay = "-0" + mStartDay;
        } else {
            strDay = "-" + mStartDay;
        }
        // Joins year, month and day as yyyy-MM-dd; the year is not padded.
        StartDate = mStartYear + strMon + strDay;
        btnSearchStartDate.setText(StartDate);
    }

    /**
     * Uses the same formatting as setSearchStartDate, applied to the end fields and the end
     * button.
     */
    public void setSearchEndDate() {
        String strMon = "";
        String strDay = "";

        if (mEndMonth < 9) {
            strMon = "-0" + (mEndMonth + 1);
        } else {
            strMon = "-" + (mEndMonth + 1);
        }

        if (mEndDay < 10) {
            strDay = "-0" + mEndDay;
        } else {
            strDay = "-" + mEndDay;
        }
        EndDate = mEndYear + strMon + strDay;
        btnSearchEndDate.setText(EndDate);
    }

    @Override
    public void onResume() {
        try {
            // Runs on every return to the screen, so the credentials are re-read and
            // authentication repeats each time; LoadInifInfo starts the whole load chain.
            super.onResume();

            LoadInifInfo();
        } catch (Exception e) {
            Log.e("Control onResume", e.getMessage());
        }

    }

    private void DialogSelectOption() {
        // Single-choice list with one entry; picking index 0 opens EventIOTActivity and leaves
        // this dialog open.
        final String[] items = new String[]{"연동설정"};

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("설정");

        dlg.setSingleChoiceItems(items, 3, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                menuSelected = which;
                if (menuSelected == 0) {
                    StartIOTActivity();
                }

            }
        }).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dlg.show();
    }

    private void StartIOTActivity() {
        // Passes EventIOTActivity the same TerminalID and Title extras that the remote screen
        // receives.
        Intent SetIntent = new Intent(this, EventIOTActivity.class);
        SetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        SetIntent.putExtra("TerminalID", memberId);
        SetIntent.putExtra("Title", titleTextView.getText());
        startActivity(SetIntent);
    }

    private void LoadInifInfo() {
        // Copies the stored terminal, reader, ID and password into the fields the tasks use. If
        // getUserInfoByTerm returns null the next line throws; when called from onResume that
        // exception is logged.
        userInfo = sqlITEDBHelper.getUserInfoByTerm(memberId);
        term_id = userInfo.GetTerm_ID();
        reader_id = userInfo.GetREADER_ID();
        // memberId is overwritten with the stored terminalID, which CheckMemberInfoTask then
        // sends.
        memberId = userInfo.terminalID;
        pwd = userInfo.password;

        new CheckMemberInfoTask().execute();
    }

    class CheckMemberInfoTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            try {
                // Runs off the UI thread; ShowConnInfo reads the result code later on the UI
                // thread, after the handler message arrives.
                checkResult = securityEventDao.AuthUser(memberId, phoneNumber, pwd);
            } catch (Exception e) {
                Log.e("city guardian ", "try to get CheckMemberInfoTask" + e.toString());
            }
            // Message 2 or 3 is posted even when AuthUser threw, so ShowConnInfo runs and reports
            // whatever checkResult holds.
            if (memberCheckFlag == 1) {
                mHandler.sendEmptyMessage(2);
            } else {
                mHandler.sendEmptyMessage(3);
            }
            return null;
        }

    }

    private void LoadInitEvent() {

        // Starts the customer, event and token loads in this order. The sensor list is fetched
        // here only when the known device is ic1 or ic5, and ShowCustomerInfo may start another
        // fetch after reading the device type from the customer record.
        new CheckCustomerInfoTask().execute();
        new CheckEventInfoTask().execute();
        new CheckUserTokenTask().execute();

        if (iotDevice != null && iotDevice.length() > 0 && ("ic1".equals(iotDevice) || "ic5".equals(iotDevice))) {
            new CheckSensorListTask().execute();
        }

    }

    private void SetLayout() {

        // llInfo's weight becomes 2.3 for ic5, 3 for it1 and 5 for anything else, including an
        // empty type; the existing params object is changed in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llInfo.getLayoutParams();
        if (iotDevice != null && iotDevice.length() > 0 && "ic5".equals(iotDevice)) {
            params.weight = (float) 2.3;
        } else if (iotDevice != null && iotDevice.length() > 0 && "it1".equals(iotDevice)) {
            params.weight = (float) 3;
        } else {
            params.weight = (float) 5;
        }
    }

    private void ShowConnInfo() {
        try {
            // Codes 0, 1 and 2 each show their own authentication-error dialog; 99 is the only
            // path that loads data.
            if (checkResult == 0) {
                AlertDialog.Builder alet = new AlertDialog.Builder(this);
                alet.setTitle("인증오류");
                alet.setMessage("고객 번호가 존재하지 않습니다");
                alet.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            } else if (checkResult == 1) {
                AlertDialog.Builder alet = new AlertDialog.Builder(this);
                alet.setTitle("인증오류");
                alet.setMessage("전화번호가 존재하지 않습니다");
                alet.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            } else if (checkResult == 2) {
                AlertDialog.Builder alet = new AlertDialog.Builder(this);
                alet.setTitle("인증오류");
                alet.setMessage("패스워드가 틀립니다");
                alet.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            } else if (checkResult == 99) {
                // With memberCheckFlag 1, the terminal and reader come from the typed ID instead
                // of the stored record; an 8-character ID is split for every appType except 4.
                if (memberCheckFlag == 1) {
                    String tmpStr = etUserID.getText().toString();
                    if (tmpStr.length() == 8 && IntroActivity.appType != 4) {
                        term_id = tmpStr.substring(0, term_id.length() - 2);
                        reader_id = tmpStr.substring(term_id.length() - 2);
                    } else {
                        term_id = tmpStr;
                    }
                }

                // Starts the data loads and then unlocks the action buttons.
                LoadInitEvent();
                IsOn = true;
            } else {
                AlertDialog.Builder alet = new AlertDialog.Builder(this);
                alet.setTitle("기타오류");
                alet.setMessage("기타오류입니다. 경비회사로 문의해 주세요");
                alet.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }

        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    private void ShowRelayInfo() {
        try {
            // Each sensor with ID 01 to 05 fills the matching location label, and other IDs are
            // ignored. If sensorList is still null because no fetch has succeeded, the loop throws
            // and the error is logged.
            for (Sensor s : sensorList) {
                if (s.getSensorID().equals("01")) {
                    tvR01L.setText(s.getSensorLocation());
                } else if (s.getSensorID().equals("02")) {
                    tvR02L.setText(s.getSensorLocation());
                } else if (s.getSensorID().equals("03")) {
                    tvR03L.setText(s.getSensorLocation());
                } else if (s.getSensorID().equals("04")) {
                    tvR04L.setText(s.getSensorLocation());
                } else if (s.getSensorID().equals("05")) {
                    tvR05L.setText(s.getSensorLocation());
                }
            }

        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    private void checkConnInfo() {
        // Takes the credentials from the typed fields instead of the stored record and starts the
        // same authentication task.
        memberId = etUserID.getText().toString();
        pwd = etUserPassword.getText().toString();

        new CheckMemberInfoTask().execute();
    }

    class CheckEventInfoTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            try {
                Log.i(tag, "Load Event list ");
                // The date and time texts are joined with no separator, as "yyyy-MM-dd" + "HH:mm"
                // + ":00". The end gets ":59", so the last chosen minute is included. The button
                // labels are read directly, so they must already hold the formatted text.
                String StartDateTime = btnSearchStartDate.getText() + "" + btnSearchStartTime.getText() + ":00";
                String EndDateTime = btnSearchEndDate.getText() + "" + btnSearchEndTime.getText() + ":59";

                // Page size from spItemNumber; every entry is numeric, so the parse cannot fail on
                // a listed value.
                int itemNumber = Integer.parseInt(spItemNumber.getSelectedItem().toString());

                eventList = new ArrayList<SecurityEvent>();
                eventList = securityEventDao.getEventByPeriod(term_id, reader_id, StartDateTime, EndDateTime, itemNumber, "", phoneNumber);
                // A "none" answer comes back as null: the window holds no events.
                if (eventList == null) {
                    eventList = new ArrayList<SecurityEvent>();
                }

                // Message 0 is sent only when the query did not throw; after an exception the list
                // on screen stays as it was.
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                Log.e(tag, "getEventByTypeAndPeriod" + e.toString());
            }
            return null;
        }

    }

    class CheckSensorListTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            try {
                Log.i(tag, "Check Sensor list ");
                // The sensor query takes the terminal and reader joined into one key.
                sensorList = securityEventDao.GetSensorList(term_id + reader_id);

                mHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                Log.e(tag, "getEventByTypeAndPeriod" + e.toString());
            }
            return null;
        }

    }

    class CheckCustomerInfoTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            try {
                Log.i(tag, "CheckCustomerInfoTask " + term_id + reader_id);
                // customer may come back null, and ShowCustomerInfo then changes nothing.
                customer = securityEventDao.customerInfo(term_id, reader_id);

                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                Log.e(tag, " CheckCustomerInfoTask " + e.toString());
            }
            return null;
        }

    }

    class CheckUserTokenTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            try {
                Log.i("city guardian ", "CheckUserTokenTask " + term_id + reader_id);
                String chkToken = securityEventDao.CheckUserToken(memberId, phoneNumber, pwd);
                // An empty token, or one starting with "APA", calls onRegist; a null token throws
                // and is logged.
                if (chkToken.length() == 0 || (chkToken.length() > 0 && chkToken.startsWith("APA"))) {
                    onRegist();
                }
            } catch (Exception e) {
                Log.e(tag, e.toString());
            }
            return null;
        }

    }

    private void ShowEventList() {

        // Each result builds a new adapter over the current eventList, and the toast reports its
        // size; eventList is null only before any event query has completed.
        if (eventList != null) {
            EventListAdapter adapter = new EventListAdapter(this, R.layout.event_detail_two_line_row, eventList);

            listView = (ListView) findViewById(R.id.lvUserList);

            listView.setAdapter(adapter);

            ShowToast(this, eventList.size() + "개의 신호 정보를  가져왔습니다.");
        }

    }

    private void ShowCustomerInfo() {
        try {
            if (customer != null) {
                // Refreshes the window title and the locally stored company name first;
                // callCenterNo becomes "tel:" plus the call-center number, which the call-center
                // button dials.
                setTitle(customer.getCompanyName() + "[" + term_id + "-" + reader_id + "]");
                sqlITEDBHelper.updateMemberCompanyName(customer);
                callCenterNo = "tel:" + customer.getCallCenter();

                String strCompanyName = customer.getCompanyName() + "[" + term_id + reader_id + "]";

                // iotDevice is replaced by the customer's device type before SetLayout reads it.
                iotDevice = customer.getIotDevice();
                SetLayout();

                // An empty camera type hides the camera button; any other value shows it.
                if (customer.getCamType().length() == 0) {
                    btn_camera.setVisibility(View.INVISIBLE);
                } else {
                    btn_camera.setVisibility(View.VISIBLE);
                }

                // ic1-prefixed and ic5 devices hide btn_menu and load the relay sensors; other
                // devices show btn_menu only when IOTOn is set. Here any type starting with ic1
                // matches, while LoadInitEvent and SetLayout test exact strings.
                if (customer.getIotDevice().startsWith("ic1") || "ic5".equals(customer.getIotDevice())) {
                    if (btn_menu != null)
                        btn_menu.setVisibility(View.INVISIBLE);
                    // This fetch can overlap the one started by LoadInitEvent; each posts message
                    // 4, and ShowRelayInfo simply rewrites the labels.
                    new CheckSensorListTask().execute();
                } else {
                    if (btn_menu != null && IOTOn == true) {
                        btn_menu.setVisibility(View.VISIBLE);
                    }
                }

                // The table is filled only for it1 devices. Each Use code maps "0" to a blank, "1"
                // to the low alarm label, "2" to the high alarm label and "3" to both, and
                // anything else to empty text; the Status cell is cleared when Use is "0".
                if ("it1".equals(customer.getIotDevice())) {
                    tvOutsideTemperatureUse.setText(customer.getOutsideTemperatureUse().equals("0") ? " " : (customer.getOutsideTemperatureUse().equals("1") ? "저온경보" : (customer.getOutsideTemperatureUse().equals("2") ? "고온경보" : (customer.getOutsideTemperatureUse().equals("3") ? "고저온경보" : ""))));
                    if (customer.getOutsideTemperatureUse().equals("0")) {
                        tvOutsideTemperatureStatus.setText("");
                    } else {
                        // Status "1" shows as high in white on red, "2" as low in white on
                        // #33c1ff, and any other value as normal in black on white.
                        tvOutsideTemperatureStatus.setText(customer.getOutsideTemperatureStatus().equals("1") ? "고온" : (customer.getOutsideTemperatureStatus().equals("2") ? "저온" : "정상"));
                        if (customer.getOutsideTemperatureStatus().equals("1")) {
                            tvOutsideTemperatureStatus.setTextColor(Color.WHITE);
                            tvOutsideTemperatureStatus.setBackgroundColor(Color.RED);
                        } else if (customer.getOutsideTemperatureStatus().equals("2")) {
                            tvOutsideTemperatureStatus.setTextColor(Color.WHITE);
                            tvOutsideTemperatureStatus.setBackgroundColor(Color.parseColor("#33c1ff"));
                        } else {
                            tvOutsideTemperatureStatus.setTextColor(Color.BLACK);
                            tvOutsideTemperatureStatus.setBackgroundColor(Color.WHITE);
                        }
                    }

                    tvOutsideTemperature.setText(customer.getTemperature());
                    // '+' signs are stripped from the limits, so "+30" shows as "30"; the current
                    // reading is shown as received.
                    tvOutsideTemperatureHigh.setText(customer.getOutsideTemperatureHigh().replace("+", ""));
                    tvOutsideTemperatureLow.setText(customer.getOutsideTemperatureLow().replace("+", ""));

                    // Inside temperature follows the same code mapping and colors as the outside
                    // block above.
                    tvInsideTemperatureUse.setText(customer.getInsideTemperatureUse().equals("0") ? " " : (customer.getInsideTemperatureUse().equals("1") ? "저온경보" : (customer.getInsideTemperatureUse().equals("2") ? "고온경보" : (customer.getInsideTemperatureUse().equals("3") ? "고저온경보" : ""))));
                    if (customer.getInsideTemperatureUse().equals("0")) {
                        tvInsideTemperatureStatus.setText("");
                    } else {
                        tvInsideTemperatureStatus.setText(customer.getInsideTemperatureStatus().equals("1") ? "고온" : (customer.getInsideTemperatureStatus().equals("2") ? "저온" : "정상"));
                        if (customer.getInsideTemperatureStatus().equals("1")) {
                            tvInsideTemperatureStatus.setTextColor(Color.WHITE);
                            tvInsideTemperatureStatus.setBackgroundColor(Color.RED);
                        } else if (customer.getInsideTemperatureStatus().equals("2")) {
                            tvInsideTemperatureStatus.setTextColor(Color.WHITE);
                            tvInsideTemperatureStatus.setBackgroundColor(Color.parseColor("#33c1ff"));
                        } else {
                            tvInsideTemperatureStatus.setTextColor(Color.BLACK);
                            tvInsideTemperatureStatus.setBackgroundColor(Color.WHITE);
                        }
                    }

                    tvInsideTemperature.setText(customer.getTemperatureInside());
                    tvInsideTemperatureHigh.setText(customer.getInsideTemperatureHigh().replace("+", ""));
                    tvInsideTemperatureLow.setText(customer.getInsideTemperatureLow().replace("+", ""));

                    // Humidity uses the same codes, with humidity labels instead of temperature
                    // ones.
                    tvHumidityUse.setText(customer.getHumidityUse().equals("0") ? " " : (customer.getHumidityUse().equals("1") ? "저습경보" : (customer.getHumidityUse().equals("2") ? "고습경보" : (customer.getHumidityUse().equals("3") ? "고저습경보" : ""))));
                    if (customer.getHumidityUse().equals("0")) {
                        tvHumidityStatus.setText("");
                    } else {
                        tvHumidityStatus.setText(customer.getHumidityStatus().equals("1") ? "고습" : (customer.getHumidityStatus().equals("2") ? "저습" : "정상"));
                        if (customer.getHumidityStatus().equals("1")) {
                            tvHumidityStatus.setTextColor(Color.WHITE);
                            tvHumidityStatus.setBackgroundColor(Color.RED);
                        } else if (customer.getHumidityStatus().equals("2")) {
                            tvHumidityStatus.setTextColor(Color.WHITE);
                            tvHumidityStatus.setBackgroundColor(Color.parseColor("#33c1ff"));
                        } else {
                            tvHumidityStatus.setTextColor(Color.BLACK);
                            tvHumidityStatus.setBackgroundColor(Color.WHITE);
                        }
                    }

                    tvHumidity.setText(customer.getHumidity());
                    tvHumidityHigh.setText(customer.getHumidityHigh().replace("+", ""));
                    tvHumidityLow.setText(customer.getHumidityLow().replace("+", ""));

                    tbT1Status.setVisibility(View.VISIBLE);
                } else {
                    tbT1Status.setVisibility(View.GONE);
                }


                // The header joins the terminal and reader with no separator, unlike the window
                // title, which puts a dash between them.
                titleTextView.setText(strCompanyName);

                if ("ic5".equals(customer.getIotDevice())) {
                    // Each of the first five characters of the C5 value is one relay state. O is
                    // replaced first, then C, so "O" becomes "OFF" and "C" becomes "ON"; "OCOOC"
                    // shows OFF, ON, OFF, OFF, ON. In the other order the O in "ON" would turn
                    // into "OFFN". A value shorter than five characters throws, and the catch
                    // skips all remaining steps, including the listeners below.
                    tvR01.setText(customer.GetC5Value().substring(0, 1).replace("O", "OFF").replace("C", "ON"));
                    tvR02.setText(customer.GetC5Value().substring(1, 2).replace("O", "OFF").replace("C", "ON"));
                    tvR03.setText(customer.GetC5Value().substring(2, 3).replace("O", "OFF").replace("C", "ON"));
                    tvR04.setText(customer.GetC5Value().substring(3, 4).replace("O", "OFF").replace("C", "ON"));
                    tvR05.setText(customer.GetC5Value().substring(4, 5).replace("O", "OFF").replace("C", "ON"));

                    tbC5Status.setVisibility(View.VISIBLE);
                } else {
                    tbC5Status.setVisibility(View.GONE);
                }

                // For appType 6 the remote button, hidden in onCreate, appears only when the
                // customer allows remote use.
                if (IntroActivity.appType == 6) {
                    if (customer.isUserRemoteOn()) {
                        btn_call_remote.setVisibility(View.VISIBLE);
                    }
                }

                // The location and emergency listeners are attached only here, so these buttons do
                // nothing before the first customer record arrives. Only appType 0, which dials
                // the customer's first phone number, and appType 7 set a number.
                btn_call_location.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (IsOn == true) {
                            String strPhone = "";
                            if (IntroActivity.appType == 0) {
                                strPhone = "tel:" + customer.getPhoneNumber1();
                            } else if (IntroActivity.appType == 7) {
                                strPhone = "tel: 012-345-6789";
                            }
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhone));
                            startActivity(intent);
                        }
                    }
                });

                btn_call_emergency.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (IsOn == true) {
                            String strERPhone = "";
                            // For appType 0, a contact of exactly two whitespace-separated words,
                            // such as a label followed by a number, is cut to the second word; one
                            // word, or three or more, is dialed as stored.
                            if (IntroActivity.appType == 0) {
                                strERPhone = customer.getEmergencyContact();
                                String arr[] = strERPhone.split("\\s+");
                                if (arr.length == 2) {
                                    strERPhone = arr[1];
                                }
                            } else {
                                strERPhone = customer.getEmergencyContact();
                            }
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strERPhone));
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.i(tag, e.toString());
            e.printStackTrace();
        }
    }

    public void onRegist() {

        checkPlayServices();

    }

    private class EventListAdapter extends BaseAdapter {

        /**
         * Holds its own reference to the list passed in, so a new search needs a new adapter,
         * which ShowEventList creates.
         */
        LayoutInflater Inflater;
        Context maincon;
        ArrayList<SecurityEvent> eventList;
        int layout;

        public EventListAdapter(Context con, int layout, ArrayList<SecurityEvent> events) {

            maincon = con;
            Inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            eventList = events;
            this.layout = layout;
        }

        /**
         * A null list counts as zero rows.
         */
        public int getCount() {
            if (eventList != null)
                return eventList.size();
            return 0;
        }

        public SecurityEvent getItem(int position) {
            return eventList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A row is inflated only when the ListView passes no recycled view. A recycled row
                // has its text and color rewritten below, so no stale values remain.
                if (convertView == null) {
                    convertView = Inflater.inflate(layout, parent, false);
                }

                SecurityEvent event = eventList.get(position);

                ImageView ivDetailCarImage = (ImageView) convertView.findViewById(R.id.ivDetailCarImage);
                ImageView ivShowRouteImage = (ImageView) convertView.findViewById(R.id.ivShowRouteImage);

                TextView tvUserInfo1 = (TextView) convertView.findViewById(R.id.tvUserInfo1);
                tvUserInfo1.setTypeface(Typeface.DEFAULT_BOLD);
                TextView tvUserInfo2 = (TextView) convertView.findViewById(R.id.tvUserInfo2);

                TextView tvDTGInfo1 = (TextView) convertView.findViewById(R.id.tvDTGInfo1);

                // The list formats the date with df2, while saveExcel uses df; '+' is removed from
                // the event type here but kept in the export.
                tvUserInfo1.setText(df2.format(event.getEvent_date()));
                String strEvent = event.getEvent_type().replace("+", "");

                tvUserInfo2.setText(strEvent);

                // The text color depends on which util array holds the event code, checked in this
                // order: arming codes are red for appType 10 and blue otherwise, disarming codes
                // are blue, zone codes are red, and anything else is black. A code found in
                // several arrays takes the first match.
                if (util.indexOfStringArray(util.armEventList, event.getEvent_code()) > -1) {
                    if (IntroActivity.appType == 10) {
                        tvUserInfo2.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        tvUserInfo2.setTextColor(Color.parseColor("#0000FF"));
                    }
                } else if (util.indexOfStringArray(util.disarmEventList, event.getEvent_code()) > -1) {
                    tvUserInfo2.setTextColor(Color.parseColor("#0000FF"));
                } else if (util.indexOfStringArray(util.ZoneEvent, event.getEvent_code()) > -1) {
                    tvUserInfo2.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    tvUserInfo2.setTextColor(Color.parseColor("#000000"));
                }

                // Detail line precedence: user info when user_id is not "00", else zone info when
                // zone_id is not "00", else the memo for events whose type contains "원격시도", else
                // empty text. saveExcel's memo column repeats this logic, so change both together.
                if (!event.getUser_id().matches("00")) {
                    tvDTGInfo1.setText(event.getUserFormattedInfo());
                } else {
                    if (!event.getZone_id().matches("00")) {
                        tvDTGInfo1.setText(event.getZoneFormattedInfo());
                    } else {
                        if (event.getEvent_type().contains("원격시도")) {
                            tvDTGInfo1.setText(event.getMemo());
                        } else {
                            tvDTGInfo1.setText("");
                        }
                    }
                }

            } catch (Exception e) {
                // Errors are logged, and the possibly half-filled row is still returned.
                Log.e(tag, e.toString());
            }

            return convertView;
        }
    }

    /**
     * Builds an .xls (HSSF) workbook from eventList, with a header row and one row per event,
     * writes it to the app's external files directory and offers it through a share chooser.
     * eventList and customer must already be loaded; otherwise the exception reaches the export
     * button's catch and is only logged.
     */
    private void saveExcel() {
        // 새로 통합문서를 하나 만듭니다.
        Workbook workbook = new HSSFWorkbook();

        // 시트를 하나 생성합니다.
        Sheet sheet = workbook.createSheet();

        // 첫번째 라인을 생성합니다.
        Row row = sheet.createRow(0);
        // 첫번째 셀을 만듭니다.
        Cell cell = row.createCell(0);
        // 값을 설정합니다.
        cell.setCellValue("시간");
        // 가운데 정렬 설정
        // Each header cell gets its own style, so the data cells keep the default alignment.
        cell.setCellStyle(workbook.createCellStyle());
        cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
        // 열 너비를 설정합니다.
        sheet.setColumnWidth(0, (5000));

        // 두번째 셀을 만듭니다.
        cell = row.createCell(1);
        cell.setCellValue("신호명");
        cell.setCellStyle(workbook.createCellStyle());
        cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
        // setColumnWidth counts in 1/256 of a character width, so 5000 is about 19.5 characters
        // and 7000 about 27.
        sheet.setColumnWidth(1, (5000));

        // 세번째 셀을 만듭니다.
        cell = row.createCell(2);
        cell.setCellValue("메모");
        cell.setCellStyle(workbook.createCellStyle());
        cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
        sheet.setColumnWidth(2, (7000));

        for (int i = 0; i < eventList.size(); i++) {
            SecurityEvent event = eventList.get(i);
            // Data rows start below the header, so event i goes to row i + 1 and row 0 stays the
            // header.
            row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue(df.format(event.getEvent_date()));
            // The event type is written as received, with any '+' kept.
            row.createCell(1).setCellValue(event.getEvent_type());
            cell = row.createCell(2);

            // Same memo precedence as the detail line in EventListAdapter.getView.
            if (!event.getUser_id().matches("00")) {
                cell.setCellValue(event.getUserFormattedInfo());
            } else {
                if (!event.getZone_id().matches("00")) {
                    cell.setCellValue(event.getZoneFormattedInfo());
                } else {
                    if (event.getEvent_type().contains("원격시도")) {
                        cell.setCellValue(event.getMemo());
                    } else {
                        cell.setCellValue("");
                    }
                }
            }
        }

        // The file name is the company name plus a fixed suffix, so each export for the same
        // company overwrites the previous file.
        File file = new File(getExternalFilesDir(null), customer.getCompanyName() + "_신호목록" + ".xls");
        // 파일을 쓰는 부분입니다.
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        } catch (IOException e) {

            e.printStackTrace();
            // A file that could not be written is not shared.
            return;
        }

        // FileProvider turns the file into a content URI that the receiving app can open; the
        // authority string must match the provider registered for the app.
        Uri excel_uri = FileProvider.getUriForFile(getApplicationContext(), "kr.co.lorbero.fs.fileprovider", file);

        Intent excel_intent = new Intent(Intent.ACTION_SEND);
        // The chooser lists apps that accept this MIME type together with the stream extra.
        excel_intent.setType("application/excel");
        excel_intent.putExtra(Intent.EXTRA_STREAM, excel_uri);
        startActivity(Intent.createChooser(excel_intent, "엑셀 내보내기"));

    }

    class spTermItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
            // Labels look like "[terminalID]CompanyName", so the text between index 1 and the
            // first ']' is the terminal ID; "[A12]Shop" gives "A12". A label without ']' makes
            // indexOf return -1, and substring then throws.
            String selectedItem = spTerm.getSelectedItem().toString();
            memberId = selectedItem.substring(1, selectedItem.indexOf(']'));

            // LoadInifInfo authenticates again for the new terminal, and success then refreshes
            // the list and the header.
            LoadInifInfo();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {


        }

    }

    /**
     * Returns true; onRegist discards the value.
     */
    private boolean checkPlayServices() {
        return true;
    }
}
