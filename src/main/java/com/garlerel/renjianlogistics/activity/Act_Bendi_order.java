/*
 * Lists order heads saved in the local pohead table, each labelled with its start and destination
 * port names. The list is reloaded from SQLite in every onStart through
 * BaseTable.queryLocalDataBase. Tapping a row opens Act_DingdanSet with the order id and status 1,
 * and the row's image removes the order from both the list and the database.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;

public class Act_Bendi_order extends BaseActivity {

    /**
     * Replaced on each reload; the adapter reads this field directly, so notifyDataSetChanged must
     * follow any reassignment.
     */
    ArrayList<POHead> list = new ArrayList<POHead>();
    ListView lvBendi_order;
    private BendiAdapter bendiAdapter;
    SQLiteHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dingdan_order);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("未提交订单");
        initTitleBar();
        helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);

        lvBendi_order = (ListView) findViewById(R.id.lvBendi_order);
        bendiAdapter = new BendiAdapter();
        lvBendi_order.setAdapter(bendiAdapter);
        lvBendi_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), Act_DingdanSet.class);
                // The click position indexes list directly, which works because the ListView has
                // no header rows.
                intent.putExtra("poheadid", list.get(i).id);
                intent.putExtra("status", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateLV();
    }

    private void updateLV() {
        // PortInfo is joined twice, once for each port; left joins keep orders whose port id has
        // no match.
        String sql = "select a.*,b.portName as fromPort,c.portName as toPort from pohead a left join PortInfo b on a.fromPort=b.portID left join PortInfo c on a.toPort=c.portID";
        list = BaseTable.queryLocalDataBase(getApplicationContext(), helper, POHead.class, sql);
        // A null result becomes an empty list so that getCount never dereferences null.
        if (list == null)
            list = new ArrayList<POHead>();
        bendiAdapter.notifyDataSetChanged();
    }

    class BendiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public POHead getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One listener serves every row; the POHead it deletes is the tag set on the image in
         * getView.
         */
        View.OnClickListener deleteListenner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                POHead data = (POHead) v.getTag();
                list.remove(data);
                data.deleteLocalDataBase(getApplicationContext(), helper);
                // Refreshes the list after the order is removed from memory and from the database.
                bendiAdapter.notifyDataSetChanged();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the Holder stored in the view tag, so views are looked
            // up only when a row is inflated.
            Holder hodler = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_bendi_order, null);
                hodler = new Holder();

                hodler.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                hodler.tv_Starting = (TextView) convertView.findViewById(R.id.tv_Starting);
                hodler.tv_gd = (TextView) convertView.findViewById(R.id.tv_gd);
                hodler.iv = (ImageView) convertView.findViewById(R.id.iv);

                hodler.iv.setOnClickListener(deleteListenner);
                convertView.setTag(hodler);
            } else {
                hodler = (Holder) convertView.getTag();
            }

            POHead data = getItem(position);

            hodler.tv_order_number.setText("订单序号：" + data.localNO);
            hodler.tv_Starting.setText(data.fromPort + "-" + data.toPort);
            hodler.tv_gd.setText("未提交");
            // The tag is set again on every bind because a recycled row can show a different
            // order.
            hodler.iv.setTag(data);

            return convertView;

        }

        class Holder {
            TextView tv_order_number, tv_Starting, tv_gd, tv_evaluation;
            ImageView iv;
        }

    }

}
