/*
 * Shows contacts fetched from the server so the user can pick a receiver or a sender, then hands
 * the tapped one back to the caller. onCreate attaches ContactAdapter to a list it shares with the
 * activity. getDatas then sets the title from the "type" extra and sends that type as the query.
 * On a zero code it refills the shared list in place from the "ccntemp" array. A row tap returns
 * its ContactModel under "contact" with RESULT_OK and closes the screen, which reaches a caller
 * only if that caller started this screen for a result.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.ContactModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ContactList extends BaseActivity {
	private RecyclerView rv_main_content;
	/**
	 * The same instance is handed to the adapter, so getDatas clears and refills it instead of
	 * reassigning it; a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<ContactModel> list;
	private ContactAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.common_recyclerview);
		rv_main_content = (RecyclerView) findViewById(R.id.rv_main_content);
		list = new ArrayList<ContactModel>();
		adapter = new ContactAdapter(this, list);
		FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_main_content.setLayoutManager(verticalManager);
		rv_main_content.setAdapter(adapter);
		
		// Runs after the adapter is set because the response callback refreshes that adapter.
		getDatas();
	}
	/**
	 * 联系人
	 */
	private void getDatas(){
		// A missing extra counts as 1. Any other value, such as 2, takes the sender title and is
		// sent as the string "2".
		int type = getIntent().getIntExtra("type", 1);
		if(type==1){
			initTitleBar("选择收货人");
		}else{
			initTitleBar("选择发货人");
		}
		Map<String, String> params=new HashMap<String, String>();
		params.put("type", type+"");
		// Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
		showProgressDialog();
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackSbCustCcn"), params, new HttpResponseHanderImpl() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					// optInt gives 0 when "code" is absent, so a reply without it is read as
					// success; any other code leaves the list as it was.
					if(response.optInt("code")==0){
						// If the array is absent this throws, and the catch below keeps the
						// current rows.
						JSONArray resultList=response.getJSONArray("ccntemp");
						ArrayList<ContactModel> data=JSONHelper.parseArrayList(resultList, ContactModel.class);
						if(data!=null&&data.size()>0){
							list.clear();
							list.addAll(data);
							adapter.notifyDataSetChanged();
						}else{
							ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
							list.clear();
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaile(String error) {
				super.onFaile(error);
				dissmissProgress();
			}
		});
	}
	public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
		private LayoutInflater mInflater;
		private List<ContactModel> list;
		public ContactAdapter(Context context, List<ContactModel> items) {
			mInflater = LayoutInflater.from(context);
			this.list = items;
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView tv_name;
			TextView tv_msg;
			public ViewHolder(View view) {
				super(view);
			}
		}
		@Override
		public int getItemCount() {
			// A null list reports no rows.
			return list == null ? 0 : list.size();
		}
		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
			View view = mInflater.inflate(R.layout.item_contact, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_msg=(TextView) view.findViewById(R.id.tv_msg);
			return viewHolder;
		}
		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, int i) {
			final ContactModel item =list.get(i);
			if(item!=null){
				viewHolder.tv_name.setText(MyUtils.getText(item.contact_unit));
				viewHolder.tv_msg.setText(MyUtils.getText(item.template_content));
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The caller reads the chosen contact back under this key.
						intent.putExtra("contact", item);
						setResult(RESULT_OK, intent);
						finish();
					}
			    });
			}
		}
	}
}
