/*
 * Collects a new user's account, contact and company details, checks them on the device, and sends
 * them as a registration request. Tapping the verification button checks the mobile number's
 * format, disables the button and queues a code request whose replies go to
 * getValidateCodeTaskHandler. When a code is sent, the 60-second TimeCount relabels the button
 * every second and enables it again at the end. Tapping submit runs judge, which copies every
 * field into bfbean and calls initData only when all checks pass; commitUserRegistryTaskHandler
 * then opens Act_RegisterResult on a zero resultCode, or shows the server message. Both handlers
 * show the progress bar for arg1 100 and hide it when a reply or an arg1 600 timeout arrives.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.UserRegisterBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.json.JSONObject;

public class Act_RegisterContact extends BaseActivity implements View.OnClickListener
{
    private EditText et_username;// 用户名
    private EditText et_shurumima;// 输入密码
    private EditText et_cxshurumima;// 重新输入密码
    private EditText et_name;// 联系人姓名
    private EditText et_number;// 手机号码
    private EditText et_gdnumber;// 固定号码
    private EditText et_yxnumber;// 邮箱地址
    private EditText et_gsmc;// 公司名称
    private EditText et_gsbm;// 公司编码
    private EditText et_yanzheng;// 验证码
    ProgressBar bar;
    private Button btn_tj;
    private Button btn_yanzheng;
    /**
     * Created in initView and started only by a successful code reply; while it runs, the
     * verification button stays unclickable.
     */
    private TimeCount time;
    /**
     * Rebuilt by every judge call and turned into JSON by initData; it is null until the first
     * submit attempt.
     */
    UserRegisterBean bfbean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lxrxx);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("联系人信息");
        // initView also creates time, which the code-reply handler starts, so it must run before
        // any request can be sent.
        initView();
        bar = (ProgressBar) findViewById(R.id.probar);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        btn_tj.setOnClickListener(this);
        btn_yanzheng = (Button) findViewById(R.id.btn_yanzheng);
        btn_yanzheng.setOnClickListener(this);
    }

    private void initView()
    {
        et_username = (EditText) findViewById(R.id.et_username);
        et_shurumima = (EditText) findViewById(R.id.et_shurumima);
        et_cxshurumima = (EditText) findViewById(R.id.et_cxshurumima);
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
        et_gdnumber = (EditText) findViewById(R.id.et_gdnumber);
        et_yxnumber = (EditText) findViewById(R.id.et_yxnumber);
        et_gsbm = (EditText) findViewById(R.id.et_gsbm);
        et_gsmc = (EditText) findViewById(R.id.et_gsmc);
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    /**
     * Handles replies to the code request: arg1 100 shows the progress bar, 500 parses the JSON
     * body and 600 counts as a timeout. On success the button stays disabled because the countdown
     * takes over; on a server error or a timeout it is enabled again so the user can retry.
     */
    UiHandler getValidateCodeTaskHandler = new UiHandler()
    {
        @Override
        public void receiverMessage(Message msg)
        {
            // Returning once the activity is finishing keeps late network replies from touching
            // its views or starting the timer.
            if (Act_RegisterContact.this == null || Act_RegisterContact.this.isFinishing())
            {
                return;
            }
            Logger.e("dev", "getValidateCodeTaskHandler===" + msg.obj.toString());
            switch (msg.arg1)
            {
                case 100:

                    Act_RegisterContact.this.bar.setVisibility(View.VISIBLE);
                    break;

                case 500:

                    if (msg.obj != null)
                    {
                        try
                        {
                            // The body must be a JSON object with an integer resultCode and a
                            // string resultMessage; if a key is missing, the exception is caught
                            // below, so the progress bar and the button keep their current state.
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            String resultMessage = jo.getString("resultMessage");
                            if (code == 0)
                            {
                                ProjectUtil.showTextToast(getApplicationContext(), "验证码获取成功!");
                                // Starting the countdown keeps the button locked for 60 s, because
                                // onTick disables it on every tick.
                                time.start();
                                Act_RegisterContact.this.bar.setVisibility(View.GONE);
                            }
                            else
                            {
                                ProjectUtil.showTextToast(getApplicationContext(), resultMessage + "，请重试！");
                                btn_yanzheng.setClickable(true);
                                Act_RegisterContact.this.bar.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 600:
                    ProjectUtil.showTextToast(getApplicationContext(), "请求超时！请重试");
                    btn_yanzheng.setClickable(true);
                    Act_RegisterContact.this.bar.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * Handles replies to the registration request through a shared exit: the 100 case returns
     * before the final hide, the 500 case reaches the hide only when msg.obj is non-null, and a
     * 600 timeout shows its toast and then falls through to the hide.
     */
    UiHandler commitUserRegistryTaskHandler = new UiHandler()
    {
        @Override
        public void receiverMessage(Message msg)
        {
            if (Act_RegisterContact.this == null || Act_RegisterContact.this.isFinishing())
            {
                return;
            }
            Logger.e("dev", "commitUserRegistryTaskHandler===" + msg.obj.toString());
            switch (msg.arg1)
            {
                case 100:
                    bar.setVisibility(View.VISIBLE);
                    // Uses return rather than break so that the setVisibility(GONE) at the end
                    // does not undo the VISIBLE just set.
                    return;

                case 500:
                    if (msg.obj != null)
                    {
                        try
                        {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            String resultMessage = jo.getString("resultMessage");
                            if (code == 0)
                            {
                                // On success the result screen is opened, but this activity is not
                                // finished and stays on the back stack.
                                Intent intent = new Intent(getApplicationContext(), Act_RegisterResult.class);
                                startActivity(intent);
                            }
                            else
                            {
                                ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // A null body returns without hiding the progress bar.
                    return;

                case 600:
                    ProjectUtil.showTextToast(getApplicationContext(), "请求超时！请重试");
            }
            bar.setVisibility(View.GONE);
        }
    };

    /**
     * Builds and queues the registration task. Only judge calls it, after every check passes, so
     * bfbean is filled. userID and userGUID come from shared preferences and are empty strings
     * when absent, and the whole bean goes as one JSON string in userRegistry. If building the
     * task throws, the trace is printed and nothing is sent.
     */
    private void initData()
    {
        try
        {
            HttpTask getDeliveryListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    26, commitUserRegistryTaskHandler);
            SharedPreferences spf = this.getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE);
            getDeliveryListTask.addParam("userID", spf.getString(BaseConfig.userID, ""));
            getDeliveryListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            getDeliveryListTask.addParam("userGUID", spf.getString(BaseConfig.userGUID, ""));
            getDeliveryListTask.addParam("userRegistry", JSONHelper.toJSONString(bfbean));
            getDeliveryListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getDeliveryListTask);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0)
    {
        switch (arg0.getId())
        {
            case R.id.btn_yanzheng:
                // A code is requested only when the number passes isMobileNO: "13812345678"
                // passes, while "12812345678" fails because the second digit must be 3 to 9.
                if (isMobileNO(et_number.getText().toString().trim()) == true)
                {

                    // The button is disabled before the request goes out so that repeated taps are
                    // ignored; the handler enables it again after a server error or a timeout.
                    btn_yanzheng.setClickable(false);
                    initData1();
                }
                else
                {
                    ProjectUtil.showTextToast(getApplicationContext(), "请正确填写手机号码！");
                }
                break;
            case R.id.btn_tj:
                judge();
                break;

        }
    }

    /**
     * Sends only the trimmed mobile field, as phoneNO, and routes its replies to
     * getValidateCodeTaskHandler.
     */
    private void initData1()
    {
        try
        {
            HttpTask getDeliveryListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    25, getValidateCodeTaskHandler);
            getDeliveryListTask.addParam("phoneNO", et_number.getText().toString().trim());
            getDeliveryListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getDeliveryListTask);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads every field into a new bean, then checks the fields in a fixed order and shows only
     * the first failure. The two passwords are compared only after both are non-empty. The
     * landline and email fields are copied but never checked, and the mobile number is checked
     * only for being non-empty, not for its format.
     */
    private void judge()
    {
        bfbean = new UserRegisterBean();
        bfbean.userName = et_username.getText().toString().trim();
        bfbean.pwd = et_shurumima.getText().toString().trim();
        bfbean.cfpwd = et_cxshurumima.getText().toString().trim();
        bfbean.contactName = et_name.getText().toString().trim();
        bfbean.mobile = et_number.getText().toString().trim();
        bfbean.phone = et_gdnumber.getText().toString().trim();
        bfbean.email = et_yxnumber.getText().toString().trim();
        bfbean.companyNO = et_gsbm.getText().toString().trim();
        bfbean.companyName = et_gsmc.getText().toString().trim();
        bfbean.validateCode = et_yanzheng.getText().toString().trim();

        if (bfbean.userName.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写用户名！");
        }
        else if (bfbean.pwd.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写确认密码！");
        }
        else if (bfbean.cfpwd.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写重复确认密码！");
        }
        else if (bfbean.cfpwd.equals(bfbean.pwd) == false)
        {
            ProjectUtil.showTextToast(getApplicationContext(), "与密码不匹配！");
        }
        else if (bfbean.contactName.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写联系人姓名！");
        }
        else if (bfbean.mobile.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写手机号码！");
        }
        else if (et_yanzheng.getText().toString().trim().equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写验证码！");
        }
        else if (bfbean.companyNO.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写公司编码！");
        }
        else if (bfbean.companyName.equals(""))
        {
            ProjectUtil.showTextToast(getApplicationContext(), "请填写公司名称！");
        }
        else
        {
            initData();
        }

    }

    /**
     * With 60000 ms and a 1000 ms interval, onTick shows the whole seconds left, truncated by
     * integer division: 59999 ms shows as 59. As an inner class, it changes the outer activity's
     * verification button directly.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
            btn_yanzheng.setText("重新获取");
            btn_yanzheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
            // Disabling the button again on every tick keeps it locked even if it was enabled
            // during the countdown.
            btn_yanzheng.setClickable(false);
            btn_yanzheng.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /** 手机号验证 **/
    public static boolean isMobileNO(String mobiles)
    {
        // String.matches must match the whole input, so exactly 11 digits are needed:
        // "13912345678" passes and "139123456789" fails. A null or empty input returns false
        // before the regex is tried.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
