package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：选择地址Activity
 */
public class Act_ChoseConsignee extends BaseActivity {
	
	ChoseContactAdapter choiceAdapter;
	SQLiteHelper helper;

	List<Contact> dataSource = new ArrayList<Contact>();
	
	private void setTitleBar() {
		RelativeLayout rel_addaddress = (RelativeLayout) this
				.findViewById(R.id.rel_addaddress);
		rel_addaddress.setVisibility(View.GONE);
		Button right = (Button) this.findViewById(R.id.btn_right1);
		right.setVisibility(View.VISIBLE);
		right.setBackgroundDrawable(null);
		right.setText("管理");
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int contactType = getIntent().getExtras().getInt("contactType");
				
				Intent intent = new Intent();
				intent.putExtra("contactType", contactType);
				intent.setClass(getApplicationContext(), Act_ConsigneeManage.class);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_choseconsignee);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar(null);
		
		setTitleBar();
		
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		
		ListView lv_chose = (ListView) this.findViewById(R.id.lv_chose);
		lv_chose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Contact bean = dataSource.get(position);
				Intent intent = new Intent();
				intent.putExtra("result", bean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		choiceAdapter = new ChoseContactAdapter();
		lv_chose.setAdapter(choiceAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();

		String sqlStr_chose = null;

		int contactType = getIntent().getExtras().getInt("contactType");
		if (String.valueOf(contactType) != null) {
			if (contactType == 0) {
				sqlStr_chose = "select * from contact where contactType=0 order by defalut desc";

				TextView title_name = (TextView) findViewById(R.id.title_name);
				title_name.setText("选择收货地址");
			} else if (contactType == 1) {
				sqlStr_chose = "select * from contact where contactType=1 order by defalut desc";

				TextView title_name = (TextView) findViewById(R.id.title_name);
				title_name.setText("选择发货地址");
			} else if (contactType == 2) {
				sqlStr_chose = "select * from contact where contactType=2 order by defalut desc";

				TextView title_name = (TextView) findViewById(R.id.title_name);
				title_name.setText("选择通知地址");
			} else if (contactType == 3) {
				sqlStr_chose = "select * from contact where contactType=3 order by defalut desc";

				TextView title_name = (TextView) findViewById(R.id.title_name);
				title_name.setText("选择货代地址");
			}

			ArrayList<Contact> list = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_chose);
			if (list != null) {
				dataSource = list;
				choiceAdapter.notifyDataSetChanged();
			}
		}

	}

	class ChoseContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataSource == null ? 0 : dataSource.size();
		}

		@Override
		public Contact getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache vc;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_choice_delivery_address, null);
				vc = new ViewCache();
				vc.rel_choicename = (TextView) convertView
						.findViewById(R.id.txt_choicename);
				vc.rel_choicetel = (TextView) convertView
						.findViewById(R.id.txt_choicetel);
				vc.rel_choiceadd = (TextView) convertView
						.findViewById(R.id.txt_choiceadd);
				vc.img_choicemoren = (ImageView) convertView
						.findViewById(R.id.img_moren_right);
				vc.img_dagou = (ImageView) convertView
						.findViewById(R.id.img_dagou);
				convertView.setTag(vc);
			} else {
				vc = (ViewCache) convertView.getTag();
			}
			Contact data = dataSource.get(position);

			vc.rel_choicename.setText(data.contactName);
			vc.rel_choicetel.setText(data.contactTel);

			if (data.defalut == 1) {
				vc.img_choicemoren.setVisibility(View.VISIBLE);
				vc.img_dagou.setVisibility(View.VISIBLE);
			} else {
				vc.img_choicemoren.setVisibility(View.GONE);
				vc.img_dagou.setVisibility(View.GONE);
			}

			if (data.contactType == 0) {
				vc.rel_choiceadd.setText("收货人地址：" + data.detailAdd);
			} else if (data.contactType == 1) {
				vc.rel_choiceadd.setText("发货人地址：" + data.detailAdd);
			} else if (data.contactType == 2) {
				vc.rel_choiceadd.setText("通知人地址：" + data.detailAdd);
			} else if (data.contactType == 3) {
				vc.rel_choiceadd.setText("货代人地址：" + data.detailAdd);
			}

			return convertView;
		}

		private class ViewCache {
			private TextView rel_choicename;
			private TextView rel_choicetel;
			private TextView rel_choiceadd;
			private ImageView img_choicemoren;
			ImageView img_dagou;
		}
	}

}
