/*
 * Login screen that either skips straight past itself for a user already marked as logged in, or
 * shows a user/password form whose result arrives through loginHandler. On creation the stored
 * isLogin flag decides the route: the easy-password screen, the welcome screen, or the form. A
 * login click validates the fields and queues a network task, and loginHandler reacts to its
 * messages. On success the handler saves the user data, creates the local tables once and opens
 * the welcome screen. Every path shares one SharedPreferences file, BaseConfig.spfName, which
 * holds the isLogin, isTourist and isCreateDB flags.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.UserBean;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.table.PortInfo;
import com.garlerel.renjianlogistics.table.ShipLine;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.table.ShopCar;
import com.garlerel.renjianlogistics.table.Temp_ShipLine;
import com.garlerel.renjianlogistics.table.Temp_ShipPrice;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.AnimShakeUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.json.JSONObject;

public class Act_Login extends BaseActivity implements View.OnClickListener {
    private EditText log_txt_user;
    private EditText log_txt_password;
    private Button log_button;
    private TextView log_txt_hint;
    private ProgressBar log_progressbar;
    private TextView log_txt_register;
    private TextView log_txt_forget;
    private TextView tv_tourist;
    /**
     * Set only when the server answers with resultCode 1, and then passed as "userID" to the
     * binding screen.
     */
    private String log_user;
    /**
     * Receives the login task's messages keyed by msg.arg1; every case except 100 falls through to
     * the shared reset at the end, which hides the progress bar and shows the hint.
     */
    UiHandler loginHandler = new UiHandler() {
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void receiverMessage(Message msg) {
            // Stops a result that arrives after the screen is closing from touching views or
            // starting another activity.
            if (Act_Login.this == null || Act_Login.this.isFinishing())
                return;
            Logger.e("lintest", String.valueOf(msg.obj));
            switch (msg.arg1) {
                // Shows progress and returns early, so the reset at the bottom does not hide the
                // bar again.
                case 100:
                    log_progressbar.setVisibility(View.VISIBLE);
                    log_txt_hint.setVisibility(View.INVISIBLE);
                    return;
                case 500:
                    if (msg.obj == null) {
                        log_txt_hint.setText("服务器返回异常");
                        break;
                    }
                    try {
                        // The body must be JSON with an integer resultCode; malformed text or a
                        // missing key throws and ends in the catch below with the generic error
                        // hint.
                        JSONObject jo = new JSONObject(msg.obj.toString());
                        int code = jo.getInt("resultCode");
                        // resultCode 0 is success: userBean is parsed into a UserBean and its GUID
                        // and name are stored with the login fields.
                        if (code == 0) {
                            log_txt_hint.setText("登陆成功");
                            JSONObject user = jo.getJSONObject("userBean");
                            UserBean userBean = JSONHelper.parseObject(user, UserBean.class);
                            Editor edit = getSharedPreferences(BaseConfig.spfName, 0).edit();
                            edit.putString(BaseConfig.userGUID, userBean.userGUID).apply();
                            edit.putString(BaseConfig.userName, userBean.userName).apply();
                            // The password is stored as the MD5 of the trimmed input; userID is
                            // stored trimmed but loginNO raw, so an entry of " abc " saves "abc"
                            // and " abc " respectively.
                            edit.putString(BaseConfig.passward, ProjectUtil.getMd5Code(log_txt_password.getText().toString().trim())).apply();
                            edit.putBoolean(BaseConfig.isLogin, true).apply();
                            edit.putString(BaseConfig.userID, log_txt_user.getText().toString().trim()).apply();
                            edit.putString(BaseConfig.loginNO, log_txt_user.getText().toString()).apply();
                            // Tables are created before nextAct so they already exist when the
                            // welcome screen opens; nextAct(true) also clears the tourist flag and
                            // closes this screen.
                            createDB();
                            nextAct(true);

                        } else if (code == 1) {
                            // resultCode 1 opens the binding screen with the trimmed user id;
                            // isLogin is not set and this screen stays open under it.
                            Act_Login.this.log_user = log_txt_user.getText().toString().trim();
                            Intent intent = new Intent(getApplicationContext(), Act_Binding.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userID", log_user);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // Any other code shows the server's resultMessage if it is non-empty;
                            // getString throws when the key is absent, which the catch turns into
                            // the generic hint.
                            if (jo.getString("resultMessage") != null && !jo.getString("resultMessage").isEmpty()) {
                                log_txt_hint.setText(jo.getString("resultMessage"));

                            } else {
                                log_txt_hint.setText("服务器返回异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log_txt_hint.setText("服务器返回异常");
                    }
                    break;
                case 600:
                    // Timeout hint; like 700, it only resets the progress bar and hint below.
                    log_txt_hint.setText("登陆超时");
                    break;
                case 700:
                    log_txt_hint.setText("登陆失败");
                    break;
                default:
                    break;
            }
            // Reached by all cases except 100.
            log_progressbar.setVisibility(View.INVISIBLE);
            log_txt_hint.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ExitApplication.getInstance().addActivity(this);
        // Defaults to false, so a first launch always shows the form.
        boolean isLogin = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isLogin, false);
        if (isLogin) {
            // A non-empty easy-password string sends the user to EasyPwdActivity; either way
            // finish() removes the login screen from the back stack.
            String strEasyPwd = ProjectUtil.getEasyPwdPreferences();
            if (!"".equals(strEasyPwd)) {
                Intent intent = new Intent(this, EasyPwdActivity.class);
                startActivity(intent);
                finish();
            } else {
                nextAct(true);
                finish();
            }
        } else {
            // Views are bound only on this branch, so loginHandler and onClick rely on the form
            // having been shown.
            tv_tourist = (TextView) findViewById(R.id.tv_tourist);
            log_txt_user = (EditText) findViewById(R.id.log_txt_user);
            log_txt_password = (EditText) findViewById(R.id.log_txt_password);
            log_button = (Button) findViewById(R.id.log_button);
            log_txt_hint = (TextView) findViewById(R.id.log_txt_hint);
            log_progressbar = (ProgressBar) findViewById(R.id.log_progressbar);
            log_txt_register = (TextView) findViewById(R.id.log_txt_register);
            log_txt_forget = (TextView) findViewById(R.id.log_txt_forget);
            log_button.setOnClickListener(this);
            // Opens registration without closing the login screen, so back returns here.
            log_txt_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getApplicationContext(), Act_RegisterContact.class);
                    startActivity(intent);

                }
            });

            // Opens password recovery and also leaves this screen open.
            log_txt_forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getApplicationContext(), Act_ForgetPassword.class);
                    startActivity(intent);
                }
            });

            //游客模式
            tv_tourist.setOnClickListener(new View.OnClickListener() {
                // Tourist entry sets isTourist, creates the tables and opens the welcome screen,
                // but does not finish this activity or set isLogin.
                @Override
                public void onClick(View v) {
                    Editor edit = getSharedPreferences(BaseConfig.spfName, 0).edit();
                    edit.putBoolean(BaseConfig.isTourist, true).apply();
                    createDB();
                    Intent intent = new Intent(getApplicationContext(), Act_Welcome.class);
                    startActivity(intent);
                }
            });

            // Shared by both fields: any edit clears a leftover server or error hint, so stale
            // feedback disappears as soon as the user retypes.
            TextWatcher editChanger = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only clears when there is text, which avoids a needless setText on every
                    // keystroke.
                    if (!TextUtils.isEmpty(log_txt_hint.getText())) {
                        log_txt_hint.setText("");
                    }

                }
            };
            log_txt_user.addTextChangedListener(editChanger);
            log_txt_password.addTextChangedListener(editChanger);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // A back press exits the whole app through ExitApplication instead of returning to an
        // earlier screen; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ret = true;
            ExitApplication.getInstance().exit();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    private void createDB() {
        // The isCreateDB flag makes table creation run once per install, shared by the login and
        // tourist paths.
        boolean createDB = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isCreateDB, false);
        if (!createDB) {
            try {
                // All twelve tables use the same helper instance, built from the configured
                // database name and version.
                SQLiteHelper helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
                BaseTable.createTable(getApplicationContext(), BaseData.class, helper);//基础信息表
                BaseTable.createTable(getApplicationContext(), POHead.class, helper);//订单主表
                BaseTable.createTable(getApplicationContext(), POBody.class, helper);//订单子表
                BaseTable.createTable(getApplicationContext(), PortInfo.class, helper);//港口信息表
                BaseTable.createTable(getApplicationContext(), ShopCar.class, helper);//购物车表
                BaseTable.createTable(getApplicationContext(), Goods.class, helper);//商品表
                BaseTable.createTable(getApplicationContext(), ShipLine.class, helper);//航线表
                BaseTable.createTable(getApplicationContext(), Contact.class, helper);//联系人表
                BaseTable.createTable(getApplicationContext(), ShipPrice.class, helper);//船价表
                BaseTable.createTable(getApplicationContext(), Temp_ShipPrice.class, helper);//船价临时表
                BaseTable.createTable(getApplicationContext(), Temp_ShipLine.class, helper);//航线临时表
                BaseTable.createTable(getApplicationContext(), YMessage.class, helper);//消息表
                // Set only after all twelve createTable calls succeed; if one throws, the flag
                // stays false and the next call repeats the whole set.
                getSharedPreferences(BaseConfig.spfName, 0).edit().putBoolean(BaseConfig.isCreateDB, true).apply();//创建表成功置true
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets isTourist so that an earlier tourist session does not carry over into a real login,
     * then opens the welcome screen.
     */
    private void nextAct(boolean isfinish) {
        Editor edit = getSharedPreferences(BaseConfig.spfName, 0).edit();
        edit.putBoolean(BaseConfig.isTourist, false).apply();
        Intent intent = new Intent(getApplicationContext(), Act_Welcome.class);
        startActivity(intent);
        // Callers pass true so the login screen is removed and back does not return to it.
        if (isfinish) finish();
    }

    @Override
    public void onClick(View v) {
        // The user field is checked first; the password is checked only when the user is present,
        // so one click shakes at most one field.
        if (TextUtils.isEmpty(log_txt_user.getText().toString().trim())) {
            AnimShakeUtil.shake(log_txt_user);
        } else if (TextUtils.isEmpty(log_txt_password.getText().toString().trim())) {
            AnimShakeUtil.shake(log_txt_password);
        } else {
            try {
                // Factory task type 1 delivers its progress and result messages to loginHandler;
                // the credentials are sent trimmed, the same way they are later stored.
                HttpTask loginTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(1, loginHandler);
                loginTask.addParam("userID", log_txt_user.getText().toString().trim());
                loginTask.addParam("password", log_txt_password.getText().toString().trim());
                // The device ID is read from SortNetWork4Util and sent with the credentials.
                loginTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
                Logger.i("lyj", "deviceID==================="
                        + SortNetWork4Util.getPhoneID(getApplicationContext()));
                loginTask.setSingleTaskFlag(true);
                SortNetWork.addNetTask(loginTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
