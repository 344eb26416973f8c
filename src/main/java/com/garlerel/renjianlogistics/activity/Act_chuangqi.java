/*
 * Lets the user choose a start port, a destination port or a route line, then runs a network query
 * and lists the returned records in a RecyclerView. On creation it queues a request for the route
 * list, and that reply fills hxList for the line picker. The two port pickers run as separate
 * activities, and their results land in the from/to text views, with the port ID stored as the
 * view's tag. The search click hands the three displayed texts to initDatas, whose reply handler
 * refills the list shared with ChuanqiAdapter.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.garlerel.renjianlogistics.bean.ChuanqiModel;
import com.garlerel.renjianlogistics.bean.LineRouteBean;
import com.garlerel.renjianlogistics.net.GetBillListListenner;
import com.garlerel.renjianlogistics.net2.HttpDataUtils;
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

public class Act_chuangqi extends BaseActivity implements View.OnClickListener{

	private RecyclerView recyv_list;
	private ChuanqiAdapter adapter;
	/**
	 * Same instance as the one given to ChuanqiAdapter. The handler edits it in place and then
	 * calls notifyDataSetChanged, so it must not be reassigned after onCreate.
	 */
	private ArrayList<ChuanqiModel> list;
	
	private TextView dc_fromport,dc_toport,dc_line;
	AlertDialog dialog;
	/**
	 * Names shown in the line picker. It stays null until the route request succeeds or the first
	 * picker click copies MyUtils.getPortList() into it.
	 */
	private String[] hxList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chuanqimain);
		initTitleBar("船期查询");
		ExitApplication.getInstance().addActivity(this);
		initViews();
		list=new ArrayList<ChuanqiModel>();
		adapter=new ChuanqiAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(OrientationHelper.VERTICAL);
		// recyv_list is only assigned inside initViews, so this wiring must come after that call.
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);
	}

	private void initViews() {
		findViewById(R.id.dc_search).setOnClickListener(this);
		dc_fromport=(TextView)findViewById(R.id.txt_fromport);
		dc_toport=(TextView)findViewById(R.id.txt_toport);
		dc_line=(TextView)findViewById(R.id.txt_line);
		findViewById(R.id.lay_fromport).setOnClickListener(this);
		findViewById(R.id.lay_toport).setOnClickListener(this);
		findViewById(R.id.lay_line).setOnClickListener(this);
		findViewById(R.id.img_change).setOnClickListener(this);
		recyv_list=(RecyclerView)findViewById(R.id.recyv_list);
		
		// Runs once per creation, and its result only feeds hxList for the line picker.
		getLineRoute();
	}
	
	private void getLineRoute(){
		HttpTask task;
		try {
			// Task 70 replies to getLineRouteHandler and takes no parameters.
			task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(70, getLineRouteHandler);
			GetBillListListenner stateListenner =(GetBillListListenner) task.getStateChangeListenner();
			stateListenner.setContext(getApplicationContext());
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-empty route wins: both ports are blanked and only service is sent. Without a route,
	 * both ports are required, and the method returns after a toast if either is empty. For
	 * example, from "X", to "" and line "" gives the destination-port toast and no request.
	 */
	private void initDatas(String startport, String endport, String service) {
		if(TextUtils.isEmpty(service)){
			if(TextUtils.isEmpty(startport)){
				ProjectUtil.showTextToast(this, "请选择起始港");
				return;
			}
			if(TextUtils.isEmpty(endport)){
				ProjectUtil.showTextToast(this, "请选择目的港");
				return;
			}
			service="";
		}else{
			startport="";
			endport="";
		}
		HttpTask task;
		try {
			// Task 67 replies to handler, which rebuilds the result list.
			task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(67, handler);
			GetBillListListenner stateListenner =(GetBillListListenner) task.getStateChangeListenner();
			stateListenner.setContext(getApplicationContext());
			task.addParam("startport", startport);
			task.addParam("endport", endport);
			task.addParam("service", service);
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dc_search:
			// Sends the displayed text of each field, not the port IDs kept in the tags.
			initDatas(dc_fromport.getText().toString(),dc_toport.getText().toString(),dc_line.getText().toString());
			break;
		case R.id.lay_fromport:
			intent=new Intent(this,Act_PortSearch.class);
			// Request code 100 tells onActivityResult to fill the start port; 101 below fills the
			// destination.
			startActivityForResult(intent, 100);
			
			break;
		case R.id.img_change:
			// Both names and tags are read before either view is written, so the swap never reads
			// a value it has just overwritten. A null tag is read as "", and an empty name leaves
			// empty text and an empty tag on the receiving view.
			String fromportTempName=dc_toport.getText().toString();
			String fromportTempId=dc_toport.getTag()==null?"":dc_toport.getTag().toString();
			String toportTempName=dc_fromport.getText().toString();
			String toportTempId=dc_fromport.getTag()==null?"":dc_fromport.getTag().toString();
			if(!TextUtils.isEmpty(fromportTempName)){
				dc_fromport.setText(fromportTempName);
				dc_fromport.setTag(fromportTempId);
			}else{
				dc_fromport.setText("");
				dc_fromport.setTag("");
			}
			if(!TextUtils.isEmpty(toportTempName)){
				dc_toport.setText(toportTempName);
				dc_toport.setTag(toportTempId);
			}else{
				dc_toport.setText("");
				dc_toport.setTag("");
			}
			
			break;
		case R.id.lay_toport:
			intent=new Intent(this,Act_PortSearch.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.lay_line:
			// Falls back to the local port list only when the route reply has not filled hxList
			// yet.
			if(hxList==null){
				List<String> l=MyUtils.getPortList();
				hxList=new String[l.size()];
				for(int i=0;i<hxList.length;i++){
					hxList[i]=l.get(i);
				}
			}
			chooseHangxianDialog();
			break;
		}
	}

	/**
	 * The dialog is built once and reused, so its items are whatever hxList held at first build.
	 * The click handler reads from those same items at click time.
	 */
	private void chooseHangxianDialog() {
		if(dialog==null){
			final String[] items=hxList;
			dialog = new AlertDialog.Builder(this).setTitle("航线").setItems(hxList,  
					new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
				    String hx=items[which];
				    try {
				    	dc_line.setText(hx);
				    	// A route such as "A-B-C" sets from to "A" and to to "C", its first and
				    	// last segments. Any exception here is swallowed, so the dialog is still
				    	// dismissed.
				    	String[] str=hx.split("-");
						dc_fromport.setText(str[0]);
						dc_toport.setText(str[str.length-1]);
					} catch (Exception e) {
					}
					dialog.dismiss();
				}  
			}).create();
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 is handled; any other code leaves both ports unchanged. A null
		// portName clears both the text and the tag of the target view.
		if (20 == resultCode) {
			String portName=data.getExtras().getString("portName");
			String portID=data.getExtras().getString("portID");
			if(requestCode==100){
				if(portName!=null){
					dc_fromport.setTag(portID);
					dc_fromport.setText(portName);
				}else{
					dc_fromport.setText("");
					dc_fromport.setTag("");
				}
			}
			if(requestCode==101){
				if(portName!=null){
					dc_toport.setTag(portID);
					dc_toport.setText(portName);
				}else{
					dc_toport.setText("");
					dc_toport.setTag("");
				}
			}
		}
		// Passed on to the base class after the local handling, whatever the codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	UiHandler getLineRouteHandler=new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// arg1 100 shows the progress dialog. For 500, a body with resultCode 0 is turned into
			// LineRouteBean and its routeList replaces hxList. A null body, a non-zero code or a
			// parse error all fall through from case 500 into default, which only dismisses the
			// progress dialog.
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				break;
			case 500:
				if(msg.obj!=null){
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						Log.d("tag", msg.obj.toString());
						if (code == 0) {
							LineRouteBean bean= (LineRouteBean) HttpDataUtils.getObject(jo, LineRouteBean.class);
							if (bean != null) {
								hxList=bean.routeList;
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
	
	UiHandler handler=new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive once the activity is finishing are dropped, so no views are
			// touched.
			if (Act_chuangqi.this == null || Act_chuangqi.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				break;
			case 500:
				if(msg.obj!=null){
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						Log.d("tag", msg.obj.toString());
						if (code == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<ChuanqiModel> data = JSONHelper.parseArrayList(resultList, ChuanqiModel.class);
							// A successful but empty resultList still clears the old rows and
							// shows the no-data toast, so earlier results never stay on screen.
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
			// Reached by falling through from 500 on any failure, as in getLineRouteHandler.
			default:
				dissmissProgress();
				break;
			}
		}
	};
	
	/**
	 * Holds the activity's list by reference, so the rows show whatever the handler last put
	 * there.
	 */
	public class ChuanqiAdapter extends RecyclerView.Adapter<ChuanqiAdapter.ViewHolder> {
        
        private LayoutInflater mInflater; 
        private List<ChuanqiModel> list; 
      
        public ChuanqiAdapter(Context context, List<ChuanqiModel> data) {  
           mInflater = LayoutInflater.from(context);  
           this.list = data;  
        }  
        
        @Override
        public int getItemCount() {
        	return list==null?0:list.size();
        }
  
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = mInflater.inflate(R.layout.item_chuanqi2, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			
			// Child views are looked up once per holder here, so binding needs no findViewById.
			viewHolder.txt_port = (TextView) view.findViewById(R.id.txt_port);  
			viewHolder.txt_vessel = (TextView) view.findViewById(R.id.txt_vessel); 
			viewHolder.txt_boxpath = (TextView) view.findViewById(R.id.txt_boxpath);
			viewHolder.txt_eta = (TextView) view.findViewById(R.id.txt_eta);
			return viewHolder;
		}
  
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			final ChuanqiModel item=list.get(position);
			if(item!=null){
				// The port pair and vessel/voyage are joined raw, so a null field shows as "null".
				// boxpath and eta go through MyUtils.getText.
				viewHolder.txt_port.setText(item.startport+"-"+item.endport);
				viewHolder.txt_vessel.setText(item.vessel+"/"+item.voyage);
				viewHolder.txt_boxpath.setText("箱路径："+MyUtils.getText(item.boxpath));
				viewHolder.txt_eta.setText("预    抵："+MyUtils.getText(item.eta));
			}
		}
		
		public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

			TextView txt_port, txt_vessel, txt_boxpath, txt_eta;
			public ViewHolder(View itemView) {
				super(itemView);
			}
            
        }
    }
	
}
