/*
 * Shows a read-only list of fee entries that the launching activity passes in as a parcelable
 * ArrayList under the "data" extra. onCreate takes the list from the intent, hands it to the inner
 * RecyclerView adapter and lays it out vertically with FullyLinearLayoutManager. Each row shows
 * one bean's project, its amount formatted by MyUtils.formatPrice, and its objname.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.CalculateBookingFeeBean;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;

import java.util.ArrayList;

/**
 * 费用信息
 */
public class Act_CalculateBookingFee extends BaseActivity {

	private RecyclerView recyv_list;
	private CalculateBookingFeeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calculate_bookingfee);
		// 初始化标题栏
		initTitleBar("费用信息");
		ExitApplication.getInstance().addActivity(this);

		
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		// When the "data" extra is missing this is null; the adapter handles that by reporting
		// zero rows, so the screen shows an empty list rather than failing.
		ArrayList<CalculateBookingFeeBean> list = getIntent().getParcelableArrayListExtra("data");
		adapter = new CalculateBookingFeeAdapter(list);
		FullyLinearLayoutManager m = new FullyLinearLayoutManager(this);
		m.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(m);
		recyv_list.setAdapter(adapter);
	}

	/**
	 * 费用信息的列表适配器
	 */
	class CalculateBookingFeeAdapter extends RecyclerView.Adapter<CalculateBookingFeeAdapter.ViewHolder> {

		private ArrayList<CalculateBookingFeeBean> list;
		private LayoutInflater mInflater;

		public CalculateBookingFeeAdapter(ArrayList<CalculateBookingFeeBean> list) {
			// The inflater is taken from the enclosing activity, so rows inflate with the
			// activity's theme.
			mInflater = LayoutInflater.from(Act_CalculateBookingFee.this);
			this.list = list;
		}

		@Override
		public int getItemCount() {
			// The null check is what lets a missing intent extra produce an empty list instead of
			// a NullPointerException.
			return list == null ? 0 : list.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = mInflater.inflate(R.layout.item_calculate_booking_fee, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			// The three text views are looked up once per holder, so binding a recycled row only
			// sets text.
			viewHolder.txt_expense_item = (TextView)view.findViewById(R.id.txt_expense_item);
			viewHolder.txt_expense_price  = (TextView)view.findViewById(R.id.txt_expense_price);
			viewHolder.txt_expense_amount = (TextView)view.findViewById(R.id.txt_expense_amount);
			
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {
			CalculateBookingFeeBean bean = list.get(i);
			// A null entry is skipped, so a recycled row keeps whatever text it showed for its
			// previous item.
			if(null != bean){
				viewHolder.txt_expense_item.setText(bean.project);
				viewHolder.txt_expense_price.setText(MyUtils.formatPrice(bean.amount));
				// The view named for amount receives objname, while the numeric amount goes,
				// formatted, into the price view above.
				viewHolder.txt_expense_amount.setText(bean.objname);
			}			
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView txt_expense_item,txt_expense_price,txt_expense_amount;
			public ViewHolder(View arg0) {
				super(arg0);
			}
		}

	}
}
