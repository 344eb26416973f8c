/*
 * Finds offices by province, city and district, shows them in a list, and offers a map view of the
 * current results. initDatas sends the name for each level whose label no longer shows its
 * placeholder text, and an empty string for the rest. On a zero code it refills the shared list
 * from the "depart" array. Three dialogs pick the levels in order: each opens only once its parent
 * level's type is 1, and a pick resets the labels and types below it. The search icon reruns the
 * query, while the map button and a row tap open Act_DotMap with a "data" list.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.DotModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;
import com.garlerel.renjianlogistics.view.Dialog_DotList;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_DotList extends BaseActivity implements View.OnClickListener {
	/**
	 * The label texts double as filter state: initDatas sends a level only when its label differs
	 * from the placeholder.
	 */
	private AutoScaleTextView txt_sheng, txt_shi, txt_qu;
	private RecyclerView recyv_list;
	private Button mBtn_map;
	/**
	 * Filled once in initViews and used to size every dialog to 92% of the screen; a 1080-pixel
	 * width, for example, gives (int)(1080 * 0.92) = 993.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * 当前的省市县id以及名字
	 */
	public String shengID, shiID, quxianID, streetID;
	/**
	 * These are public and no line in this class assigns them; the dialog listeners read them
	 * after a pick and initDatas sends the names. In the type declaration below, only streetType
	 * gets the -1 initializer; the other three start at Java's default 0, which also counts as not
	 * selected since only 1 is tested.
	 */
	public String shengName, shiName, quxianName,streetName;

	/**
	 * 1[selected]、其他值[No Selected] 用于用户点开选择框 确定选择的区域
	 */
	public int shengType, shiType, quxianType,streetType = -1;
	
	/**
	 * Shared by reference with DotAdapter and sent whole to the map screen, so it holds the rows
	 * of the last successful query.
	 */
	private ArrayList<DotModel> list;
	
	private DotAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kuaipin_wangdian);
		initTitleBar("网点查询");
		ExitApplication.getInstance().addActivity(this);
		initViews();
		// Issues the first query as soon as the views exist, since initDatas reads the three
		// labels.
		initDatas();
	}

	private void initViews() {
		ImageView btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.ic_yd_search);
		txt_sheng = (AutoScaleTextView) findViewById(R.id.txt_sheng);
		txt_shi = (AutoScaleTextView) findViewById(R.id.txt_shi);
		txt_qu = (AutoScaleTextView) findViewById(R.id.txt_qu);
		mBtn_map = (Button) findViewById(R.id.btn_map);
		mBtn_map.setOnClickListener(this);
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		
		list = new ArrayList<DotModel>();
		adapter=new DotAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);

		Display hosDis = this.getWindowManager().getDefaultDisplay();
		screenWidth = hosDis.getWidth();
		screenHeight = hosDis.getHeight();

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reruns the query with whatever levels are selected at that moment.
				initDatas();
			}
		});
		txt_sheng.setOnClickListener(this);
		txt_shi.setOnClickListener(this);
		txt_qu.setOnClickListener(this);
	}
	/**
	 * 初始网点数据
	 */
	private void initDatas(){
		String strSheng="";
		String strShi="";
		String strQu="";
		// For example, with a province picked and the city label still on its placeholder, the
		// request carries province=shengName, city_name="" and district="".
		if(!"请选择省".equals(txt_sheng.getText().toString().trim())){
			strSheng=shengName;
		}
		if(!"请选择市".equals(txt_shi.getText().toString().trim())){
			strShi=shiName;
		}
		if(!"请选择区".equals(txt_qu.getText().toString().trim())){
			strQu=quxianName;
		}
		Map<String, String> params=new HashMap<String, String>();
		params.put("province", strSheng);
		params.put("city_name", strShi);
		params.put("district", strQu);
		showProgressDialog();
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackSbDepart"), params, new HttpResponseHanderImpl() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					// optInt returns 0 when "code" is missing, so such a reply is treated as
					// success; other codes keep the old rows.
					if(response.optInt("code")==0){
						JSONArray resultList=response.getJSONArray("depart");
						ArrayList<DotModel> data=JSONHelper.parseArrayList(resultList, DotModel.class);
						// Clearing before the size check means an empty result also drops the
						// previous rows, and the single notify below covers both branches.
						list.clear();
						if(data!=null&&data.size()>0){
							list.addAll(data);
						}else{
							ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A missing "depart" array lands here with the list untouched.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_sheng:
			showShengDialog();
			break;
		case R.id.txt_shi:
			showShiDialog();
			break;
		case R.id.txt_qu:
			showQuDialog();
			break;
		case R.id.btn_map:
			Intent intent=new Intent(this,Act_DotMap.class);
			// putParcelableArrayListExtra needs Parcelable elements, so DotModel must implement
			// Parcelable for this to compile.
			intent.putParcelableArrayListExtra("data", list);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void showShengDialog() {
		Dialog_DotList shengDialog = new Dialog_DotList(this, R.style.MyDialog, new Dialog_DotList.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				// The screen updates only when the pick left both ID and name set. It resets city
				// and district to placeholders and their types to -1, so the next query drops them
				// and the district dialog stays locked until a new city is picked.
				if (shengID != null && shengName != null) {
					txt_sheng.setText(shengName);
					txt_shi.setText("请选择市");
					txt_qu.setText("请选择区");
					shengType = 1;
					shiType = -1;
					quxianType = -1;
				}
			}
		});
		// The province level is 0 with a fixed parent code; the city and district dialogs use
		// levels 1 and 2 with the chosen parent's ID.
		shengDialog.setSelectID(0);
		shengDialog.setParrntID("C01");
		shengDialog.setContentView(R.layout.dialog_chose);
		Window shengDialogWindow = shengDialog.getWindow();
		WindowManager.LayoutParams shengLP = shengDialogWindow.getAttributes();
		shengLP.width = (int) (screenWidth * 0.92);
		shengLP.height = (int) (screenHeight * 0.92);
		shengDialogWindow.setAttributes(shengLP);
		shengDialog.show();

	}

	public void showShiDialog() {
		// The dialog is built even when the check below keeps it from showing.
		Dialog_DotList shiDialog = new Dialog_DotList(this, R.style.MyDialog, new Dialog_DotList.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				if (shiID != null && shiName != null) {
					txt_shi.setText(shiName);
					txt_qu.setText("请选择区");
					shiType = 1;
					quxianType = -1;
				}
			}
		});
		// Requires a province chosen in this screen; without one, a toast asks for a province
		// first.
		if (shengID != null && shengType == 1) {
			shiDialog.setSelectID(1);
			shiDialog.setParrntID(shengID);
			shiDialog.setContentView(R.layout.dialog_chose);
			Window shiDialogWindow = shiDialog.getWindow();
			WindowManager.LayoutParams shiLP = shiDialogWindow.getAttributes();
			shiLP.width = (int) (screenWidth * 0.92);
			shiLP.height = (int) (screenHeight * 0.92);
			shiDialogWindow.setAttributes(shiLP);
			shiDialog.show();
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "请先选择省份！");
		}

	}

	public void showQuDialog() {
		Dialog_DotList quxianDialog = new Dialog_DotList(this, R.style.MyDialog, new Dialog_DotList.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				if (quxianID != null && quxianName != null) {
					txt_qu.setText(quxianName);
					quxianType = 1;
				}
			}
		});
		// Same gate one level down: shiType is 1 only after a city pick, and a new province pick
		// puts it back to -1.
		if (shiID != null && shiType == 1) {
			quxianDialog.setSelectID(2);
			quxianDialog.setParrntID(shiID);
			quxianDialog.setContentView(R.layout.dialog_chose);
			Window quxianDialogWindow = quxianDialog.getWindow();
			WindowManager.LayoutParams quxianLP = quxianDialogWindow.getAttributes();
			quxianLP.width = (int) (screenWidth * 0.92);
			quxianLP.height = (int) (screenHeight * 0.92);
			quxianDialogWindow.setAttributes(quxianLP);
			quxianDialog.show();
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "请先选择城市！");
		}
	}
	
	public class DotAdapter extends RecyclerView.Adapter<DotAdapter.ViewHolder> {
		private LayoutInflater mInflater;
		private List<DotModel> list;
		private Context context;
		public DotAdapter(Context context, List<DotModel> items) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = items;
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Found once in onCreateViewHolder, so binding only sets text and listeners.
			 */
			TextView txt_title,txt_address,txt_tellphone,txt_delivery;
			LinearLayout ll_order,ll_here;
			public ViewHolder(View view) {
				super(view);
			}
		}
		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}
		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
			View view = mInflater.inflate(R.layout.item_wangdian_, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.ll_order=(LinearLayout) view.findViewById(R.id.ll_order);
			viewHolder.ll_here=(LinearLayout) view.findViewById(R.id.ll_here);
			viewHolder.txt_title=(TextView) view.findViewById(R.id.txt_title);
			viewHolder.txt_address=(TextView) view.findViewById(R.id.txt_address);
			viewHolder.txt_tellphone=(TextView) view.findViewById(R.id.txt_tellphone);
			viewHolder.txt_delivery=(TextView) view.findViewById(R.id.txt_delivery);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, int i) {
			// Any exception while binding is swallowed, so a failing row stays on screen as far as
			// it got bound.
			try {
				final DotModel item =list.get(i);
				if(item!=null){
					viewHolder.txt_title.setText(item.office_native_name);
					viewHolder.txt_address.setText(MyUtils.getAddress(item));
					viewHolder.txt_delivery.setText(item.email);
					viewHolder.txt_tellphone.setText(item.tel);
					viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the delivery screen with no extras, so nothing about this
							// office is passed along.
							Intent intent=new Intent(context, Act_WantDelivery.class);
							context.startActivity(intent);
						}
					});
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This runs inside the activity's inner class, so this startActivity
							// is the activity's own.
							Intent intent=new Intent(context,Act_DotMap.class);
							ArrayList<DotModel> data=new ArrayList<DotModel>();
							data.add(item);
							// One item under the same "data" key the map button uses.
							intent.putParcelableArrayListExtra("data", data);
							startActivity(intent);
						}
					});
					// An empty listener still makes this area clickable, so a tap there does
					// nothing instead of reaching the row's map handler.
					viewHolder.ll_here.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					viewHolder.txt_tellphone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null or empty number does nothing. ACTION_DIAL only opens the
							// dialer with the number filled in, and if no app can handle it the
							// catch shows a toast.
							if (!TextUtils.isEmpty(item.tel)) {
								try {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.tel));
									context.startActivity(intent);
								} catch (Exception e1) {
									ProjectUtil.showTextToast(context, "未找到拨号应用！");
								}
							}
						}
					});
				}
			} catch (Exception e){}
		}
	}

}
