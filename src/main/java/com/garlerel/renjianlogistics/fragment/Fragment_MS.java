/*
 * Shows a poster image with a countdown that drops one second per Handler tick. onCreate reads the
 * remaining time and starts the self-rescheduling tick loop. onCreateView binds the text the loop
 * writes to, and onDestroyView clears it, so ticks keep counting without a view. onDestroy removes
 * pending ticks, and the retained instance keeps the count across configuration changes.
 */
package com.garlerel.renjianlogistics.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ProjectUtil;

/**
 * 首页 海报倒计时 fragment
 */
public class Fragment_MS extends Fragment {

	TextView ms_time;

	long endTime = -1;// 结束时间

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The first tick runs at once, so an endtime of 3000 shows 2000, then 1000 a second
			// later, then 0, and then it stops rescheduling.
			endTime -= 1000;
			if (ms_time != null) {
				ms_time.setText(ProjectUtil.parseCountdowmTime(endTime));
			}
			if (endTime > 0) {
				this.sendMessageDelayed(this.obtainMessage(-100), 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// A missing endtime key reads as 0, which starts no countdown.
		endTime = getArguments().getLong("endtime");
		if (endTime > 0) {
			mHandler.sendEmptyMessage(-100);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ms, container, false);

		ms_time = (TextView) view.findViewById(R.id.ms_time);

		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		imageView.setBackgroundDrawable(getResources().getDrawable(
				getArguments().getInt("resid")));
		ms_time.setText(ProjectUtil.parseCountdowmTime(endTime));

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ms_time = null;
	}

	@Override
	public void onDestroy() {
		mHandler.removeMessages(-100);
		super.onDestroy();
	}
}
