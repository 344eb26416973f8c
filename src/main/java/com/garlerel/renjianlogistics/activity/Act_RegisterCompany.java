/*
 * Company information screen whose single button opens the registration result screen. The
 * activity registers itself with ExitApplication and sets up its title bar before the button is
 * wired.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_RegisterCompany extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gsxx);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("公司信息");
        initTitleBar();
        Button btn_yello_xyb = (Button) findViewById(R.id.btn_yello_xyb);
        btn_yello_xyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the result screen from the application context; this screen stays open
                // behind it.
                Intent intent = new Intent(getApplicationContext(), Act_RegisterResult.class);
                startActivity(intent);
            }
        });
    }

}
