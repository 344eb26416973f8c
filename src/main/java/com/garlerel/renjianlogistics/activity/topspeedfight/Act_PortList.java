/*
 * Lets the user pick a port from a server list grouped by initial letter and returns the choice to
 * the caller. getPortList fetches Constant.BackSbCity. On success, setViews turns each PortModel
 * into a SortModel with a sort letter, sorts them with PinyinComparator and shows them through
 * SortAdapter, with a SideBar for jumping to a letter. Tapping a row sets RESULT_OK with portName
 * and portID and finishes the activity.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.PortModel;
import com.garlerel.renjianlogistics.adapter.SortAdapter;
import com.garlerel.renjianlogistics.bean.SortModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.CharacterParser;
import com.garlerel.renjianlogistics.view.PinyinComparator;
import com.garlerel.renjianlogistics.view.SideBar;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_PortList extends BaseActivity {

    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dcsearch);
        ExitApplication.getInstance().addActivity(this);

        // The filter box in the shared act_dcsearch layout is hidden, so the list can only be
        // browsed.
        findViewById(R.id.filter_edit).setVisibility(View.GONE);
        // The type extra changes only the title. Any value other than 0 gets the destination
        // title, and a missing extra defaults to 0.
        int type = getIntent().getIntExtra("type", 0);//0起始港，1目的港
        if (type == 0) {
            initTitleBar("选择起始港");
        } else {
            initTitleBar("选择目的港");
        }

        getPortList();
    }

    private void getPortList() {
        showProgressDialog();
        // No parameters are sent, so the whole port list comes back in one reply.
        NetUtil.getInstance().sendGet(this, Constant.BackSbCity, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dissmissProgress();
                try {
                    if (response.optInt("code") == 0) {
                        JSONArray resultList = response.getJSONArray("port");
                        List<PortModel> data = JSONHelper.parseArrayList(resultList, PortModel.class);

                        // The views are wired only when data exists; with an empty list the
                        // sidebar and ListView stay unset and only the toast shows.
                        if (data != null && data.size() > 0) {
                            setViews(data);
                        } else {
                            ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
                        }

                    }
                } catch (Exception e) {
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

    /**
     * Must run after the data arrives. adapter is created at the end of this method, and both
     * listeners read it; they fire only on user touch, after this method has returned.
     */
    private void setViews(List<PortModel> data) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when it finds no row for the letter, and then the
                // list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes the adapter's sorted list, not the server order, so the item is
                // read back from the adapter.
                data.putExtra("portName", ((SortModel) adapter.getItem(position)).getName());
                data.putExtra("portID", ((SortModel) adapter.getItem(position)).portID);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < data.size(); i++) {
            SortModel bean = new SortModel();
            PortModel item = data.get(i);
            bean.setName(item.port_name);
            bean.portID = item.id;
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(item.port_name);
            // Only the first pinyin character decides the group; for example, a result starting
            // with "n" becomes "N".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
            } else {
                // Anything that is not A–Z after uppercasing, such as a digit, is grouped under
                // "#".
                bean.setSortLetters("#");
            }
            mSortList.add(bean);
        }
        // The list is sorted before the adapter is built, so rows appear in PinyinComparator
        // order.
        Collections.sort(mSortList, pinyinComparator);

        adapter = new SortAdapter(this, mSortList);
        sortListView.setAdapter(adapter);
    }

}
