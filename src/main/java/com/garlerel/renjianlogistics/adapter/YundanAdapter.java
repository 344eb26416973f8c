/*
 * Binds a list of YundanBean entries into a RecyclerView, one row per entry with a title, a time
 * and an icon chosen by the entry's type. onCreateViewHolder inflates the row and fills the
 * holder's fields, and onBindViewHolder writes an entry's data into them. The list given to the
 * constructor is held by reference, so changes to it appear after the caller notifies the adapter.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.YundanBean;

import java.util.List;

public class YundanAdapter extends RecyclerView.Adapter<YundanAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    private Context context;
    private List<YundanBean> list;

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is not called for it.
        return list==null ? 0 : list.size();
    }

    public YundanAdapter(  Context context,List<YundanBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use its layout parameters from
        // the RecyclerView without adding it twice.
        View view = mInflater.inflate(R.layout.item_yundan, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder's fields are filled here rather than in its constructor, so a holder made any
        // other way would have null fields.
        viewHolder.img_line= (LinearLayout) view.findViewById(R.id.img_line);
        viewHolder.img_tip= (ImageView) view.findViewById(R.id.img_tip);
        viewHolder.txt_title= (TextView) view.findViewById(R.id.txt_name);
        viewHolder.txt_time= (TextView) view.findViewById(R.id.txt_time);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        YundanBean bean=list.get(position);
        // A null entry leaves the holder untouched, so a recycled row keeps the previous entry's
        // title, time and icon.
        if(bean!=null){
            viewHolder.txt_title.setText(bean.title);
            viewHolder.txt_time.setText(bean.time);
            // Only the first row hides img_line; every later row shows it.
            if(position==0){
                viewHolder.img_line.setVisibility(View.GONE);
            }else{
                viewHolder.img_line.setVisibility(View.VISIBLE);
            }
           // Types 1 to 6 each select their own icon; any other value, such as 0 or 7, gets the
           // ic_new_finger icon.
           switch (bean.type){
               case 1:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_fill);
                   break;
               case 2:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_submit);
                   break;
               case 3:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_audit);
                   break;
               case 4:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_took);
                   break;
               case 5:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_delivery);
                   break;
               case 6:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_sign);
                   break;
               default:
                   viewHolder.img_tip.setImageResource(R.drawable.ic_new_finger);
                   break;
           }
        }
    }

    /**
     * Inner class tied to the adapter instance; its fields are package-visible so
     * onCreateViewHolder and onBindViewHolder set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout img_line;
        TextView txt_title;
        TextView txt_time;
        ImageView img_tip;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
