/*
 * Confirmation screen shown after a registration request is accepted. Its only button opens
 * Act_Login and finishes this screen, so pressing back from the login screen does not return here.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_RegisterResult extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhuce);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("注册申请结果");
        Button back_login_but = (Button) findViewById(R.id.back_login_but);
        back_login_but.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(getApplicationContext(), Act_Login.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
