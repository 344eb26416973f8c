/*
 * Lists the current user's consultation records and reloads them from the server each time the
 * screen resumes. refresh clears the shared mOrderList and posts network task 60 with the stored
 * userID, page 1 and a page size of 50000. The UiHandler gets arg1 100 before the post and 500
 * with the JSON body; on resultCode 0 it parses resultList into ClueListNetModel items, appends
 * them to mOrderList and notifies the BaseAdapter that reads the same list. Tapping a row opens
 * Act_ClueView with that row's clue_id, the phone icon opens the dialer, and the title bar's right
 * button opens Act_JinRongZixun.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ClueListNetModel;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ClueMainList extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView listview;

	/**
	 * Shared backing list: the response handler writes it and the adapter reads it, both on the UI
	 * thread through UiHandler.
	 */
	private List<ClueListNetModel> mOrderList = new ArrayList<ClueListNetModel>();

	private GetPOListAapter adapter;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private int type;

	private int pageNumber = 1;

	/**
	 * Sent as the page size; the handler's 49999 threshold is one less than this value, so only a
	 * full page enables pull-to-load.
	 */
	private int displayNumber = 50000;

	private boolean refresh = false;

	private boolean isFirst = true;

	private boolean isBackRefresh = false;

	private boolean isRemove = false;

	private Handler mHandler;

	private boolean isFinish = true;

	private String cancelNo = "";

	private Dialog cancelDialog;
	private RelativeLayout rlEmpty;
	private Button tabRightBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_clue_main);
		// 初始化标题栏
		initTitleBar("我的咨询");
		tabRightBtn = (Button) findViewById(R.id.btn_right1);
		tabRightBtn.setText("咨询");
		tabRightBtn.setVisibility(View.VISIBLE);
		tabRightBtn.setOnClickListener(zixunClick);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		listview = (XListView) findViewById(R.id.lv_clue_list);
		// Pull-to-load starts off and is switched on only when a response fills a whole page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		adapter = new GetPOListAapter();
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ClueListNetModel bean = (ClueListNetModel) arg0.getAdapter()
						.getItem(arg2);
				Intent i = new Intent(Act_ClueMainList.this,
						Act_ClueView.class);
				i.putExtra("clue_id", bean.clue_id);
				startActivity(i);

			}
		});

		mHandler = new Handler();
	}
	
	View.OnClickListener zixunClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(Act_ClueMainList.this,
					Act_JinRongZixun.class));
		}
	};

	@Override
	protected void onResume() {
		// Reloading before super.onResume means the list is fetched again every time the screen
		// returns to the foreground, including after coming back from the detail view.
		refresh();
		super.onResume();
	}

	private void refresh() {
		pageNumber = 1;
		// Clearing and notifying right away removes the old rows while the new request is still
		// pending.
		mOrderList.clear();
		adapter.notifyDataSetChanged();
		getData(pageNumber, displayNumber);
	}

	private void getData(int pageNumber, int displayNumber) {
		try {
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					60, getPOListHandler);
			// The user id comes from shared preferences; when none is stored an empty string is
			// sent.
			getPOListTask.addParam(
					"userID",
					getSharedPreferences(BaseConfig.spfName,
							Context.MODE_PRIVATE).getString(BaseConfig.userID,
							""));
			getPOListTask.addParam("pageNumber", String.valueOf(pageNumber));
			getPOListTask.addParam("displayNumber",
					String.valueOf(displayNumber));
			getPOListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler getPOListHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_ClueMainList.this != null) {
				// Callbacks that arrive after the activity has started finishing are ignored, so
				// no dialog or view is touched on a closing screen.
				if (!Act_ClueMainList.this.isFinishing()) {
					// 100 shows the progress dialog and returns. 500 carries the response body.
					// Any other arg1, a null body, a nonzero resultCode or a parse error falls
					// through to the empty view.
					switch (msg.arg1) {
					case 100:// POST前
						showProgressDialog();
						return;
					case 500:// POST结果集返回
						if (msg.obj != null) {
							try {
								JSONObject jo = new JSONObject(msg.obj
										.toString());
								int code = jo.getInt("resultCode");
								// The value is discarded, but getString still throws JSONException
								// when the key is absent, which sends even a resultCode 0 reply to
								// the catch and the empty view.
								jo.getString("resultMessage");
								if (code == 0) {
									JSONArray resultList = jo
											.getJSONArray("resultList");
									ArrayList<ClueListNetModel> dataList = (ArrayList<ClueListNetModel>) JSONHelper
											.parseArrayList(resultList,
													ClueListNetModel.class);
									// Order matters: matching items are removed first, then the
									// list is optionally cleared, and only then are the new items
									// appended.
									if (isRemove) {
										mOrderList.removeAll(dataList);
										isRemove = false;
									}
									if (refresh) {
										mOrderList.clear();
										refresh = false;
									}
									mOrderList.addAll(dataList);
									adapter.notifyDataSetChanged();
									
									// Example: 50000 items gives 50000 > 49999 and enables
									// pull-to-load; 120 items disables it.
									if (dataList != null
											&& dataList.size() > 49999) {
										listview.setPullLoadEnable(true);
									} else {
										listview.setPullLoadEnable(false);
									}
									// With resultCode 0 and an empty resultList the empty view is
									// neither shown nor hidden, so it keeps its previous
									// visibility.
									if (mOrderList.size() > 0) {
										rlEmpty.setVisibility(View.GONE);
									}
									dissmissProgress();
									return;
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					}
					// Reached on every failure path listed above; the empty view is shown even if
					// rows from an earlier load are still in the list.
					rlEmpty.setVisibility(View.VISIBLE);
					dissmissProgress();
				}
			}
		}
	};

	class GetPOListAapter extends BaseAdapter {

		public GetPOListAapter() {
			super();
		}

		@Override
		public int getCount() {

			return mOrderList.size();
		}

		@Override
		public ClueListNetModel getItem(int position) {

			return mOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hodler;
			// A row view is inflated only when none is recycled; its holder is stored in the tag
			// so later binds skip the lookups.
			if (convertView == null) {
				hodler = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_menu_content, null);
				hodler.tv_item_clue_linkman = (TextView) convertView
						.findViewById(R.id.tv_item_clue_linkman);
				hodler.tv_item_clue_allocation = (TextView) convertView
						.findViewById(R.id.tv_item_clue_allocation);
				hodler.tv_item_clue_company = (TextView) convertView
						.findViewById(R.id.tv_item_clue_company);
				hodler.tv_item_clue_mark = (TextView) convertView
						.findViewById(R.id.tv_item_clue_mark);
				hodler.tv_item_clue_state = (TextView) convertView
						.findViewById(R.id.tv_item_clue_state);
				hodler.tv_item_clue_phone = (TextView) convertView
						.findViewById(R.id.tv_item_clue_phone);
				hodler.iv_item_clue_phone = (ImageView) convertView
						.findViewById(R.id.iv_item_clue_phone);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHolder) convertView.getTag();
			}
			// Declared final so the phone click listener below captures this row's item.
			final ClueListNetModel data = getItem(position);

			hodler.tv_item_clue_linkman.setText("联系人:"
					+ MyUtils.getText(data.linkman_name));

			hodler.tv_item_clue_company.setText("公司:"
					+ MyUtils.getText(data.enterprise_name));

			hodler.tv_item_clue_mark.setText("备注:"
					+ MyUtils.getText(data.clue_remark));

			// The state line joins name and clue_status with a single space, for example "Alice
			// pending".
			hodler.tv_item_clue_state.setText(MyUtils.getText(data.name)
					+ " " + MyUtils.getText(data.clue_status));

			hodler.tv_item_clue_phone.setText(""
					+ MyUtils.getText(data.linkman_phone));

			// A new listener is set on every bind, so a recycled row dials the number of the item
			// it currently shows, not an earlier one.
			hodler.iv_item_clue_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no phone number a toast is shown; otherwise ACTION_DIAL opens the
					// dialer with the number filled in, without placing the call.
					if (!MyUtils.isTextEmpty(data.linkman_phone)) {
						Intent telIntent = new Intent(Intent.ACTION_DIAL);
						Uri uri = Uri.parse("tel:" + data.linkman_phone);
						telIntent.setData(uri);
						startActivity(telIntent);
					} else {
						ToastUtil.showToast("未获取到电话", Toast.LENGTH_SHORT);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			private TextView tv_item_clue_linkman;
			private TextView tv_item_clue_allocation;
			private TextView tv_item_clue_company;
			private TextView tv_item_clue_mark;
			private TextView tv_item_clue_state;
			private TextView tv_item_clue_phone;
			private ImageView iv_item_clue_phone;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onLoadMore() {

	}
}
