/*
 * Payment confirmation screen that fills two text fields with the bill number and total of the
 * BillBean passed under the "BillBean" extra. The title bar's right-hand button is shown as a
 * plain text button labelled close.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillBean;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_QueRenZhiFu extends BaseActivity {
    BillBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_querenzhifu);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("支付");
        Button zhifu = (Button) findViewById(R.id.btn_right1);
        zhifu.setVisibility(View.VISIBLE);
        zhifu.setBackgroundDrawable(null);
        zhifu.setText("关闭");
        // Requires the extra: without it bean is null and the setText calls below throw.
        bean = (BillBean) getIntent().getSerializableExtra("BillBean");
        EditText et_dd_number = (EditText) findViewById(R.id.et_dd_number);
        et_dd_number.setText(bean.billNO);
        EditText et_ddcount_number = (EditText) findViewById(R.id.et_ddcount_number);
        // Prefixing "" converts total to text whatever its numeric type.
        et_ddcount_number.setText("" + bean.total);
    }

}
