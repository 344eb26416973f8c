/*
 * Fragment that shows a fixed set of chat entries through ChatMsgAdapter and passes its lifecycle
 * on to the adapter's audio player. The list view is found in onCreateView. onActivityCreated,
 * which runs after it, builds the entries, the adapter and a vertical layout manager. Pause,
 * resume, visibility changes and destroy are all forwarded, so voice playback stops or resumes
 * with the screen.
 */
package com.garlerel.renjianlogistics.news;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlerel.renjianlogistics.R;

import java.util.ArrayList;
import java.util.List;

public class LaoGouSpeechFragment extends Fragment {
    private RecyclerView recyv_list;
    private List<ChatMsgEntity> list;
    private ChatMsgAdapter msgAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_class,container,false);
        recyv_list = (RecyclerView) view.findViewById(R.id.recyv_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must be filled before the adapter is built around it; the adapter holds this
        // same list.
        list = new ArrayList<>();
        setData();
        msgAdapter = new ChatMsgAdapter(getContext(),list,recyv_list);
        LinearLayoutManager verticalManager = new LinearLayoutManager(getContext());
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyv_list.setLayoutManager(verticalManager);
        recyv_list.setAdapter(msgAdapter);
    }

    /**
     * Fills four sample entries that cover every view type of ChatMsgAdapter. There is one type 1
     * text entry and two type 2 voice entries pointing at the same file under external storage,
     * each with a duration of 10. The last is a type 3 entry, which the adapter draws as an
     * article card.
     */
    private void setData() {
       ChatMsgEntity  msgEntity  = new ChatMsgEntity();
        msgEntity.setDate("2016-10-10");
        msgEntity.setName("老张");
        msgEntity.setType(1);
        msgEntity.setText("满怀感恩！世界那么大，感恩遇见你，一路走来有你的陪伴！满怀期盼！世界那么大，有梦就能达，物畅流通有你的努力！");
       list.add(msgEntity);
        ChatMsgEntity msgEntity2 = new ChatMsgEntity();
        msgEntity2.setDate("2016-10-10");
        msgEntity2.setName("老张");
        msgEntity2.setType(2);
        // For voice entries the text field holds the audio file path; the adapter plays it on a
        // tap, and only if the file exists.
        msgEntity2.setText(Environment.getExternalStorageDirectory()+ "/fingerTips/recorder/1476071879348.3gp");
        msgEntity2.setTime(10);
        list.add(msgEntity2);
        ChatMsgEntity msgEntity3 = new ChatMsgEntity();
        msgEntity3.setDate("2016-10-10");
        msgEntity3.setName("老张");
        msgEntity3.setType(2);
        msgEntity3.setText(Environment.getExternalStorageDirectory()+ "/fingerTips/recorder/1476071879348.3gp");
        msgEntity3.setTime(10);
        list.add(msgEntity3);
        ChatMsgEntity msgEntity4= new ChatMsgEntity();
        msgEntity4.setDate("2016-10-10");
        msgEntity4.setType(3);
        msgEntity4.setTitle("2016，张明远至全体仁建人的一封信");
        msgEntity4.setContent("2015已然过去，一年如一梦，弹指一瞬间。新年的钟声即将敲响，时光的车轮复留印辙。伴着冬日里温暖的阳光，2016年如期而至。");
        list.add(msgEntity4);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause");
        if (msgAdapter != null) {
            msgAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        if (msgAdapter!=null) {
            msgAdapter.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // 进入Fragment
            System.out.println("setUserVisibleHint");
            if (msgAdapter != null) {
                msgAdapter.onResume();
            }
        } else { //离开Fragment
            System.out.println("setUserVisibleHint2");
            if (msgAdapter != null) {
                msgAdapter.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
        if (msgAdapter != null) {
            msgAdapter.onDestroy();
        }
    }
}
