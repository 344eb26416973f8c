/*
 * Shows a chat-style list in a RecyclerView, drawing each ChatMsgEntity from one shared row layout
 * as a text bubble, a voice bubble or an article card. Tapping a voice bubble plays the audio file
 * whose path the entity stores as its text, through a single MediaPlayer that the adapter owns.
 * currentPlayIndex ties the player to one row: tapping another row first resets the old row's
 * icon, and a second tap on the same row stops playback. The hosting screen must forward onPause,
 * onResume and onDestroy so that playback pauses, resumes and is released along with it.
 */
package com.garlerel.renjianlogistics.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.ViewHolder> {

    private List<ChatMsgEntity> list;
    private LayoutInflater mInflater;
    private RecyclerView recyv_list;
    private Context context;
    private MediaPlayer mPlayer;
    /**
     * -1 means no row is playing; otherwise this is the adapter position whose voice bubble
     * started the current playback.
     */
    private int currentPlayIndex = -1;//记录当前正在播放哪一条
    /**
     * Set only when onPause pauses a playing player, so onResume restarts only playback that this
     * adapter itself paused.
     */
    private boolean isPause = false;//当前语音是否暂停
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public ChatMsgAdapter(Context context ,List<ChatMsgEntity> list, RecyclerView recyv_list) {
        mInflater = LayoutInflater.from(context);
        this.recyv_list = recyv_list;
        this.context = context;
        this.list = list;
    }

    /**
     * Every view type uses the same layout; onBindViewHolder decides whether rl_content (bubble)
     * or ll_content (card) is visible.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.chatting_item_msg_text_left,viewGroup, false);
        ViewHolder ViewHolder = new ViewHolder(view);
        ViewHolder.iv_userhead = (ImageView) view.findViewById(R.id.iv_userhead);
        ViewHolder.iv_record = (ImageView) view.findViewById(R.id.iv_record);
        ViewHolder.tv_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
        ViewHolder.tv_chatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);

        ViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        ViewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
        ViewHolder.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        ViewHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ViewHolder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
        ViewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
        ViewHolder.txt_content = (TextView) view.findViewById(R.id.txt_content);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int positon) {
        try {
            final ChatMsgEntity entity = list.get(positon);
            viewHolder.tv_sendtime.setText(entity.getDate());
            viewHolder.tv_username.setText(entity.getName());
            viewHolder.tv_username.setVisibility(View.INVISIBLE);
            // Rows are recycled, so click listeners from an earlier binding are cleared before the
            // branch below installs only the ones this entity needs.
            viewHolder.tv_chatcontent.setOnClickListener(null);
            viewHolder.itemView.setOnClickListener(null);
            //消息类型是语音
            if (entity.getType() == 2) {
                // Voice bubble: the text is blanked and the duration from getTime() is shown with
                // a trailing double quote (10 shows as 10"). Tapping goes to
                // OnContentClickListener with this row's position.
                viewHolder.rl_content.setVisibility(View.VISIBLE);
                viewHolder.ll_content.setVisibility(View.GONE);
                viewHolder.tv_chatcontent.setText("");
                viewHolder.iv_record.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setText(entity.getTime() + "\"");
                viewHolder.tv_chatcontent.setOnClickListener(new OnContentClickListener(viewHolder.iv_record, entity,positon));
            } else if(entity.getType() == 1){
                // Text bubble: shows the entity's text and clears the duration and recording icon
                // left over from a recycled voice row.
                viewHolder.rl_content.setVisibility(View.VISIBLE);
                viewHolder.ll_content.setVisibility(View.GONE);
                viewHolder.tv_chatcontent.setText(entity.getText());
                viewHolder.iv_record.setVisibility(View.GONE);
                viewHolder.tv_time.setText("");
            } else {
                // Any type other than 1 or 2 is drawn as an article card with a title and content;
                // the whole row opens WebViewUtilActivity with a fixed url and title.
                viewHolder.rl_content.setVisibility(View.GONE);
                viewHolder.ll_content.setVisibility(View.VISIBLE);
                viewHolder.txt_title.setText(entity.getTitle());
                viewHolder.txt_content.setText(entity.getContent());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewUtilActivity.class);
                        intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MjM5MzIxODY3NA==&mid=404046992&idx=1&sn=04b5b0da207bfbae194cb917be256569&mpshare=1&scene=1&srcid=1014WZh3lSFqCjfXrkAUNP4W#rd");
                        intent.putExtra("title", "老张开讲");
                        context.startActivity(intent);
                    }
                });
            }
        }catch (Exception exception){
        }
    }
    /**
     * Click handler for one voice bubble. It keeps the bound entity, its icon view and the
     * position it was bound at, and compares that position with currentPlayIndex to choose between
     * stopping and starting.
     */
    class OnContentClickListener implements View.OnClickListener {
        ImageView  iv_record;
        ChatMsgEntity entity;
        int position;

        public OnContentClickListener(ImageView iv_record,ChatMsgEntity entity,int position) {
            this.iv_record = iv_record;
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (entity.getType() == 2) {
                //点击的是当前语音
                if (currentPlayIndex == position) {
                    // Same row tapped again: the index is cleared before stopping, so no row
                    // counts as playing, then the static icon is restored.
                    currentPlayIndex = -1;
                    stopRecord();
                    iv_record.setBackgroundResource(R.drawable.voice_playing1);
                }else{
                    // Another row, or none, was playing: that row's icon is reset first
                    // (updateItem ignores -1), then this row takes ownership and starts its
                    // animated icon.
                    updateItem(currentPlayIndex);
                    currentPlayIndex = position;
                    playRecord(iv_record, entity.getText());
                    iv_record.setBackgroundResource(R.anim.anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_record.getBackground();
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * 更新item
     * @param position
     */
    private void updateItem(int position){
        // Only a row still laid out on screen can be updated; an off-screen row has no view here
        // and is skipped.
        if (recyv_list == null || position<0) return;
        View view = recyv_list.getLayoutManager().findViewByPosition(position);
        // 该条目已滑出屏幕时没有对应的View
        if (view != null && recyv_list.getChildViewHolder(view)!=null) {
            ViewHolder itemHolder = (ViewHolder)recyv_list.getChildViewHolder(view);
            if (itemHolder != null) {
                itemHolder.iv_record.setBackgroundResource(R.drawable.voice_playing1);
            }
        }
    }

    /**
     * 播放声音
     * @param fileName 文件名称
     */
    private void playRecord(ImageView iv_record, String fileName) {
        File file = new File(fileName);
        // Returns before touching the player when the file does not exist.
        if (!file.exists()) {
            return;
        }
        // The player is created once and reused. A reused player is stopped and reset to the idle
        // state, because setDataSource can only be called from that state.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to idle for the next playRecord. Returning
                    // false makes MediaPlayer then call the completion listener, which clears
                    // currentPlayIndex and the icon.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            if (mPlayer.isPlaying())
                mPlayer.stop();
            mPlayer.reset();
        }
        try {
            
            // Registered again on each play, so the completion callback resets the icon of the row
            // that started this playback.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayer != null ){
                    currentPlayIndex =-1;
                    iv_record.setBackgroundResource(R.drawable.voice_playing1);}
                }
            });
            mPlayer.setDataSource(fileName);
            // prepare() is synchronous, so the file is prepared on the calling thread before
            // start().
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopRecord() {
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();
    }
    /**
     * 当前页面消失是，需要暂停播放
     */
    public void onPause() {
        if (mPlayer!=null && mPlayer.isPlaying()){
            mPlayer.pause();
            isPause = true;
        }

    }
    /**
     * 当前页面出现 ，涉及到继续播放
     */
    public void onResume() {
        if(mPlayer!=null && isPause){
            mPlayer.start();
            isPause = false;
        }

    }
    /**
     * 当前页面消失，需要释放资源
     */
    public void onDestroy() {
        if (mPlayer!=null){
            // Releasing frees the player. Setting the field to null lets a later playRecord create
            // a fresh player and makes onPause and onResume do nothing.
            mPlayer.release();
            mPlayer = null;
        }
    }
    /**
     * 定义自己的ViewHolder，必须继承RecyclerView.ViewHolder
     * 相当于之前写adapter中写的ViewHOlder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_userhead, iv_record, img_photo;
        TextView tv_sendtime, tv_username, tv_chatcontent, tv_time;
        TextView txt_title, txt_content;
        RelativeLayout rl_content;
        LinearLayout ll_content;

        public ViewHolder(View view) {
            super(view);

        }

    }
}
