/*
 * Lists the user's orders under two tabs, finished and unfinished, fetched page by page from a
 * network task and shown through an inner adapter. mOrderList backs the adapter and is the only
 * list the screen draws. isFinish picks the tab, the "type" sent with each request and whether
 * rows show a cancel button. A tab switch or a successful cancel clears the list and asks again
 * for page 1, and each reply is appended in getPOListHandler. The cancel button on a row stores
 * the order number and opens a confirm dialog that sends a separate cancel task.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.MyOrderFormBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Order_Form_List extends BaseActivity implements
        XListView.IXListViewListener {
    
    /**
     * Reads mOrderList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private GetPOListAapter adapter;
    /**
     * Cleared on a tab switch and after a successful cancel, and filled only by getPOListHandler.
     */
    private List<MyOrderFormBean> mOrderList = new ArrayList<MyOrderFormBean>();
    private XListView listview;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 日期格式
    
    /**
     * Set in getData from isFinish: 1 for the finished tab, 0 for unfinished.
     */
    private int       type;
    /**
     * The 1-based page last asked for. onLoadMore moves it up; a tab switch or a cancel resets it
     * to 1.
     */
    private int       pageNumber = 1;
	/**
	 * Page size sent with each request. The reply handler compares against the literal 50, so both
	 * values must change together.
	 */
	private int       displayNumber = 50;
	/**
	 * Checked by getPOListHandler: when true, the list is emptied before the new page is appended,
	 * and the flag is reset.
	 */
	private boolean   refresh = false;
	private boolean   isFirst = true;
	private boolean   isBackRefresh = false;
	private boolean isRemove = false;
	private LinearLayout mLl_order_form_finish;
	private LinearLayout mLl_order_form_unfinish;
	private TextView mTv_order_form_finish;
	private TextView mTv_order_form_unfinish;
	private View mLine_order_form_finish;
	private View mLine_order_form_unfinish;
	/**
	 * Starts true, but onCreate ends with getUnFinishClick, so the screen opens on the unfinished
	 * tab.
	 */
	private boolean isFinish = true;//true已完成，false 未完成
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_order_form_list);
        initTitleBar("我的订单");

        mLl_order_form_finish = (LinearLayout) findViewById(R.id.ll_order_form_finish);
		mLl_order_form_finish.setOnClickListener(finishClieck);
		
		mLl_order_form_unfinish = (LinearLayout) findViewById(R.id.ll_order_form_unfinish);
		mLl_order_form_unfinish.setOnClickListener(unFinishClick);
		
        mTv_order_form_finish = (TextView) findViewById(R.id.tv_order_form_finish);
		mTv_order_form_unfinish = (TextView) findViewById(R.id.tv_order_form_unfinish);
		
		mLine_order_form_finish = findViewById(R.id.line_order_form_finish);
		mLine_order_form_unfinish = findViewById(R.id.line_order_form_unfinish);
        listview = (XListView) findViewById(R.id.lv_order_form_list);
        // Loading more stays off until a reply brings a full page.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        
        adapter = new GetPOListAapter();
        listview.setAdapter(adapter);        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item comes from the clicked position, and its formNo is passed as "orderId"
				// to the detail screen.
				MyOrderFormBean bean  =  (MyOrderFormBean)(arg0.getAdapter().getItem(arg2));
				
				Intent intent = new Intent(Act_Order_Form_List.this,Act_kuaipin_orderdetail.class);
				intent.putExtra("orderId", bean.formNo);
				
				startActivity(intent);
			}
		});
        // onLoadMore posts to this handler, so it must exist before the list can ask for more.
        mHandler = new Handler();
        
        // The dialog is built once and reused; the row cancel buttons do nothing while it is still
        // null.
        createCancelDialog();
        // Loads the first page of the unfinished tab and sets its colors.
        getUnFinishClick();
    }
    
    /**
     * 已完成点击
     */
    private void getFinishClick(){
    	// Order matters: the flag and page reset come before getData, and the list is cleared so
    	// the reply fills a new list. The list is redrawn empty right away.
    	isFinish = true;
        pageNumber = 1;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        getData(pageNumber, displayNumber);
    	
    	mTv_order_form_finish.setTextColor(ActivityCompat.getColor(this,R.color.text_blue));
    	mLine_order_form_finish.setBackgroundColor(ActivityCompat.getColor(this,R.color.text_blue));
    	mTv_order_form_unfinish.setTextColor(ActivityCompat.getColor(this,R.color.font_color_3));
    	mLine_order_form_unfinish.setBackgroundColor(ActivityCompat.getColor(this,R.color.baise));
    }
    
    /**
     * 未完成点击
     */
    private void getUnFinishClick(){
    	// Mirror of getFinishClick: the request is sent with type 0, and rows show the cancel
    	// button.
    	isFinish = false;
        pageNumber = 1;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        getData(pageNumber, displayNumber);
    	
    	mTv_order_form_finish.setTextColor(ActivityCompat.getColor(this,R.color.font_color_3));
    	mLine_order_form_finish.setBackgroundColor(ActivityCompat.getColor(this,R.color.baise));
    	mTv_order_form_unfinish.setTextColor(ActivityCompat.getColor(this,R.color.text_blue));
    	mLine_order_form_unfinish.setBackgroundColor(ActivityCompat.getColor(this,R.color.text_blue));
    }
    
    View.OnClickListener finishClieck = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getFinishClick();
		}
	};
    View.OnClickListener unFinishClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getUnFinishClick();
		}
	};

    /**
     * Handles the replies of the list task. An arg1 of 100 shows the progress dialog and returns
     * early. A 500 with a body is parsed, and any other code falls through to dismiss the
     * progress.
     */
    UiHandler getPOListHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Replies that arrive while the activity is finishing are dropped and do not touch
            // views.
            if (Act_Order_Form_List.this == null
                || Act_Order_Form_List.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
            case 100: {
            	showProgressDialog();
            	return;
            }
            case 500: {
                if (msg.obj != null) {
                    try {
                        JSONObject jo = new JSONObject(msg.obj.toString());
                        // Only resultCode 0 changes the list. A reply without "resultMessage"
                        // throws at the next line, so the list stays as it was.
                        int code = jo.getInt("resultCode");
                        jo.getString("resultMessage");
                        Log.d("tag", msg.obj.toString());
                        if (code == 0) {
						JSONArray resultList = jo.getJSONArray("resultList");
						ArrayList<MyOrderFormBean> dataList = JSONHelper
								.parseArrayList(resultList,
										MyOrderFormBean.class);
						// removeAll matches rows through MyOrderFormBean equality, dropping the
						// old copies of orders in the new page before it is appended.
						if(isRemove){
							mOrderList.removeAll(dataList);
							isRemove = false;
						} 
                        if (refresh) {
                            mOrderList.clear();
                            refresh = false;
                        }
                        mOrderList.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        // A page of 50 rows turns loading more on. A page of 37 turns it off,
                        // since that is taken as the last page.
                        if (dataList == null || dataList.size() < 50) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                    }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
            }
            // Reached for 500 and unknown codes, but not for 100, which keeps the progress dialog
            // up until the reply comes.
            dissmissProgress();
        }
    };

    private Handler mHandler;

    /**
     * Builds task 50 with the user ID and GUID from shared preferences (empty when missing), the
     * device ID, the tab type and the paging values, then queues it. The reply arrives in
     * getPOListHandler. The page is passed in, not read from the field.
     */
    private void getData(int pageNumber2, int displayNumber2) {
    	try {
    		HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this.getApplicationContext())
    				.produceNetTask(50, getPOListHandler);
    		getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
					.getString(BaseConfig.userID, ""));
    		getPOListTask.addParam("deviceID", 
    				SortNetWork4Util.getPhoneID(this.getApplicationContext()));
    		getPOListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
    				.getString(BaseConfig.userGUID, ""));
    		if(isFinish){
            	type = 1;
            }else{
            	type = 0;
            }
            	
    		getPOListTask.addParam("type", "" + type);
    		getPOListTask.addParam("pageNumber", String.valueOf(pageNumber2));
    		getPOListTask.addParam("displayNumber", String.valueOf(displayNumber2));
    		// The log prints every parameter except the GUID, which is masked.
    		Log.d("tag", "userID = " + getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
            .getString(BaseConfig.userID, "") + ",deviceID = "
        + SortNetWork4Util.getPhoneID(this.getApplicationContext())
        + ",userGUID = ***"
        + ", type="
        + type
        + ",pageNumber= "
        + pageNumber2
        + ",displayNumber = "
        + displayNumber2);
        getPOListTask.setSingleTaskFlag(true);
        SortNetWork.addNetTask(getPOListTask);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
	 * 取消订单
	 * @param orderNo
	 */
	private void cancelOrder(String orderNo) {
		try {
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this.getApplicationContext()).produceNetTask(51, cancelOrderHandler);
			getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this.getApplicationContext()));
			getPOListTask.addParam("orderId", "" + orderNo);
			getPOListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			getPOListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Set by a row's cancel button before the dialog opens, read by "确定" and reset to "" by "取消".
	 */
	private String cancelNo = "";
	private Dialog cancelDialog;
    UiHandler cancelOrderHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_Order_Form_List.this == null || Act_Order_Form_List.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
            case 100:
            	showProgressDialog();
                return;
            case 500: {
                if (msg.obj != null) {
                    try {
                        JSONObject jo = new JSONObject(msg.obj.toString());
                        int code = jo.getInt("resultCode");
                        jo.getString("resultMessage");
                        // On success the current tab is reloaded from page 1, so the cancelled
                        // order leaves the list or shows its new status. On failure the list is
                        // untouched.
                        if (code == 0) {
                        	//取消成功
                        	ToastUtil.showToast("取消成功", 0);
                        	pageNumber = 1;
                        	mOrderList.clear();
                        	adapter.notifyDataSetChanged();
                        	getData(1,displayNumber );
                        }else {
                        	ToastUtil.showToast("取消失败", 0);
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
            }
            dissmissProgress();
        }
    };
    
    @Override
	protected void onStart() {
    	super.onStart();
    }

    /**
     * "确定" sends the cancel for whatever cancelNo holds at that moment. The reply then reloads the
     * list through cancelOrderHandler.
     */
    private void createCancelDialog() {
		cancelDialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确定取消该订单吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//执行取消订单的操作
				cancelOrder(cancelNo);
				cancelDialog.dismiss();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelNo = "";
				cancelDialog.dismiss();
			}
		})
		.create()
		;
	}
    
    @Override
    public void onLoadMore() {
    	// After 500 ms the page is pre-incremented, so a list on page 1 asks for page 2. The
    	// footer is stopped as soon as the request is queued; the new rows arrive later through
    	// getPOListHandler.
    	mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(++pageNumber, displayNumber);
				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);
    }

    /**
     * 订单列表Adapter
     */
    class GetPOListAapter extends BaseAdapter {

        /**
         * All reads go to mOrderList of the enclosing activity, so the count and items always
         * match that list.
         */
        public GetPOListAapter() {
        }

        @Override
        public int getCount() {
            return mOrderList.size();
        }

        @Override
        public MyOrderFormBean getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hodler;
            // A new row is inflated only when there is none to recycle. Recycled rows take their
            // views from the holder stored as the tag.
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_order_form_list, null);

                hodler.tv_order_no = (TextView) convertView.findViewById(R.id.tv_item_order_form_no);
                hodler.tv_order_money = (TextView) convertView.findViewById(R.id.tv_item_order_form_money);
                hodler.tv_waybill_no = (TextView) convertView.findViewById(R.id.tv_item_order_form_waybill_no);
                hodler.tv_order_status = (TextView) convertView.findViewById(R.id.tv_item_order_form_status);
                hodler.tv_destination = (TextView) convertView.findViewById(R.id.tv_item_order_form_destination);
                hodler.tv_consignee = (TextView) convertView.findViewById(R.id.tv_item_order_form_consignee);
                hodler.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_item_order_form_pay_type);
                hodler.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_item_order_form_goods);
                hodler.tv_order_time = (TextView) convertView.findViewById(R.id.tv_item_order_form_time);
                hodler.btn_del = (TextView) convertView.findViewById(R.id.tv_item_order_form_del);
                hodler.btn_follow = (TextView) convertView.findViewById(R.id.tv_item_order_form_follow);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }

            final MyOrderFormBean data = getItem(position);

            hodler.tv_order_no.setText(MyUtils.getText(data.formNo));
            hodler.tv_order_money.setText("¥" + MyUtils.getText(data.formMoney));
            hodler.tv_waybill_no.setText("" + MyUtils.getText(data.wayBillNo));
            // INVISIBLE keeps the button's space on finished orders, so rows line up the same on
            // both tabs.
            if(isFinish){
            	hodler.btn_del.setVisibility(View.INVISIBLE);
            }else{
            	hodler.btn_del.setVisibility(View.VISIBLE);
            }
            hodler.tv_order_status.setText("" + MyUtils.getText(data.formStatus));
            hodler.tv_order_time.setText("" + MyUtils.getText(data.formTime));
            hodler.tv_goods_name.setText("" + MyUtils.getText(data.goodsName));
            hodler.tv_destination.setText("" + MyUtils.getText(data.destination));   
            hodler.tv_consignee.setText("" + MyUtils.getText(data.consignee));
            hodler.tv_pay_type.setText("" + MyUtils.getText(data.payType));
            
            
            
			// Listeners are set again on every bind, so a recycled row acts on the order it now
			// shows, not on the one it showed before.
			hodler.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelNo = data.formNo;
					// Checking isShowing keeps a double tap from showing the dialog twice. Each
					// tap still overwrites cancelNo with this row's number.
					if (cancelDialog != null && !cancelDialog.isShowing()) {
						cancelDialog.show();
					}
				}
			});
			hodler.btn_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tracking opens only when a waybill number exists; otherwise a toast says
					// nothing has shipped yet.
					if(!MyUtils.isTextEmpty(data.wayBillNo)){
					Intent intent = new Intent(Act_Order_Form_List.this, Act_kuaipin_yundan.class);
					intent.putExtra("wayBillNo", data.wayBillNo);
					startActivity(intent);
					}else{
						ProjectUtil.showTextToast(Act_Order_Form_List.this, "尚未发货，没有物流信息");
					}
				}
			});
            return convertView;
        }

        /**
         * Caches the row's views so that getView does not look them up again on each bind.
         */
        class ViewHolder {
			private TextView tv_order_no;//订单编号
			private TextView tv_order_money;//运费
			private TextView tv_waybill_no;//运货单号
			private TextView btn_follow;//追踪
			private TextView tv_order_status;//运货状态
			private TextView tv_destination;//目的地
			private TextView tv_consignee;//收货人
			private TextView tv_pay_type;//付款方式
			private TextView tv_goods_name;//货品名称
			private TextView tv_order_time;//下单时间
			private TextView btn_del;
        }
        
        
    }
}
