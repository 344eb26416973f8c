/*
 * Shows the news items of a list in a RecyclerView, skipping the first item, with a title and a
 * Glide-loaded picture per row. Tapping a row opens WebViewUtilActivity with the item's link.
 * getItemCount and onBindViewHolder share an offset of one: the row count is one less than the
 * list size, and position p binds list element p + 1.
 */
package com.garlerel.renjianlogistics.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlerel.renjianlogistics.R;

import java.util.List;

public class NewsAdapter2 extends RecyclerView.Adapter<NewsAdapter2.ViewHolder> {
	private List<NewsModel> list;
	private LayoutInflater mInflater;
	private Context context;

	public NewsAdapter2(Context context, List<NewsModel> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// Lists that are null or hold 0 or 1 items give no rows. A list of 5 gives 4 rows, whose
		// positions 0 to 3 read elements 1 to 4.
		return list != null && list.size() > 1 ? list.size() - 1 : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_news2, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
		viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The + 1 skips element 0 and matches the count above, so the last position reads the last
		// element.
		final NewsModel item = list.get(position + 1);
		// A null element leaves the recycled row's text, image and click listener as an earlier
		// bind set them.
		if (item != null) {
			viewHolder.txt_title.setText(item.pressTitle);
			Glide.with(context).load(item.titlePic).placeholder(R.drawable.em_empty_photo).error(R.drawable.em_empty_photo).into(viewHolder.img_photo);
			// The listener is set again on every bind, so a recycled row always opens the item
			// captured in this call.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewUtilActivity.class);
					intent.putExtra("url", item.pressUrl);
					intent.putExtra("title", "宏远新闻");
					context.startActivity(intent);
				}
			});
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img_photo;
		TextView txt_title;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
