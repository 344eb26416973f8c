/*
 * Shows news in groups: each row is bound to one list of NewsModel. The group's first item fills
 * the row header with a picture, publish time and title, and tapping it opens that item's pressUrl
 * in WebViewUtilActivity. The whole group, first item included, is handed to a nested RecyclerView
 * through a new NewsAdapter2 with a FullyLinearLayoutManager on every bind. Empty or null groups
 * are hidden rather than removed, so getItemCount still counts them.
 */
package com.garlerel.renjianlogistics.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlerel.renjianlogistics.R;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List<List<NewsModel>> list;
    private LayoutInflater mInflater;
    private Context context;

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public NewsAdapter(Context context, List<List<NewsModel>> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.item_news,
                viewGroup, false);
        ViewHolder ViewHolder = new ViewHolder(view);
        ViewHolder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
        ViewHolder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        ViewHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        ViewHolder.recyv_list = (RecyclerView) view.findViewById(R.id.recyv_list);

        ViewHolder.txt_time = (TextView) view.findViewById(R.id.txt_time);
        ViewHolder.txt_title1 = (TextView) view.findViewById(R.id.txt_title1);
        ViewHolder.txt_title2 = (TextView) view.findViewById(R.id.txt_title2);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int positon) {
        try {
            final List<NewsModel> list_sub = list.get(positon);
            // A null or empty group is hidden with GONE and returns early; the VISIBLE call below
            // undoes this when a recycled row gets a non-empty group.
            if (list_sub==null || list_sub.size()<=0){
                viewHolder.itemView.setVisibility(View.GONE);
                return;
            }
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // A one-item group shows only txt_title2 and hides layout1; larger groups show layout1
            // and hide txt_title2. Both titles get the same text below, so only the visibility
            // differs.
            if (list_sub!=null && list_sub.size()==1){
                viewHolder.layout1.setVisibility(View.GONE);
                viewHolder.txt_title2.setVisibility(View.VISIBLE);
            }else{
                viewHolder.layout1.setVisibility(View.VISIBLE);
                viewHolder.txt_title2.setVisibility(View.GONE);
            }
            final NewsModel model = list_sub.get(0);//第一条数据
            if (model != null) {
                viewHolder.txt_time.setText(model.publishTime);
                viewHolder.txt_title1.setText(model.pressTitle);
                viewHolder.txt_title2.setText(model.pressTitle);
                // Glide shows the same empty-photo drawable while loading and when loading fails.
                Glide.with(context).load(model.titlePic)
                        .placeholder(R.drawable.em_empty_photo)
                        .error(R.drawable.em_empty_photo)
                        .into(viewHolder.img_photo);
            }
            // A new adapter and layout manager are created on each bind, so a recycled row never
            // keeps the previous group's nested list.
            NewsAdapter2 flightAdapter = new NewsAdapter2(context, list_sub);
            FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(context);
            verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.recyv_list.setLayoutManager(verticalManager);
            viewHolder.recyv_list.setAdapter(flightAdapter);
            // One listener serves both the header layout and txt_title2, so either one opens the
            // first item's pressUrl, captured as model from this bind.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewUtilActivity.class);
                    intent.putExtra("url", model.pressUrl);
                    intent.putExtra("title", "仁建新闻");
                    context.startActivity(intent);
                }
            };
            viewHolder.layout.setOnClickListener(listener);
            viewHolder.txt_title2.setOnClickListener(listener);
        }catch (Exception exception){
        }
    }

    /**
     * 定义自己的ViewHolder，必须继承RecyclerView.ViewHolder
     * 相当于之前写adapter中写的ViewHOlder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;
        TextView txt_time, txt_title1, txt_title2;
        RelativeLayout layout;
        RecyclerView recyv_list;
        LinearLayout layout1;

        public ViewHolder(View view) {
            super(view);

        }

    }
}
