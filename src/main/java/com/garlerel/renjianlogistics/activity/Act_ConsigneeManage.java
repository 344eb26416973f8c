/*
 * Lists the locally stored contacts of one contactType, taken from the launching intent, and lets
 * the user open one for editing or add a new one. Each onStart reloads the rows from the SQLite
 * contact table through BaseTable.queryLocalDataBase and builds a new ContactManageAdapter, so
 * changes made in the edit or add screens show on return. onCreate only sets up the layout, the
 * database helper and the row click. The adapter, the title and the add button are set in onStart.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/*联系人管理Activity
 */
public class Act_ConsigneeManage extends BaseActivity {

	/**
	 * Replaced by the query result on every onStart; the adapter reads this field directly.
	 */
	List<Contact> dataSource = new ArrayList<Contact>();
	ContactManageAdapter choiceAdapter;
	/**
	 * Picks both the query and the title: 0 consignee, 1 shipper, 2 notify party, 3 forwarder,
	 * going by the titles set in onStart.
	 */
	public int contactType;
	SQLiteHelper helper;

	ListView lv_chose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choseconsignee);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar(null);
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		lv_chose = (ListView) findViewById(R.id.lv_chose);
		lv_chose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactManageAdapter adapter = (ContactManageAdapter) parent
						.getAdapter();
				Contact bean = adapter.getItem(position);
				Intent intent = new Intent();
				// The edit screen is told only the contact's contactNO.
				intent.putExtra("contactNO", bean.contactNO);
				intent.setClass(getApplicationContext(),Act_EditContact.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		String sqlStr_chose = null;

		// The intent must carry extras, since getExtras() is dereferenced directly.
		contactType = getIntent().getExtras().getInt("contactType");

		if (contactType == 0) {
			// Sorting by defalut descending puts the contact marked 1 ahead of the others.
			sqlStr_chose = "select * from contact where contactType=0 order by defalut desc";
			((TextView) findViewById(R.id.title_name)).setText("管理收货地址");
		} else if (contactType == 1) {
			sqlStr_chose = "select * from contact where contactType=1 order by defalut desc";
			((TextView) findViewById(R.id.title_name)).setText("管理发货地址");
		} else if (contactType == 2) {
			sqlStr_chose = "select * from contact where contactType=2 order by defalut desc";
			((TextView) findViewById(R.id.title_name)).setText("管理通知地址");
		}else if(contactType == 3){
			sqlStr_chose = "select * from contact where contactType=3 order by defalut desc";
			((TextView) findViewById(R.id.title_name)).setText("管理货代地址");
		}

		// For a contactType outside 0 to 3, sqlStr_chose is still null here and the title keeps
		// its layout text.
		ArrayList<Contact> list = BaseTable.queryLocalDataBase(getApplicationContext(),
				helper, Contact.class, sqlStr_chose);
		dataSource = list;
		choiceAdapter = new ContactManageAdapter();
		lv_chose.setAdapter(choiceAdapter);
		choiceAdapter.notifyDataSetChanged();
		((Button) findViewById(R.id.btn_addaddress))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						// The add screen gets the same contactType, so the new contact belongs to
						// the list shown here.
						data.putExtra("contactType", contactType);
						data.setClass(getApplicationContext(),
								Act_ContactAdd.class);
						startActivity(data);
					}
				});
	}

	class ContactManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null dataSource counts as zero rows.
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
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(getApplicationContext());
				convertView = inflater.inflate(
						R.layout.item_choice_delivery_address, null);
				ViewCache cache = new ViewCache();
				cache.rel_choicename = (TextView) convertView
						.findViewById(R.id.txt_choicename);
				cache.rel_choicetel = (TextView) convertView
						.findViewById(R.id.txt_choicetel);
				cache.rel_choiceadd = (TextView) convertView
						.findViewById(R.id.txt_choiceadd);
				cache.img_choicemoren = (ImageView) convertView
						.findViewById(R.id.img_moren_right);
				cache.img_dagou = (ImageView) convertView
						.findViewById(R.id.img_dagou);
				convertView.setTag(cache);
			}

			// The tag is read for both fresh and recycled views; for fresh ones it was set just
			// above.
			ViewCache cache = (ViewCache) convertView.getTag();
			Contact data = dataSource.get(position);
			cache.rel_choicename.setText(data.contactName);
			cache.rel_choicetel.setText(data.contactTel);
			// defalut 1 shows both default markers, and any other value hides them, which also
			// clears markers left on a recycled view.
			if (data.defalut == 1) {
				cache.img_choicemoren.setVisibility(View.VISIBLE);
				cache.img_dagou.setVisibility(View.VISIBLE);
			} else {
				cache.img_choicemoren.setVisibility(View.GONE);
				cache.img_dagou.setVisibility(View.GONE);
			}
			// The address label prefix follows each contact's own contactType; types 0 to 3 each
			// get their own prefix.
			if (data.contactType == 0) {
				cache.rel_choiceadd.setText("收货人地址：" + data.detailAdd);
			} else if (data.contactType == 1) {
				cache.rel_choiceadd.setText("发货人地址：" + data.detailAdd);
			} else if (data.contactType == 2) {
				cache.rel_choiceadd.setText("通知人地址：" + data.detailAdd);
			} else if (data.contactType == 3) {
				cache.rel_choiceadd.setText("货代人地址：" + data.detailAdd);
			}

			return convertView;
		}

		private class ViewCache {
			TextView rel_choicename;
			TextView rel_choicetel;
			TextView rel_choiceadd;
			ImageView img_choicemoren;
			ImageView img_dagou;
		}

	}

}
