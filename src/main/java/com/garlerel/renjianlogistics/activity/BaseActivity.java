/*
 * Base screen that the app's activities extend to share title bar wiring, a blocking progress
 * dialog and soft keyboard hiding. Each instance registers itself with ExitApplication in
 * onCreate. The title bar helpers look up fixed view ids (btn_left, title_name, btn_right), so a
 * subclass must call them after setContentView with a layout that contains those views. The
 * progress dialog is built on first use and then reused for the life of the activity.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ScreenObserver;

public class BaseActivity extends Activity {
    private int time =1;
    private ScreenObserver mScreenObserver;
    private Dialog progDialog;
    private TextView requsetText;
    private InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    protected void initTitleBar(String titleTxt) {
        // The left button closes the current screen without setting a result.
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
     * Turns the right title button into a home button that opens Act_BottomTab with the "page"
     * extra "1"; the current screen stays on the back stack.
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

    /**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		showProgressDialog(null);
	}

	public void showProgressDialog(String content) {
		// Built once and kept; later calls reuse the same dialog and its text view.
		if (progDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_window, null);
			requsetText = (TextView) view.findViewById(R.id.textview);
			progDialog = new Dialog(this, R.style.Dialog);
			// Neither Back nor an outside touch dismisses it, so every show must be paired with a
			// dissmissProgress call.
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Null or empty content shows the default text.
		if (!progDialog.isShowing()) {
			// Text is only set while the dialog is hidden, so a call made while it shows keeps the
			// old message: showProgressDialog("A") followed by showProgressDialog("B") still reads
			// A.
			if (TextUtils.isEmpty(content)) {
				requsetText.setText("正在处理中...");
			} else {
				requsetText.setText(content);
			}
			progDialog.show();
		}
	}

	public void dissmissProgress() {
		// Does nothing when no dialog was ever built.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	protected void hideSoftKeyboard() {
		// Nothing is hidden when no view has focus.
		if (inputMethodManager == null) {
			// The manager is fetched once and cached for later calls.
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// The hide request is skipped when the window's soft input mode is
		// SOFT_INPUT_STATE_HIDDEN. HIDE_NOT_ALWAYS leaves up a keyboard that was shown with
		// SHOW_FORCED.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
