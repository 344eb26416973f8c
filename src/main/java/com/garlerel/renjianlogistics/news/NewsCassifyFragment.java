/*
 * Requests news for the "index" argument and shows it in a vertical list, with one adapter row per
 * inner list. onActivityCreated creates an empty list and the adapter, then starts the request.
 * The UiHandler later refills that same list, so the adapter and the handler share it. The host
 * activity must be Act_News, because the handler casts to it to show and dismiss the progress
 * dialog.
 */
package com.garlerel.renjianlogistics.news;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_News;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsCassifyFragment extends Fragment {
	private RecyclerView recyv_list;
	private List<List<NewsModel>> list;
	private NewsAdapter newsAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_class,container,false);
		recyv_list = (RecyclerView) view.findViewById(R.id.recyv_list);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = new ArrayList<>();
		newsAdapter = new NewsAdapter(getContext(), list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(getContext());
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(newsAdapter);
		// getArguments() must not be null. A missing "index" key reads as 0.
		getData(getArguments().getInt("index"));
	}

	private void getData(int index) {
		try {
			// 38: news request task id
			HttpTask getBillGroupCountTask = (HttpTask) TaskFactory.getInstance(getContext()).produceNetTask(
					38, getBillGroupCountTaskHandler);
			getBillGroupCountTask.addParam("index", String.valueOf(index));
			getBillGroupCountTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBillGroupCountTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler getBillGroupCountTaskHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// arg1 carries the request state: 100 when the request starts, and 500 when the body
			// in obj is parsed. Every value except 100 falls through to the progress dismissal
			// after the switch.
			switch (msg.arg1) {
				case 100: {
					// 请求开始，显示进度框
					((Act_News)getActivity()).showProgressDialog();
					// The return skips the dismissal after the switch, so the dialog stays up
					// until a later message.
					return;
				}
				case 500: {
					if (msg.obj != null) {
						Logger.e("lintest", msg.obj.toString());
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							// A code of 0 means success. Any other code shows the server's message
							// as a toast.
							if (jo.getInt("code") == 0) {
								NewsBaseModel model = JSON.parseObject(msg.obj.toString(), NewsBaseModel.class);
								if (model != null && model.data != null) {
									// The list is cleared and refilled rather than replaced,
									// because the adapter holds this same instance and
									// notifyDataSetChanged only redraws it.
									list.clear();
									list.addAll(model.data);
									newsAdapter.notifyDataSetChanged();
									if (list.size() > 0) {
										// Jumps to the last group. With 3 groups this scrolls to
										// position 2.
										recyv_list.scrollToPosition(list.size() - 1);
									}
								}
							} else {
								ProjectUtil.showTextToast(getContext(), jo.getString("message"));
							}
						} catch (Exception e) {
							ProjectUtil.showTextToast(getContext(), "数据解析异常");
							e.printStackTrace();
						}
					}
					break;
				}
				default:
					break;
			}
			((Act_News)getActivity()).dissmissProgress();
		}
	};
	
}
