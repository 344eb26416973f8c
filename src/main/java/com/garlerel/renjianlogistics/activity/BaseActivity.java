package com.garlerel.renjianlogistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ScreenObserver;

/**
 * Every subclass is registered with ExitApplication in onCreate, so ExitApplication.exit() can
 * close it.
 */
public class BaseActivity extends Activity {
    private int time =1;
    private ScreenObserver mScreenObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    /**
     * The layout must contain btn_left and title_name, otherwise findViewById returns null here.
     * Back only finishes this screen. A null title is shown as empty text.
     */
    protected void initTitleBar(String titleTxt) {
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(titleTxt==null?"":titleTxt);
    }
    
    /**
     * Shows the home button, which opens Act_BottomTab with "page" passed as the String "1". The
     * current screen is not finished.
     */
    protected void initTitleBar() {
    	TextView btn_right = (TextView) findViewById(R.id.btn_right);
    	btn_right.setVisibility(View.VISIBLE);
    	btn_right.setBackgroundResource(R.drawable.btn_backhome);
    	btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Act_BottomTab.class);
				intent.putExtra("page", "1");
				startActivity(intent);
			}
		});
    }
}
