/*
 * Hosts four tabs that switch fragments inside one container, plus a title bar and a progress
 * dialog exposed through public methods. Each tab's fragment is created the first time the tab is
 * selected and added to the container. Later selections hide every existing fragment and show the
 * chosen one, so fragment instances persist across switches. currentSelectId records the selected
 * tab so that tapping it again does nothing.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.news.LaoGouSpeechFragment;
import com.garlerel.renjianlogistics.news.NewsCassifyFragment;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_News extends FragmentActivity implements View.OnClickListener{

    private TextView tv_company_news,tv_staff_life,tv_customer_praise,tv_laogou;
    private FragmentManager fragmentManager;
    private Dialog progDialog;
    /**
     * Created lazily by setTabSelect and kept afterwards; null means that tab has never been
     * opened.
     */
    private NewsCassifyFragment newsFragment1;
    private NewsCassifyFragment newsFragment2;
    private NewsCassifyFragment newsFragment3;
    private LaoGouSpeechFragment laogouFragment;
    /**
     * View id of the selected tab, compared in onClick to skip reselecting it.
     */
    private int currentSelectId;
    private TextView requsetText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news);
        initTitleBar("指尖新闻");
        ExitApplication.getInstance().addActivity(this);
        tv_company_news = (TextView) findViewById(R.id.tv_company_news);
        tv_staff_life = (TextView) findViewById(R.id.tv_staff_life);
        tv_customer_praise = (TextView) findViewById(R.id.tv_customer_praise);
        tv_laogou = (TextView) findViewById(R.id.tv_laogou);
        tv_company_news.setOnClickListener(this);
        tv_staff_life.setOnClickListener(this);
        tv_customer_praise.setOnClickListener(this);
        tv_laogou.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        currentSelectId = R.id.tv_company_news;
        // Opens the first tab at start; its fragment is created here because none exists yet.
        setTabSelect(tv_company_news);
    }


    @Override
    public void onClick(View v) {
        // Re-tapping the current tab is ignored, so no transaction or selection reset runs.
        if(v.getId() != currentSelectId){
            setTabSelect(v);
        }
    }
    
    protected void initTitleBar(String titleTxt) {
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Act_News.this.onBackPressed();
			}
		});

		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(titleTxt == null ? "" : titleTxt);
	}

    /**
     * Hides every created fragment, then adds the chosen tab's fragment on first use or shows it
     * otherwise, all in one transaction. It then clears the selected state on all four tabs, marks
     * only the tapped one, and records its id. A view whose id matches no case still commits the
     * hides, leaving the container showing nothing.
     */
    private void setTabSelect(View view){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (view.getId()){
            case R.id.tv_company_news:
            	if(newsFragment1 == null){
            		newsFragment1 = new NewsCassifyFragment();
                    Bundle b = new Bundle();
                    // The index argument, 0, 1 or 2, is the only difference between the three
                    // NewsCassifyFragment instances.
                    b.putInt("index", 0);
	                newsFragment1.setArguments(b);
	                transaction.add(R.id.fl_main2,newsFragment1);
            	}else{
            		transaction.show(newsFragment1);
            	}
			break;
			case R.id.tv_staff_life:
				 if(newsFragment2 == null){
					 newsFragment2 = new NewsCassifyFragment();
	                 Bundle b = new Bundle();
	                 b.putInt("index", 1);
	                 newsFragment2.setArguments(b);
	                 transaction.add(R.id.fl_main2,newsFragment2);
	             }else{
	                 transaction.show(newsFragment2);
	             }
			break;
			case R.id.tv_customer_praise:
				if(newsFragment3 == null){
					newsFragment3 = new NewsCassifyFragment();
	                Bundle b = new Bundle();
	                b.putInt("index", 2);
	                newsFragment3.setArguments(b);
	                transaction.add(R.id.fl_main2,newsFragment3);
	            }else{
	                transaction.show(newsFragment3);
	            }
			break;
        case R.id.tv_laogou:
        	if(laogouFragment == null){
        		laogouFragment = new LaoGouSpeechFragment();
                transaction.add(R.id.fl_main2,laogouFragment);
            }else{
                transaction.show(laogouFragment);
            }
			break;
        }
        transaction.commit();
        tv_company_news.setSelected(false);
        tv_staff_life.setSelected(false);
        tv_customer_praise.setSelected(false);
        tv_laogou.setSelected(false);
        view.setSelected(true);
        currentSelectId = view.getId();
    }

    /**
     * Hides only fragments already created; tabs never opened have nothing in the container to
     * hide.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(newsFragment1!=null){
        	transaction.hide(newsFragment1);
        }
        if(newsFragment2!=null){
        	transaction.hide(newsFragment2);
        }
        if(newsFragment3!=null){
        	transaction.hide(newsFragment3);
        }
        if(laogouFragment!=null){
        	transaction.hide(laogouFragment);
        }
    }
    /**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		showProgressDialog(null);
	}

	public void showProgressDialog(String content) {
		// The dialog and its text view are built once and reused; setCancelable(false) means back
		// presses and outside touches cannot close it, so it closes only through dissmissProgress.
		if (progDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_window, null);
			requsetText = (TextView) view.findViewById(R.id.textview);
			progDialog = new Dialog(this, R.style.Dialog);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The text is updated only when the dialog is not already showing, so a second call with
		// new content while it is visible changes nothing; null or empty content gives the default
		// text.
		if (!progDialog.isShowing()) {
			if (TextUtils.isEmpty(content)) {
				requsetText.setText("正在处理中...");
			} else {
				requsetText.setText(content);
			}
			progDialog.show();

		}
	}

	public void dissmissProgress() {
		// Does nothing when the dialog was never created.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

}
