/*
 * Lets a signed-in user change their password. Three fields collect the old, new and confirmation
 * passwords, and a button click runs initData, which checks them and queues a network task that
 * also carries the userID and userGUID read from the shared preferences. The reply arrives on
 * resetPasswordHandler, which on resultCode 0 stores the MD5 hash of the new password in those
 * preferences and closes the screen. onFocusChange checks the old password on the device by
 * comparing its MD5 hash with the stored hash, so that check depends on the success branch keeping
 * the hash current.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.json.JSONObject;

/**
 * 修改密码Activity
 * 
 */
public class Act_ResetPassword extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
{
    private EditText reset_txt_old;// 原密码
    private EditText reset_txt_password;// 新密码
    private EditText reset_txt_sure;// 确认密码
    private Button reset_button;// 重置密码
    private String oldPwd;// 原密码
    private String newPwd;// 新密码
    private String surePwd;// 确认密码
    /**
     * Shown while a request is pending and hidden again once a reply with a body has been parsed.
     */
    ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forgetpassword);
        initTitleBar("修改密码");
        bar = (ProgressBar) findViewById(R.id.probar);
        reset_txt_old = (EditText) findViewById(R.id.reset_txt_old);
        reset_txt_password = (EditText) findViewById(R.id.reset_txt_password);
        reset_txt_sure = (EditText) findViewById(R.id.reset_txt_sure);
        // Only the old and confirmation fields get focus listeners; the new-password field has no
        // check of its own while typing.
        reset_txt_old.setOnFocusChangeListener(this);
        reset_txt_sure.setOnFocusChangeListener(this);
        reset_button = (Button) findViewById(R.id.reset_button);
        reset_button.setOnClickListener(this);
    }

    /**
     * 请求的回调
     */
    UiHandler resetPasswordHandler = new UiHandler()
    {
        @Override
        public void receiverMessage(Message msg)
        {
            // Ignores messages that arrive after the screen has started finishing, so a late reply
            // does not toast or close it again.
            if (Act_ResetPassword.this == null || Act_ResetPassword.this.isFinishing())
            {
                return;
            }
            // msg.arg1 selects the step: 100 shows the progress bar, and 500 carries the server's
            // JSON text in msg.obj; any other value is ignored.
            switch (msg.arg1)
            {

                case 100:
                    Act_ResetPassword.this.bar.setVisibility(View.VISIBLE);
                    break;

                case 500:
                    if (msg.obj != null)
                    {
                        try
                        {
                            // The reply must hold an integer resultCode and a string
                            // resultMessage; malformed text or a missing key throws, and the catch
                            // below only logs it.
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            String resultMessage = jo.getString("resultMessage");
                            if (code == 0)
                            {
                                // Re-reads the new password from its field, trimmed as when it was
                                // sent, and stores its MD5 hash so later old-password checks
                                // compare against it; commit writes synchronously before the
                                // screen closes.
                                Act_ResetPassword.this.getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit()
                                        .putString(BaseConfig.passward, ProjectUtil.getMd5Code(reset_txt_password.getText().toString().trim()))
                                        .commit();
                                ProjectUtil.showTextToast(getApplicationContext(), "修改密码成功");
                                finish();
                            }
                            else
                            {
                                ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
                            }
                            // Runs for both outcomes, so after a rejected change the bar hides and
                            // the screen stays open for another try.
                            Act_ResetPassword.this.bar.setVisibility(View.GONE);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View arg0)
    {
        switch (arg0.getId())
        {
            case R.id.reset_button:

                initData();
                break;
        }
    }

    /**
     * Sends the request only when all three trimmed fields are non-empty and the new and
     * confirmation values match; each failed check shows its own toast and sends nothing. The task
     * is built and given the user and device parameters before validation, so a rejected attempt
     * simply drops it.
     */
    private void initData()
    {
        HttpTask resetTask;
        try
        {
            // Task type 30 is bound to resetPasswordHandler, which receives this task's progress
            // and reply messages.
            resetTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    30, resetPasswordHandler);
            SharedPreferences spf = this.getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE);
            resetTask.addParam("userID", spf.getString(BaseConfig.userID, ""));
            resetTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            resetTask.addParam("userGUID", spf.getString(BaseConfig.userGUID, ""));
            if (reset_txt_old.getText().toString().trim() != null
                    && !reset_txt_old.getText().toString().trim().isEmpty())
            {
                if (reset_txt_password.getText().toString().trim() != null
                        && !reset_txt_password.getText().toString().trim().isEmpty())
                {
                    if (reset_txt_sure.getText().toString().trim() != null
                            && !reset_txt_sure.getText().toString().trim().isEmpty())
                    {
                        // Example: new "abc" and confirmation "abd" differ, so only the
                        // confirmation field is cleared and the new password stays for the user to
                        // retype against.
                        if (!reset_txt_sure.getText().toString().trim()
                                .equals(reset_txt_password.getText().toString().trim()))
                        {
                            ProjectUtil.showTextToast(getApplicationContext(), "新密码与确认密码不匹配！");
                            reset_txt_sure.setText("");
                        }
                        else
                        {

                            // Both passwords go out trimmed, exactly as typed; only the copy kept
                            // in the preferences is hashed.
                            resetTask.addParam("oldPassword", reset_txt_old.getText().toString().trim());
                            resetTask.addParam("newPassword", reset_txt_password.getText().toString().trim());
                            resetTask.setSingleTaskFlag(true);
                            SortNetWork.addNetTask(resetTask);
                        }
                    }
                    else
                    {
                        ProjectUtil.showTextToast(getApplicationContext(), "确认密码不能为空！");
                    }
                }
                else
                {
                    ProjectUtil.showTextToast(getApplicationContext(), "新密码不能为空！");
                }
            }
            else
            {
                ProjectUtil.showTextToast(getApplicationContext(), "原密码不能为空！");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Validates on focus moves. Leaving the old-password field compares the MD5 hash of the
     * trimmed input with the stored hash. Entering the confirmation field checks that a new
     * password was typed first.
     */
    @Override
    public void onFocusChange(View arg0, boolean hasfocus)
    {
        switch (arg0.getId())
        {
            case R.id.reset_txt_old:
                if (!hasfocus)
                {
                    SharedPreferences spf = this.getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE);
                    // On a mismatch, a non-empty entry is treated as wrong and cleared, while an
                    // empty field only gets a reminder; focus is not forced back in either case.
                    if (!ProjectUtil.getMd5Code(reset_txt_old.getText().toString().trim()).equals(spf.getString(BaseConfig.passward, "")))
                    {
                        if (reset_txt_old.getText().toString().trim() != null
                                && !reset_txt_old.getText().toString().trim().isEmpty())
                        {
                            ProjectUtil.showTextToast(getApplicationContext(), "输入的原密码不正确，请重新输入！");
                            reset_txt_old.setText(null);
                        }
                        else
                        {
                            ProjectUtil.showTextToast(getApplicationContext(), "请输入原密码！");
                        }
                    }
                }
                break;
            case R.id.reset_txt_sure:
                // Only reminds the user; focus still moves into the confirmation field.
                if (hasfocus)
                {
                    if (reset_txt_password.getText().toString().trim() == null
                            || reset_txt_password.getText().toString().trim().isEmpty())
                    {
                        ProjectUtil.showTextToast(getApplicationContext(), "请先输入新密码！");
                    }
                }
                break;
        }
    }
}
