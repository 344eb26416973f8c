/*
 * Shows a grid of bank logos for paying a bill and passes the bill on to the payment confirmation
 * screen. The BillBean read from the launching Intent is kept in a field and handed unchanged to
 * Act_QueRenZhiFu when the title bar's right button, relabelled as the pay button, is tapped.
 * ZhiFuAdapter builds one DataHolder per drawable, marks only the first as checked and keeps that
 * same object as lastD. Tapping any other cell only shows a toast and changes nothing, so the pay
 * action does not depend on which cell was tapped.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillBean;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import java.util.ArrayList;

public class Act_Zhifu extends BaseActivity implements View.OnClickListener{
	ZhiFuAdapter adapter;
	BillBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhifu);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("银行列表");
		// Null when the launching Intent carries no "BillBean" extra.
		bean = (BillBean) getIntent().getSerializableExtra("BillBean");
		((TextView)findViewById(R.id.title_name)).setText("银行列表");
		
		// Reuses the shared title bar's right button as the pay action; clearing its background
		// leaves only the text label.
		Button zhifu = (Button) findViewById(R.id.btn_right1);
		zhifu.setVisibility(View.VISIBLE);
		zhifu.setBackgroundDrawable(null);
		zhifu.setText("支付");
		zhifu.setOnClickListener(this);
		
		GridView lv_zhifu = (GridView) findViewById(R.id.lv_zhifu);
		adapter = new ZhiFuAdapter();
		lv_zhifu.setAdapter(adapter);
		lv_zhifu.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						DataHolder d = adapter.getItem(position);
						// DataHolder does not override equals, so this is a reference check
						// against the adapter's first entry: position 0 passes silently, while
						// position 3 shows the toast.
						DataHolder lastD = adapter.getLastD();
						// only the first (preselected) bank is available
						if(!d.equals(lastD)){
							ProjectUtil.showTextToast(getApplicationContext(), "抱歉，尚未开通该银行服务！");
						}
					}
				}
				);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_right1:
			// Starts the confirmation screen whatever cell was tapped, because the first bank is
			// the only one the grid lets the user keep.
			Intent intent = new Intent(getApplicationContext(),Act_QueRenZhiFu.class);
			intent.putExtra("BillBean", bean);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Backs the grid with a fixed list of twelve drawables, shown in array order, with index 0 as
	 * the preselected bank.
	 */
	class ZhiFuAdapter extends BaseAdapter{
		ArrayList<DataHolder> dataSource = new ArrayList<DataHolder>();
		DataHolder lastD;
		public ZhiFuAdapter(){
			Integer[] imgs = {R.drawable.a,
					R.drawable.c,
					R.drawable.d,
					R.drawable.e,
					R.drawable.g,
					R.drawable.h,
					R.drawable.i,
					R.drawable.j,
					R.drawable.k,
					R.drawable.m,
					R.drawable.n,
					R.drawable.o};

			for(int i=0;i<imgs.length;i++){
				if(i==0){
					dataSource.add(new DataHolder(true, imgs[i]));
				}else{
					dataSource.add(new DataHolder(false, imgs[i]));
				}
			}
			// onItemClick compares by reference against this field, so it must be the very object
			// stored at index 0.
			lastD = dataSource.get(0);
		}
		
		public DataHolder getLastD() {
			return lastD;
		}
		public void setLastD(DataHolder lastD) {
			this.lastD = lastD;
		}
		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public DataHolder getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hodler = null;
			// Standard view recycling: a row is inflated only when no recycled view is offered,
			// and its Holder is kept in the tag so later calls skip findViewById.
			if(convertView==null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_grid_zhifu, null);
				hodler = new Holder();
				hodler.iv_zhifu = (ImageView) convertView.findViewById(R.id.iv_zhifu);
				hodler.check1 = (ImageView) convertView.findViewById(R.id.check1);
				convertView.setTag(hodler);
			}else{
				hodler = (Holder) convertView.getTag();
			}
			DataHolder d = dataSource.get(position);
			// The check mark needs both conditions, so only index 0 shows it. The else branch is
			// required because a recycled view may still carry the mark from the first cell.
			if(d.isCheck&&d==dataSource.get(0)){
				hodler.check1.setVisibility(View.VISIBLE);
			}else{
				hodler.check1.setVisibility(View.GONE);
			}
			hodler.iv_zhifu.setImageResource(d.resid);
			return convertView;
		}
		
		class Holder{
			ImageView iv_zhifu,check1;
		}
	}
	
	/**
	 * One grid cell: the drawable resource to show and whether it is the checked bank.
	 */
	class DataHolder{
		boolean isCheck;
		int resid;
		public DataHolder(boolean isCheck, int resid) {
			this.isCheck = isCheck;
			this.resid = resid;
		}
		
	}


}
