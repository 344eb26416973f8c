/*
 * Confirms a finished booking by showing the order number from the PONO extra. It then shows the
 * resultMessage extra when one is given, or a fixed notice to wait for system confirmation and the
 * bill of lading. One button opens the order detail screen with the same two extras; the other
 * returns to the tabbed main screen to book again.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

/**
 * 订舱成功
 */
public class Act_DingCangSuccessful extends BaseActivity {
    /**
     * Both values are read from the launching Intent in onCreate and kept in fields so the detail
     * button's listener can forward them later.
     */
    String PONO;
    String resultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tjdd_successfully);
        // 加入Activity管理，便于统一退出
        ExitApplication.getInstance().addActivity(this);
        // 初始化标题
        initTitleBar("订舱成功");
        initTitleBar();
        PONO = getIntent().getStringExtra("PONO");
        resultMessage = getIntent().getStringExtra("resultMessage");
        // Only null selects the default notice; any non-null message, even an empty one, is
        // appended after the comma.
        if (resultMessage != null) {
            ((TextView) findViewById(R.id.txt_pono_cg)).setText("您的订单号为："
                    + PONO + "," + resultMessage);
        } else {
            ((TextView) findViewById(R.id.txt_pono_cg)).setText("您的订单号为："
                    + PONO + ",请等待系统确认，获取提单。");
        }
        // 查看订单详情
        ((Button) findViewById(R.id.btn_check_form))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                Act_orderdetail.class);
                        intent.putExtra("PONO", PONO);
                        intent.putExtra("resultMessage", resultMessage);
                        startActivity(intent);
                    }
                });
        // 继续订舱
        ((Button) findViewById(R.id.btn_continue))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        // page=1 is the only extra this button sends to Act_BottomTab.
                        intent.putExtra("page", 1);
                        intent.setClass(getApplicationContext(),
                                Act_BottomTab.class);
                        startActivity(intent);
                    }
                });
    }
}
