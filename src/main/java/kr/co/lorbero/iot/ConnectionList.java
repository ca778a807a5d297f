/*
 * Lets the user view, check, delete and add device connections stored in the local database, and
 * link another phone number to chosen devices. Each UI action starts an AsyncTask that calls
 * securityEventDao off the main thread. The task stores its result in a shared field such as
 * checkResult, customerList or the add counters, then posts a what code to mHandler, which runs
 * the follow-up on the UI thread: 1 for AddUserResult, 2 for ShowConnInfo, 3 for ShowDestTermList.
 * LoadConnectionList rebuilds the list from sqlITEDBHelper after each change. When the list is
 * empty, it asks for phone-number consent before fetching the server's device list.
 */
package kr.co.lorbero.iot;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kr.co.lorbero.fs.R;

import model.Customer;
import model.UserInfo;

/**
 * Screen for the device connection list. The input widget fields are reassigned each time ShowList
 * inflates its dialog, so handlers read whichever dialog was built last.
 */
public class ConnectionList extends BaseActivity {
    public static final String TAG = "city.guardian ConnectionList";
    static final int PROGRESS_DIALOG = 0;
    private EditText etUserID;
    private EditText etUserPassword;
    private TextView tvUserPassword;
    private LinearLayout linear;
    private Button btnMemberCheck;
    private ListView listView;
    /**
     * Local copy of the stored connections, filled by LoadConnectionList and SetConnectionStatus;
     * list positions in the add-user dialog and the item click index into it.
     */
    private ArrayList<UserInfo> alConnectionList;
    private ProgressDialog dialog;
    private Button btnAddConnection;
    private Button btnInitServer;
    private Button btnAddUser;
    /**
     * Terminal ID and password copied from the settings dialog by checkConnInfo, so that
     * CheckMemberInfoTask and ShowConnInfo use the same values even if the fields change later.
     */
    private String memberId;
    private String pwd;
    /**
     * Terminal ID of the entry just deleted in ShowList, read by SetAlarmStatusTask on its
     * background thread.
     */
    private String deleteMemberID = "";
    /**
     * checkCount counts finished AddUserTask runs and userAddCount counts the successful ones;
     * both are reset before a batch starts.
     */
    private int checkCount = 0;
    private int userAddCount = 0;
    /**
     * Server device list from CheckAllInfoTask; ShowDestTermList may rewrite the IDs of its
     * entries in place.
     */
    private List<Customer> customerList;
    private AlertDialog checkDialog;
    /**
     * Result code shared by CheckMemberInfoTask and SetAlarmStatusTask; ShowConnInfo reads it as
     * 0, 1, 2, 99 or another value.
     */
    int checkResult = 0;
    /**
     * Terminal IDs picked in the add-user dialog; its size is the number of AddUserTask replies
     * mHandler waits for.
     */
    private List<String> DestConnItems = new LinkedList<>();
    /**
     * Phone number and display name entered for the user being added, read by every AddUserTask in
     * the batch.
     */
    private String destPhoneNo = "";
    private String destUserName = "";

    static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created during activity construction, so it is bound to the main looper and runs its
     * branches on the UI thread. Any what value other than 1, 2 or 3 is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each AddUserTask posts 1 once it has incremented checkCount. With three selected
                // devices the counts seen are 1, 2 and 3, and only the third shows the summary.
                // With none selected no task runs and no summary appears.
                if (checkCount == DestConnItems.size())
                    AddUserResult();
            } else if (msg.what == 2) {
                ShowConnInfo();
            } else if (msg.what == 3) {
                ShowDestTermList();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectionlist);
        btnAddConnection = (Button) findViewById(R.id.btnAddConnection);
        // Fetches the server device list for phoneNumber; mHandler then shows it in
        // ShowDestTermList.
        btnAddConnection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new CheckAllInfoTask().execute();
            }
        });
        btnInitServer = (Button) findViewById(R.id.btnInitServer);
        btnInitServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before onRegist restarts push registration.
                AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionList.this);
                builder.setTitle("푸쉬초기화")
                        .setMessage("푸쉬 알람 등록을 초기화 합니다").setPositiveButton("초기화", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onRegist();
                    }
                })
                        .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        });
        // The button stays wired but hidden, so onRegist is reached here only through
        // ShowDestTermList.
        btnInitServer.setVisibility(View.INVISIBLE);
        btnAddUser = (Button) findViewById(R.id.btnAddUser);
        btnAddUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionList.this);
                // Both arrays run parallel to alConnectionList, so index i in the dialog is entry
                // i of the list.
                final String[] connItems = new String[alConnectionList.size()];
                final boolean[] checkedItems = new boolean[alConnectionList.size()];
                for (int i = 0; i < alConnectionList.size(); i++) {
                    connItems[i] = alConnectionList.get(i).userSummary();
                    checkedItems[i] = false;
                }
                final List connItemList = Arrays.asList(connItems);
                builder.setMultiChoiceItems(connItems, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // The listener updates checkedItems in place, which is the array
                                // the Save handler reads.
                                checkedItems[which] = isChecked;
                                String currentItem = (String) connItemList.get(which);
                                Toast.makeText(getApplicationContext(),
                                        currentItem + " " + isChecked, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                builder.setCancelable(false);
                builder.setTitle("대상장비선택");

                builder.setPositiveButton("저장",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cleared first so that the batch covers only the current
                                // selection.
                                DestConnItems.clear();
                                for (int i = 0; i < checkedItems.length; i++) {
                                    if (checkedItems[i])
                                        DestConnItems.add(alConnectionList.get(i).terminalID);
                                }
                                // 이름 추가
                                AlertDialog.Builder nameSave = new AlertDialog.Builder(ConnectionList.this);
                                nameSave.setMessage("전화번호 입력");
                                nameSave.setTitle("추가할 전화번호를 입력하세요");
                                nameSave.setNeutralButton("취소",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                            }
                                        });

                                Context context = nameSave.getContext();
                                LinearLayout layout = new LinearLayout(context);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                // Phone field is numeric and prefilled with "010", with the cursor
                                // placed after the prefix.
                                final EditText et = new EditText(ConnectionList.this);
                                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                                et.setText("010");
                                et.setSelection(et.length());
                                layout.addView(et);
                                TextView tv = new TextView(ConnectionList.this);
                                tv.setText("성명입력. 미 입력 시 전화번호가 입력됩니다.");
                                tv.setTextSize(16);
                                layout.addView(tv);
                                final EditText etName = new EditText(ConnectionList.this);
                                etName.setText("");
                                layout.addView(etName);

                                nameSave.setView(layout);

                                nameSave.setPositiveButton("저장",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                destPhoneNo = et.getText().toString();
                                                // Hyphens are removed before the length check.
                                                // "010-1234-5678" gives 11 digits and is accepted,
                                                // while "010-123-4567" gives 10 and is rejected with
                                                // a toast.
                                                if (destPhoneNo.replace("-", "").length() < 11) {
                                                    Toast.makeText(getApplicationContext(),
                                                            "전화번호  길이 오류입니다. [" + destPhoneNo + "]",
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Counters are reset before the batch so that
                                                    // mHandler compares against this batch only.
                                                    checkCount = 0;
                                                    userAddCount = 0;
                                                    destUserName = etName.getText().toString();
                                                    // An empty name falls back to the phone number.
                                                    if (destUserName.length() == 0)
                                                        destUserName = destPhoneNo;
                                                    //Add destphoneno with all selected connection
                                                    for (String destItem : DestConnItems) {
                                                        // One task per selected device; each one reports
                                                        // back to mHandler with what 1.
                                                        new AddUserTask().execute(destItem);
                                                    }
                                                }
                                                // Dismissed in both cases, so after a length error
                                                // the user must start again from the button.
                                                dialog.dismiss();
                                            }
                                        }
                                );
                                nameSave.show();
                            }
                        });
                builder.setNeutralButton("취소",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create().show();
            }
        });

        LinearLayout backLayout;
        backLayout = (LinearLayout) findViewById(R.id.llConnection);
        // appType picks the background and whether adding users is allowed. Types 0, 3, 4, 5, 6,
        // 9, 10, 11, 12, 14 and 15 hide btnAddUser. Types 0, 4, 5, 8, 14, 15 and all unlisted
        // types set their own background.
        if (IntroActivity.appType == 0) {
            backLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.homecare_bg));
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 3 || IntroActivity.appType == 12) {
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 4 || IntroActivity.appType == 14 || IntroActivity.appType == 15) {
            btnAddUser.setVisibility(View.INVISIBLE);
            backLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.onuri_bg_new));
        } else if (IntroActivity.appType == 5) {
            backLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.scop_bg));
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 6) {
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 8) {
            backLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic01));
        } else if (IntroActivity.appType == 9) {
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 10) {
            btnAddUser.setVisibility(View.INVISIBLE);
        } else if (IntroActivity.appType == 11) {
            btnAddUser.setVisibility(View.INVISIBLE);
        } else {
            backLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic01));
        }

        // The list is loaded last, after all buttons are wired.
        LoadConnectionList();
    }

    /**
     * Opens the settings dialog with empty fields.
     */
    private void ShowInit() {
        ShowList(null);
    }


    /**
     * Reloads the connections from the database and rebinds a new adapter. A null result shows an
     * empty list and an error toast. An empty result shows an empty list and the consent dialog.
     * Any entries show the list and make each row open ShowList.
     */
    private void LoadConnectionList() {
        alConnectionList = sqlITEDBHelper.getUserList();
        if (alConnectionList == null || alConnectionList.size() <= 0) {
            if (alConnectionList == null) {
                alConnectionList = new ArrayList<>();
                ConnectionListAdapter aa = new ConnectionListAdapter(this, R.layout.event_detail_two_line_row,
                        alConnectionList, ConnectionList.this);
                listView = (ListView) findViewById(R.id.lvConnectionList);
                listView.setAdapter(aa);
                Toast.makeText(this, "연결 정보를 가져 올 수 없습니다", Toast.LENGTH_SHORT).show();
            } else if (alConnectionList != null && alConnectionList.size() == 0) {
                ConnectionListAdapter aa = new ConnectionListAdapter(this, R.layout.event_detail_two_line_row,
                        alConnectionList, ConnectionList.this);
                listView = (ListView) findViewById(R.id.lvConnectionList);
                listView.setAdapter(aa);
                Toast.makeText(this, "연결 정보가 0개입니다", Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionList.this);
                builder.setCancelable(false);
                // The title includes phoneNumber so the user sees which number will be sent.
                builder.setTitle("폰 번호 인증을 위해 전화번호 활용동의에 체크 확인을 눌러주세요[" + phoneNumber + "]");
                CharSequence msg = Html.fromHtml("<a href=\""
                        + "http://www.privacy-site.example/Home/PrivatePolicy02"
                        + "\">" + "개인정보보호정책" + "</a>");
                builder.setMessage(msg);
                final CheckBox cbConsent = new CheckBox(ConnectionList.this);
                cbConsent.setText("서버로 전송되어 고객정보 확인에 전화번호 사용 동의");
                // The Confirm button is enabled only while the consent box is ticked. The listener
                // reads the checkDialog field, which is set before the dialog is shown.
                cbConsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            checkDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);
                        else
                            checkDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
                    }
                });
                builder.setView(cbConsent);
                builder.setNeutralButton("확인",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // After consent, fetches the server device list; mHandler then
                                // shows it in ShowDestTermList.
                                new CheckAllInfoTask().execute();
                            }
                        });
                builder.setPositiveButton("취소",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining consent closes the whole screen.
                                ConnectionList.this.finish();
                            }
                        });

                checkDialog = builder.create();
                checkDialog.show();
                // The message view and the dialog buttons exist only after show(). That is why the
                // link is made clickable and Confirm is disabled after show().
                TextView view = (TextView) checkDialog.findViewById(android.R.id.message);
                view.setMovementMethod(LinkMovementMethod.getInstance());
                checkDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
            }
        } else {
            ConnectionListAdapter aa = new ConnectionListAdapter(this, R.layout.event_detail_two_line_row,
                    alConnectionList, ConnectionList.this);
            listView = (ListView) findViewById(R.id.lvConnectionList);
            listView.setAdapter(aa);
            Toast.makeText(this, "연결 정보를 가져 왔습니다", Toast.LENGTH_SHORT).show();
            // The listener is attached only when entries exist; pos indexes alConnectionList
            // directly.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                    Log.i(BaseActivity.tag, "Contol LoadEventList04 select event item");
                    UserInfo selectedItem = alConnectionList.get(pos);
                    ShowList(selectedItem);

                }
            });
        }
    }

    /**
     * Prompts for a code under the phoneNumber title. Authenticate runs CheckAllInfoTask and
     * Cancel closes the screen.
     */
    private void ShowAuthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionList.this);
        builder.setCancelable(false);
        builder.setTitle(phoneNumber);
        builder.setMessage("인증번호를 입력 후 인증을 눌러주세요");
        final EditText et = new EditText(this);
        builder.setView(et);
        builder.setNeutralButton("인증",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new CheckAllInfoTask().execute();
                    }
                });
        builder.setPositiveButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ConnectionList.this.finish();
                    }
                });
        builder.setCancelable(false);
        // This local variable shadows the checkDialog field, so the field keeps any earlier
        // dialog.
        AlertDialog checkDialog = builder.create();
        checkDialog.show();
        ((TextView) checkDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inflates a fresh settings layout and repoints the input fields at it. The fields are filled
     * from info when info is not null, and the dialog offers Close and Delete.
     */
    private void ShowList(UserInfo info) {
        Log.i(BaseActivity.tag, "Init ConnectionInfo");
        linear = (LinearLayout) View.inflate(ConnectionList.this, R.layout.connectionsetting, null);
        etUserID = (EditText) linear.findViewById(R.id.etUserID);
        etUserPassword = (EditText) linear.findViewById(R.id.etUserPassword);
        tvUserPassword = (TextView) linear.findViewById(R.id.tvUserPassword);
        btnMemberCheck = (Button) linear.findViewById(R.id.btnMemberCheck);
        // For types 4, 14 and 15 the password row is hidden but still read by the delete handler.
        if (IntroActivity.appType == 4 || IntroActivity.appType == 14 || IntroActivity.appType == 15) {
            etUserPassword.setVisibility(View.INVISIBLE);
            tvUserPassword.setVisibility(View.INVISIBLE);
        }
        if (info != null) {
            etUserID.setText(info.terminalID);
            etUserPassword.setText(info.password);
        }

        btnMemberCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkConnInfo();
            }
        });
        // The check button is wired to checkConnInfo but not visible.
        btnMemberCheck.setVisibility(View.INVISIBLE);
        AlertDialog dialog = new AlertDialog.Builder(ConnectionList.this).setTitle("장비확인")
                .setView(linear).setNeutralButton("닫기",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).setNegativeButton("삭제",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The entry to delete is built from the current field text, not
                                // from info, so edits made in the dialog decide which entry is
                                // removed.
                                UserInfo uInfo = new UserInfo();
                                Editable eid = etUserID.getText();
                                uInfo.terminalID = eid.toString();
                                // Saved for SetAlarmStatusTask, which runs after this handler
                                // returns.
                                deleteMemberID = uInfo.terminalID;
                                uInfo.password = etUserPassword.getText().toString();
                                uInfo.isOn = 0;
                                int result = sqlITEDBHelper.deleteMember(uInfo);
                                // A zero result means the delete failed, and the list is reloaded
                                // at once. On success the reload waits until the success dialog is
                                // closed.
                                if (result == 0) {
                                    LoadConnectionList();
                                    Log.e(BaseActivity.tag, "DB 설정 삭제 불가");
                                    new AlertDialog.Builder(ConnectionList.this).setTitle("설정 삭제")
                                            .setMessage("설정 정보를 삭제 할 수 없습니다.").setNegativeButton("닫기",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                } else {
                                    // Tells the server to turn alarms off for the deleted
                                    // terminal; its result overwrites checkResult.
                                    new SetAlarmStatusTask().execute();
                                    Log.e(BaseActivity.tag, "DB 설정 삭제");
                                    new AlertDialog.Builder(ConnectionList.this).setTitle("D설정 삭제")
                                            .setMessage("설정 정보가 삭제되었습니다.").setNegativeButton("닫기",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    LoadConnectionList();
                                                }
                                            }).show();
                                }
                            }
                        }).create();
        dialog.show();
    }

    /**
     * The values are copied into fields before the task starts, because the task reads them on
     * another thread.
     */
    private void checkConnInfo() {
        memberId = etUserID.getText().toString();
        pwd = etUserPassword.getText().toString();
        new CheckMemberInfoTask().execute();
    }

    /**
     * Turns the AuthUser result into an outcome: 0 means unknown customer, 1 unknown phone number,
     * 2 wrong password, 99 success, and any other value a general error.
     */
    private void ShowConnInfo() {
        if (checkResult == 0) {
            new AlertDialog.Builder(ConnectionList.this).setTitle("인증오류")
                    .setMessage("고객 번호가 존재하지 않습니다").setNegativeButton("닫기",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        } else if (checkResult == 1) {
            new AlertDialog.Builder(ConnectionList.this).setTitle("인증오류")
                    .setMessage("전화번호가 존재하지 않습니다").setNegativeButton("닫기",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else if (checkResult == 2) {
            new AlertDialog.Builder(ConnectionList.this).setTitle("인증오류")
                    .setMessage("패스워드가 틀립니다").setNegativeButton("닫기",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else if (checkResult == 99) {
            // UserInfo drives the on/off status update, while Customer is what the database insert
            // or update takes.
            UserInfo info = new UserInfo();
            info.terminalID = memberId;
            info.customerID = phoneNumber;
            info.password = pwd;
            info.isOn = 1;

            UserInfo duplicateInfo = sqlITEDBHelper.getUserInfoByTerm(memberId);
            Customer newInfo = new Customer();
            newInfo.setTerminalID(memberId);
            newInfo.setCustomerID(phoneNumber);
            newInfo.setRemotePassword(pwd);
            newInfo.setIsOn(1);
            // Inserts when no entry exists for memberId and updates the existing one otherwise, so
            // repeated checks never add a second row.
            if (duplicateInfo == null) {
                sqlITEDBHelper.insertMember(newInfo);
            } else {
                sqlITEDBHelper.updateMember(newInfo);
            }
            SetConnectionStatus(info);

        } else {
            new AlertDialog.Builder(ConnectionList.this).setTitle("기타오류")
                    .setMessage("기타오류입니다. 경비회사로 문의해 주세요").setNegativeButton("닫기",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Marks info as the active connection. It first writes isOn 0 for every stored entry, then
     * writes isOn 1 for info, reloads the list and shows a toast based only on the last update's
     * row count.
     */
    void SetConnectionStatus(UserInfo info) {
        alConnectionList = sqlITEDBHelper.getUserList();

        int updateResult;
        String sorry = "데이트 할 수 없습니다. ";

        // Iterates a fresh copy from the database, so entries inserted just before this call are
        // included.
        for (UserInfo temInfo : alConnectionList) {
            temInfo.isOn = 0;
            sqlITEDBHelper.updateMemberStatus(temInfo);
        }

        info.isOn = 1;
        updateResult = sqlITEDBHelper.updateMemberStatus(info);
        LoadConnectionList();
        if (updateResult > 0) {
            sorry = "업데이트 했습니다";
        } else {
            sorry += "프로그램을 재설치 하십시오";
        }
        Toast.makeText(this, sorry, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists server devices that are not yet stored locally. The user picks some, they are stored
     * with phoneNumber as owner, the list is reloaded and push registration is restarted.
     */
    private void ShowDestTermList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionList.this);
        List<Customer> removedList = new LinkedList<>();
        List<Customer> FinalList = new LinkedList<>();

        for (Customer c : customerList) {
            boolean isExist = false;
            for (UserInfo u : alConnectionList) {
                // For types 4, 14 and 15 the server's customer ID plays the role of terminal ID.
                // String.matches treats u.terminalID as a regular expression that must match the
                // whole string, which for IDs without regex symbols is plain equality.
                if (IntroActivity.appType == 4 || IntroActivity.appType == 14 || IntroActivity.appType == 15) {
                    if (c.getCustomerID().matches(u.terminalID)) {
                        isExist = true;
                        break;
                    }
                } else {
                    if (c.getTerminalID().matches(u.terminalID)) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                if (IntroActivity.appType == 4 || IntroActivity.appType == 14 || IntroActivity.appType == 15) {
                    // Rewrites the Customer inside customerList itself. This is what lets the Save
                    // handler find it later by terminal ID.
                    c.setTerminalID(c.getCustomerID());
                    c.setCustomerID(phoneNumber);
                }
                removedList.add(c);
            }
        }

        // Arrays run parallel to removedList, so dialog index i is removedList entry i.
        final String[] connItems = new String[removedList.size()];
        final boolean[] checkedItems = new boolean[removedList.size()];
        for (int i = 0; i < removedList.size(); i++) {
            connItems[i] = removedList.get(i).Summary();
            checkedItems[i] = false;
        }
        final List connItemList = Arrays.asList(connItems);
        builder.setMultiChoiceItems(connItems, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        checkedItems[which] = isChecked;
                        String currentItem = (String) connItemList.get(which);
                        Toast.makeText(getApplicationContext(),
                                currentItem + " " + isChecked, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
        builder.setCancelable(false);
        builder.setTitle("대상장비선택");
        builder.setPositiveButton("저장",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        List<String> selectItems = new LinkedList<>();
                        selectItems.clear();
                        int addCount = 0;
                        for (int i = 0; i < checkedItems.length; i++) {
                            if (checkedItems[i]) {
                                // the item text starts with "[terminalID]"
                                String value = connItems[i].substring(1, connItems[i].indexOf(']'));
                                for (Customer data : customerList) {
                                    if (data.getTerminalID().matches(value)) {
                                        FinalList.add(data);
                                        break;
                                    }
                                }
                            }
                        }

                        // Each chosen device gets phoneNumber as owner and is marked on. It is
                        // inserted or updated depending on whether its terminal ID is stored, and
                        // addCount counts the nonzero results.
                        for (Customer cu : FinalList) {
                            UserInfo duplicateInfo = sqlITEDBHelper.getUserInfoByTerm(cu.getTerminalID());
                            cu.setCustomerID(phoneNumber);
                            cu.setIsOn(1);
                            if (duplicateInfo == null) {
                                if (sqlITEDBHelper.insertMember(cu) != 0)
                                    addCount++;
                            } else {
                                if (sqlITEDBHelper.updateMember(cu) != 0)
                                    addCount++;
                            }
                        }
                        new AlertDialog.Builder(ConnectionList.this).setTitle("장비 추가")
                                .setMessage(addCount + " 개 추가 했습니다.").setNegativeButton("닫기",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        // Reloads the list and re-registers push after the result dialog is shown.
                        LoadConnectionList();
                        onRegist();
                    }
                });
        builder.setNeutralButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }


    /**
     * Runs once per batch. 0 successes shows an error toast with the phone number, and otherwise
     * the toast shows the success count.
     */
    private void AddUserResult() {
        if (userAddCount == 0)
            Toast.makeText(this, "[" + destPhoneNo + "] 사용자 추가 오류입니다", Toast.LENGTH_SHORT).show();
        else if (userAddCount > 0)
            Toast.makeText(this, destPhoneNo + "[" + userAddCount + "]개 사용자를 추가 했습니다", Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls setAlarmOff for the deleted terminal. It posts what 0, which mHandler does not handle,
     * so nothing runs on the UI thread afterwards.
     */
    class SetAlarmStatusTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                checkResult = securityEventDao.setAlarmOff(deleteMemberID, phoneNumber, false);
            } catch (Exception e) {
                Log.e(BaseActivity.tag, "city guardian try to get CheckMemberInfoTask" + e.toString());
            }
            mHandler.sendEmptyMessage(0);
            return null;
        }
    }

    /**
     * Checks memberId, phoneNumber and pwd with the server. If AuthUser throws, checkResult keeps
     * its earlier value, and ShowConnInfo still runs through what 2.
     */
    class CheckMemberInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                checkResult = securityEventDao.AuthUser(memberId, phoneNumber, pwd);
            } catch (Exception e) {
                Log.e(BaseActivity.tag, "city guardian " + e.toString());
            }
            mHandler.sendEmptyMessage(2);
            return null;
        }
    }

    /**
     * Fetches all devices for phoneNumber. A null reply becomes an empty list, so the selection
     * dialog opens with no items.
     */
    class CheckAllInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                customerList = securityEventDao.GetAllList(phoneNumber);
                if (customerList == null)
                    customerList = new LinkedList<>();
            } catch (Exception e) {
                Log.e(BaseActivity.tag, "city guardian try to get CheckMemberInfoTask" + e.toString());
            }
            mHandler.sendEmptyMessage(3);
            return null;
        }
    }

    class AddUserTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Each task links one selected device, given by its terminal ID, to the entered
                // phone number and name.
                int userCount = securityEventDao.AddConnUser(params[0], destPhoneNo, destUserName, phoneNumber);
                // Only a positive count from the server counts as a success for the summary.
                if (userCount > 0) {
                    userAddCount++;
                }
            } catch (Exception e) {
                Log.e("city guardian ", "try to AddUserTask " + e.toString());
            }
            // The counter is advanced even when the call throws, so the summary still shows.
            checkCount++;
            mHandler.sendEmptyMessage(1);
            return null;
        }
    }

    /**
     * Starts RegistrationIntentService to redo push registration.
     */
    public void onRegist() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true on every call, so onRegist always starts the service.
     */
    private boolean checkPlayServices() {
        return true;
    }
}
