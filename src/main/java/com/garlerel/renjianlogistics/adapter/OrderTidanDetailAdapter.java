/*
 * Renders each entry of the list held statically by OrderDetailAdapter as an order-detail row,
 * showing box type, price, quantity and fee item as labelled text. Rows are recycled through a
 * ViewHolder kept in the view's tag, so getView looks up child views only on first inflation and
 * rewrites every field on each bind. The box image is chosen from the box type text, and the two
 * toggle images come from the isSoc and isOW flags. The adapter keeps no copy of the data:
 * whatever OrderDetailAdapter.list holds when the list view asks is what is shown.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.POBody;

public class OrderTidanDetailAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    public OrderTidanDetailAdapter(Context context)
    {
        super();
        inflater = LayoutInflater.from(context);
    }

    // Items come from the list shared with OrderDetailAdapter
    @Override
    public int getCount()
    {
        return OrderDetailAdapter.list != null ? OrderDetailAdapter.list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A null convertView means a fresh row; otherwise the holder stored in its tag is reused
        // and only the content below is rewritten.
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters of item_order_detail
            // are not applied from a parent.
            convertView = inflater.inflate(R.layout.item_order_detail, null);
            holder.img_soc= (ImageView) convertView.findViewById(R.id.img_soc);
            holder.img_ow= (ImageView) convertView.findViewById(R.id.img_ow);
            holder.iv_order_detail = (ImageView) convertView.findViewById(R.id.iv_order_detail);
            holder.tv_order_detail_model = (TextView) convertView.findViewById(R.id.tv_order_detail_model);
            holder.tv_order_detail_money = (TextView) convertView.findViewById(R.id.tv_order_detail_money);
            holder.tv_order_detail_count = (TextView) convertView.findViewById(R.id.tv_order_detail_count);
            holder.tv_order_detail_type = (TextView) convertView.findViewById(R.id.tv_order_detail_type);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled row always shows the fee-item text.
        holder.tv_order_detail_type.setVisibility(View.VISIBLE);
        POBody detaile = OrderDetailAdapter.list.get(position);
        holder.tv_order_detail_model.setText("货箱型号：" + detaile.boxType);
        holder.tv_order_detail_money.setText("运价：" + detaile.price);
        holder.tv_order_detail_count.setText("x" + detaile.quantity);
        holder.tv_order_detail_type.setText("费项：" + detaile.project);
        // When boxType is empty neither drawable is set, so the image view keeps whatever it
        // showed before, including a previous row's image on a recycled view.
        if (!TextUtils.isEmpty(detaile.boxType))
        {
            // Any box type text containing "20" gets the first drawable; for example "20GP"
            // matches while "40HQ" falls to the other.
            if (detaile.boxType.contains("20"))
                holder.iv_order_detail.setImageResource(R.drawable.jizhuangxianglanse);
            else
                holder.iv_order_detail.setImageResource(R.drawable.jizhuangxianghuangse);
        }
        // Only the value 1 selects the pressed drawable; 0 or any other value selects the
        // unpressed one, and the same rule applies to isOW below.
        if(detaile.isSoc==1){
        	holder.img_soc.setImageResource(R.drawable.icon_new_anniudianji);
        }else{
        	holder.img_soc.setImageResource(R.drawable.icon_new_anniuweidianji);
        }
        
        
        if(detaile.isOW==1){
        	holder.img_ow.setImageResource(R.drawable.icon_new_anniudianji);
        }else{
        	holder.img_ow.setImageResource(R.drawable.icon_new_anniuweidianji);
        }
        
        
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder
    {
        public ImageView iv_order_detail,img_soc,img_ow;

        public TextView tv_order_detail_model;

        public TextView tv_order_detail_money;

        public TextView tv_order_detail_count;

        public TextView tv_order_detail_type;
    }


}
