/*
 * Shows the account screen and routes its rows to other screens, to a version check or to logout.
 * Guests (isTourist) are sent to the login screen. onCreate reads the preferences, gets the shared
 * SQLiteHelper and sends every row's clicks to onClick, which picks the action by view id. onStart
 * refreshes the cart badge from the ShopCar row count, and onResume sets the easy-password switch
 * from the stored password. Logout runs ClearAnsycTask, which stops push, clears data in the
 * background and then closes every activity registered with ExitApplication.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.receiver.PushUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.DataCleanManager;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.util.VersionCheck;
import com.garlerel.renjianlogistics.view.SwitchButton;
import com.garlerel.sortnetwork.db.SQLiteHelper;

/**
 * 我的账户页面
 */
public class Act_Account extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the preferences in onCreate; when true, the login screen is started and this
     * activity is finished.
     */
    boolean isTourist = false;
    /**
     * Holds the package's version name, or a fallback message when the package lookup fails.
     */
    private String versonName;
    /**
     * Shared database helper from SQLiteHelper.getInstance; it is set in onCreate so that
     * showShopCar, called from onStart, can query it.
     */
    private SQLiteHelper helper;
    /**
     * Progress dialog created in ClearAnsycTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog hit;


    /**
     * Collapsible delivery links; onClick switches it between GONE and VISIBLE.
     */
    private LinearLayout llDeliveryInfo;
    /**
     * Collapsible order links; onClick switches it between GONE and VISIBLE.
     */
    private LinearLayout llPOInfo;
    private RelativeLayout rl_setMiMa;

    private SwitchButton jyMima_kaiguan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE);

        isTourist = sp.getBoolean(BaseConfig.isTourist, false);

        if (isTourist) {
            ToastUtil.showToast("请先登录", 0);
            Intent i = new Intent(this, Act_Login.class);
            startActivity(i);
            finish();
        }

        setContentView(R.layout.act_account);

        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("我的账户");
        findViewById(R.id.btn_left).setVisibility(View.GONE);

        ExitApplication.getInstance().addActivity(this);

        RelativeLayout rlPOInfo = (RelativeLayout) findViewById(R.id.rlPOInfo);
        RelativeLayout rlDeliveryInfo = (RelativeLayout) findViewById(R.id.rlDeliveryInfo);
        RelativeLayout rel_addressmanage = (RelativeLayout) findViewById(R.id.rel_addressmanage);
        RelativeLayout wdgz = (RelativeLayout) findViewById(R.id.wdgz);
        RelativeLayout wdzd = (RelativeLayout) findViewById(R.id.wdzd);
        RelativeLayout wdjf = (RelativeLayout) findViewById(R.id.wdjf);
        RelativeLayout khbg = (RelativeLayout) findViewById(R.id.khbg);
        RelativeLayout kfdh = (RelativeLayout) findViewById(R.id.kfdh);
        RelativeLayout mymessage = (RelativeLayout) findViewById(R.id.rel_mymessage);
        RelativeLayout xgmm = (RelativeLayout) findViewById(R.id.xgmm);
        TextView txt_ac_user = (TextView) findViewById(R.id.txt_ac_user);


        // 取得版本名称
        try {

            // Looks up the version of this app's own package; the catch gives the screen readable
            // text instead of an empty label.
            versonName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versonName = "应用程序损坏,无法识别版本";

        }

        // The helper must exist before onStart, which runs after onCreate and counts cart rows
        // through it.
        helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);

        TextView tv_banben_number = (TextView) findViewById(R.id.tv_banben_number);
        tv_banben_number.setText(versonName);

        // Shows the stored user name, or empty text when none is saved.
        txt_ac_user.setText(sp.getString(BaseConfig.userName, ""));

        RelativeLayout rlWeekPO = (RelativeLayout) findViewById(R.id.rlWeekPO);
        RelativeLayout rlMonthPO = (RelativeLayout) findViewById(R.id.rlMonthPO);
        RelativeLayout rlBendiPO = (RelativeLayout) findViewById(R.id.rlBendiPO);
        RelativeLayout rlWeekDelivery = (RelativeLayout) findViewById(R.id.rlWeekDelivery);
        RelativeLayout rlMonthDelivery = (RelativeLayout) findViewById(R.id.rlMonthDelivery);

        Button exit = (Button) findViewById(R.id.btn_zc);

        jyMima_kaiguan = (SwitchButton) findViewById(R.id.JYmima_kaiguan);

        llPOInfo = (LinearLayout) findViewById(R.id.llPOInfo);
        llDeliveryInfo = (LinearLayout) findViewById(R.id.llDeliveryInfo);

        // All rows and the logout button share this activity as listener, so a new row needs both
        // a listener here and a case in onClick.
        findViewById(R.id.xtbb).setOnClickListener(this);
        rlPOInfo.setOnClickListener(this);
        rlDeliveryInfo.setOnClickListener(this);

        wdgz.setOnClickListener(this);
        wdzd.setOnClickListener(this);
        wdjf.setOnClickListener(this);
        khbg.setOnClickListener(this);
        kfdh.setOnClickListener(this);
        mymessage.setOnClickListener(this);
        xgmm.setOnClickListener(this);
        exit.setOnClickListener(this);
        jyMima_kaiguan.setOnCheckedChangeListener(this);

        rlWeekPO.setOnClickListener(this);
        rlMonthPO.setOnClickListener(this);
        rlBendiPO.setOnClickListener(this);
        rlWeekDelivery.setOnClickListener(this);
        rlMonthDelivery.setOnClickListener(this);
        rel_addressmanage.setOnClickListener(this);

        findViewById(R.id.gwc).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty string means no easy password is stored, so the switch is on only when one
        // exists.
        String strEasyPwd = ProjectUtil.getEasyPwdPreferences();
        if (!"".equals(strEasyPwd)) {
            jyMima_kaiguan.setChecked(true);
        } else {
            jyMima_kaiguan.setChecked(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so the badge also updates after
        // returning from the cart.
        showShopCar();
    }

    private void showShopCar() {
        // The count comes back as text in column 0 of the first row; for example "3" shows the
        // badge with 3 and "0" hides it.
        String sqlStr = "select count(*) from ShopCar";
        Cursor c = helper.queryTheCursor(sqlStr);
        TextView gwc_hit = (TextView) findViewById(R.id.gwc_hit);
        RelativeLayout shouye_gwc = (RelativeLayout) findViewById(R.id.shouye_gwc);
        // If the cursor is null or has no row, the label keeps the text it already had and the
        // visibility check below uses that.
        if (c != null) {
            if (c.moveToNext()) {
                gwc_hit.setText(c.getString(0));
            }
            c.close();
        }

        // The label text is trimmed before it is compared with "0".
        if ("0".equals(gwc_hit.getText().toString().trim())) {
            shouye_gwc.setVisibility(View.GONE);
        } else {
            shouye_gwc.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Expands or collapses the order section; check1 is set to match, so it shows checked
            // while the section is open.
            case R.id.rlPOInfo:

                CheckBox poCheck = (CheckBox) findViewById(R.id.check1);
                if (llPOInfo.getVisibility() == View.GONE) {
                    llPOInfo.setVisibility(View.VISIBLE);
                    poCheck.setChecked(true);
                } else {
                    llPOInfo.setVisibility(View.GONE);
                    poCheck.setChecked(false);
                }

                break;

            // Each history row passes its own "type" value ("1" for this row, "2" for the month
            // row); Act_Order_history interprets it.
            case R.id.rlWeekPO:

                Intent intent1 = new Intent(getApplicationContext(), Act_Order_history.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;

            case R.id.rlMonthPO:

                Intent intent2 = new Intent(getApplicationContext(), Act_Order_history.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;

            case R.id.rlBendiPO:

                Intent intent5 = new Intent(getApplicationContext(), Act_Bendi_order.class);
                startActivity(intent5);
                break;
            // Same toggle as the order section, with check2 following llDeliveryInfo.
            case R.id.rlDeliveryInfo:

                CheckBox deliveryCheck = (CheckBox) findViewById(R.id.check2);
                if (llDeliveryInfo.getVisibility() == View.GONE) {
                    llDeliveryInfo.setVisibility(View.VISIBLE);
                    deliveryCheck.setChecked(true);
                } else {
                    llDeliveryInfo.setVisibility(View.GONE);
                    deliveryCheck.setChecked(false);
                }

                break;

            // The delivery rows pass "2" and "3" as the "type" extra to Act_CommitDelivery.
            case R.id.rlWeekDelivery:

                Intent intent3 = new Intent(getApplicationContext(), Act_CommitDelivery.class);
                intent3.putExtra("type", "2");
                startActivity(intent3);
                break;

            case R.id.rlMonthDelivery:

                Intent intent4 = new Intent(getApplicationContext(), Act_CommitDelivery.class);
                intent4.putExtra("type", "3");
                startActivity(intent4);
                break;

            case R.id.wdgz:
                Intent wdgzintent = new Intent(this, Act_Guanzhu.class);
                startActivity(wdgzintent);
                break;
            case R.id.rel_mymessage:
                Intent mymessage = new Intent(this, Act_MySubscription.class);
                startActivity(mymessage);
                break;
            case R.id.rel_addressmanage:
                Intent myaddresss = new Intent(this, Act_AddressManage.class);
                startActivity(myaddresss);
                break;

            case R.id.wdzd:

                Intent wdzd_intent = new Intent(this, Act_Mybill.class);
                startActivity(wdzd_intent);
                break;

            case R.id.wdjf:
                Intent wdjf_intent = new Intent(this, Act_zhengzaijianshe.class);

                startActivity(wdjf_intent);
                break;

            case R.id.xgmm:
                Intent intent = new Intent(this, Act_ResetPassword.class);
                startActivity(intent);
                break;

            // Passing true as the third argument to VersionCheck.check starts a version check
            // against UPDATE_APK_URL from this screen.
            case R.id.xtbb:
                new VersionCheck().check(this, BaseConfig.UPDATE_APK_URL, true);
                break;

            case R.id.khbg:
                Intent khbg_intent = new Intent(this, Act_Kehubaogao.class);
                startActivity(khbg_intent);
                break;

            case R.id.kfdh:

                Intent call_customer_service = new Intent(this, Act_ServiceTel.class);
                startActivity(call_customer_service);

                break;

            // The confirmation dialog is built on the first tap and reused after that; it is shown
            // only if it is not already open, so repeated taps don't stack dialogs. Confirming
            // starts ClearAnsycTask.
            case R.id.btn_zc:
                if (log_out == null) {
                    log_out = new AlertDialog.Builder(this).setTitle("是否确定退出系统？").setMessage("退出后将清除应用程序所有信息").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ClearAnsycTask().execute();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();// 创建对话框
                }
                if (log_out != null && !log_out.isShowing())
                    log_out.show();
                break;

            case R.id.gwc:
                Intent shopping = new Intent();
                shopping.setClass(getApplicationContext(), Act_ShoppingCar.class);
                startActivity(shopping);
                break;
        }
    }

    /**
     * Time of the last back press; starting at 0 means the first press always shows the reminder.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Double-back exit: a press at 10000 ms stores the time, a second press at 11500 (1500 ms
        // later) exits all activities, and one at 12500 (2500 ms) shows the toast again. Back is
        // always consumed, so the default handling never finishes only this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ExitApplication.getInstance().exit();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Logout dialog, created lazily in onClick.
     */
    AlertDialog log_out;

    /**
     * Logout sequence: the UI thread shows a blocking dialog and stops push, the background thread
     * runs the data cleanup, then the UI thread closes the dialog and exits.
     */
    class ClearAnsycTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hit = new ProgressDialog(Act_Account.this);
            hit.setTitle("正在清楚数据");
            hit.setMessage("正在清除数据，请稍后...");
            hit.setCancelable(false);
            hit.setCanceledOnTouchOutside(false);
            // Setting non-cancelable and swallowing every key, back included, keeps the dialog up
            // until the cleanup finishes.
            hit.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            hit.show();
            PushUtil.doStopPush();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (hit != null && hit.isShowing())
                hit.dismiss();

            // This screen is finished first, then ExitApplication closes the other registered
            // activities.
            Act_Account.this.finish();
            ExitApplication.getInstance().exit();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs DataCleanManager's cleanup off the UI thread so the dialog stays responsive.
            DataCleanManager.cleanApplicationDataNotDatebase(getApplicationContext());
            return null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean flag) {
        // `&&` binds tighter than `||`, so EasyPwdActivity opens only when the lock skip is off
        // and either no password is stored or the switch was turned off. For example, with
        // iscancel false, a password set and flag true, nothing opens; with iscancel true, nothing
        // ever opens.
        String strEasyPwd = ProjectUtil.getEasyPwdPreferences();
        SharedPreferences.Editor edit = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit();
        Boolean iscancel = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.isLockCancel, false);
        if (!iscancel && "".equals(strEasyPwd) || !iscancel && flag != true) {
            Intent intent_setmima2 = new Intent(getApplicationContext(), EasyPwdActivity.class);
            intent_setmima2.putExtra("KG_State", true);
            startActivity(intent_setmima2);
        }
        // The skip flag is reset after every change, so it suppresses only a single switch change.
        edit.putBoolean(BaseConfig.isLockCancel, false).apply();
    }

}
