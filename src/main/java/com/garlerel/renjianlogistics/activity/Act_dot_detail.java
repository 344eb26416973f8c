/*
 * Shows the detail rows for one branch, taking its agencyid and title from the launching Intent.
 * onCreate builds the list and adapter, then sends task 69 with that agencyid at once. The handler
 * replaces the shared list when the reply succeeds. Each row's phone and email text can be tapped
 * to open a dialer or a mail app.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BranchDetailModel;
import com.garlerel.renjianlogistics.net.GetBillListListenner;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_dot_detail extends BaseActivity{

	private RecyclerView recyv_list;
	private BranchDetailAdapter adapter;
	/**
	 * Shared by reference with BranchDetailAdapter; the handler edits it in place.
	 */
	private List<BranchDetailModel> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_recyclerview);
		// The title and the agencyid sent in initDatas both come from the same Intent extras.
		initTitleBar(getIntent().getStringExtra("name"));
		ExitApplication.getInstance().addActivity(this);
		initViews();
		list=new ArrayList<BranchDetailModel>();
		adapter=new BranchDetailAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(OrientationHelper.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);
		
		// Runs after the adapter is attached, so a reply fills the list the RecyclerView already
		// shows.
		initDatas("", "");
	}

	private void initViews() {
		recyv_list=(RecyclerView)findViewById(R.id.rv_main_content);
	}
	
	private void initDatas(String port, String area) {
		HttpTask task;
		try {
			// Task 69 replies to handler with the branch rows.
			task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(69, handler);
			GetBillListListenner stateListenner =(GetBillListListenner) task.getStateChangeListenner();
			stateListenner.setContext(getApplicationContext());
			task.addParam("agencyid", getIntent().getStringExtra("agencyid"));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	UiHandler handler=new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive once the activity is finishing are dropped.
			if (Act_dot_detail.this == null || Act_dot_detail.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				break;
			// A null body, a non-zero resultCode or a parse error falls out of this case into
			// default, which only dismisses the progress dialog.
			case 500:
				if(msg.obj!=null){
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						Log.d("tag", msg.obj.toString());
						if (code == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<BranchDetailModel> data = JSONHelper.parseArrayList(resultList, BranchDetailModel.class);
							// An empty success clears the old rows and shows the no-data toast.
							if(data!=null && data.size()>0){
								list.clear();
								list.addAll(data);
								adapter.notifyDataSetChanged();  
							}else{
								ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
								list.clear();
								adapter.notifyDataSetChanged();
							}
							dissmissProgress();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			default:
				dissmissProgress();
				break;
			}
		}
	};
	
	public class BranchDetailAdapter extends RecyclerView.Adapter<BranchDetailAdapter.ViewHolder> {
		private Context context;
        private LayoutInflater mInflater; 
        private List<BranchDetailModel> list; 
      
        public BranchDetailAdapter(Context context, List<BranchDetailModel> data) {  
           mInflater = LayoutInflater.from(context);  
           this.context=context;
           this.list = data;  
        }  
        
        @Override
        public int getItemCount() {
        	return list==null?0:list.size();
        }
  
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = mInflater.inflate(R.layout.item_dot_detail, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			
			viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);  
			viewHolder.txt_route = (TextView) view.findViewById(R.id.txt_route);
			viewHolder.txt_phone = (TextView) view.findViewById(R.id.txt_phone);
			viewHolder.txt_email = (TextView) view.findViewById(R.id.txt_email);
			return viewHolder;
		}
  
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// Click listeners are set again on every bind, so a recycled holder always acts on the
			// item now bound to it, not on an earlier one.
			final BranchDetailModel item=list.get(position);
			if(item!=null){
				viewHolder.txt_name.setText(MyUtils.getText(item.agency));
				viewHolder.txt_route.setText("进出口航线："+MyUtils.getText(item.route));
				viewHolder.txt_phone.setText(MyUtils.getText(item.phone));
				viewHolder.txt_email.setText(MyUtils.getText(item.email));
				viewHolder.txt_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty phone after MyUtils.getText makes the tap do nothing.
						// ACTION_DIAL only opens the dialer with tel:<number> filled in and places
						// no call. If starting it throws, a toast says no dialer app was found.
						if(!TextUtils.isEmpty(MyUtils.getText(item.phone))){
							try {
								Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + MyUtils.getText(item.phone)));
								startActivity(intent);
							} catch (Exception e) {
								ProjectUtil.showTextToast(Act_dot_detail.this, "未找到拨号应用！");
							}
						}
					}
				});
				viewHolder.txt_email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same pattern as phone: mailto:<address> with ACTION_SENDTO opens a
						// mail app, and a failure to start it shows a toast.
						if(!TextUtils.isEmpty(MyUtils.getText(item.email))){
							try {
								Uri uri = Uri.parse("mailto:" + MyUtils.getText(item.email));
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								startActivity(it);
							} catch (Exception e) {
								ProjectUtil.showTextToast(Act_dot_detail.this, "未找到邮件应用！");
							}
						}
					}
				});
			}
		}
		
		public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        	TextView txt_name, txt_route, txt_phone, txt_email;
			public ViewHolder(View itemView) {
				super(itemView);
			}
            
        }
    }
	
}
