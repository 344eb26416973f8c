/*
 * Shows a list of PriceBean2 cost rows, each with a name and up to five price columns formatted
 * through MyUtils. The caller supplies an isShows array whose first five entries choose which
 * price columns are visible, and supplies the rows through setData. Column visibility is applied
 * only when a row view is first inflated, while the name and price texts are rewritten on every
 * bind of a recycled row.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.PriceBean2;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;

import java.util.List;

public class PriceAdapter extends BaseAdapter
{

    private Context context;

    private List<PriceBean2> dataSource;
    
    /**
     * Needs at least five entries; index i controls column txt_fjf(i+1), where 0 hides it and any
     * other value shows it.
     */
    private int[] isShows;
    
    String spid;

    /**
     * The array reference is stored as given, so later changes to its contents reach only rows
     * inflated after the change; rows already created keep their visibility.
     */
    public PriceAdapter(Context context, int[] isShows)
    {
        this.context = context;
        this.isShows = isShows;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list view
     * to redraw with the new rows.
     */
    public void setData(List<PriceBean2> data)
    {
        dataSource = data;
    }

    @Override
    public int getCount()
    {
        // A null list reports 0 rows, which keeps getItem and getView from being called before
        // setData.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public PriceBean2 getItem(int position)
    {
        // Throws if the list is null or the position is out of range; the list view only asks for
        // positions below getCount.
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewCache viewCache;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fjfdetail, null);
            viewCache = new ViewCache();
            viewCache.name = (AutoScaleTextView) convertView.findViewById(R.id.name);
            viewCache.txt_fjf1 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf1);
            viewCache.txt_fjf2 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf2);
            viewCache.txt_fjf3 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf3);
            viewCache.txt_fjf4 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf4);
            viewCache.txt_fjf5 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf5);
            // Hidden columns use GONE rather than INVISIBLE so they free their width for the
            // visible ones; for example isShows {1,0,1,0,0} leaves only the first and third price
            // columns in the row.
            if (isShows[0] == 0)
            {
                viewCache.txt_fjf1.setVisibility(View.GONE);
            }
            else
            {
                viewCache.txt_fjf1.setVisibility(View.VISIBLE);
            }
            if (isShows[1] == 0)
            {
                viewCache.txt_fjf2.setVisibility(View.GONE);
            }
            else
            {
                viewCache.txt_fjf2.setVisibility(View.VISIBLE);
            }
            if (isShows[2] == 0)
            {
                viewCache.txt_fjf3.setVisibility(View.GONE);
            }
            else
            {
                viewCache.txt_fjf3.setVisibility(View.VISIBLE);
            }
            if (isShows[3] == 0)
            {
                viewCache.txt_fjf4.setVisibility(View.GONE);
            }
            else
            {
                viewCache.txt_fjf4.setVisibility(View.VISIBLE);
            }
            if (isShows[4] == 0)
            {
                viewCache.txt_fjf5.setVisibility(View.GONE);
            }
            else
            {
                viewCache.txt_fjf5.setVisibility(View.VISIBLE);
            }

            // Visibility set above is kept on the recycled view, so it is not repeated for reused
            // rows.
            convertView.setTag(viewCache);
        }
        else
        {
            viewCache = (ViewCache) convertView.getTag();
        }

        // The prices of hidden columns are still set; they simply are not shown.
        PriceBean2 data = dataSource.get(position);

        viewCache.name.setText(MyUtils.getText(data.costName));
        viewCache.txt_fjf1.setText(MyUtils.doubleTrans(data.priceOne));
        viewCache.txt_fjf2.setText(MyUtils.doubleTrans(data.priceTwo));
        viewCache.txt_fjf3.setText(MyUtils.doubleTrans(data.priceThree));
        viewCache.txt_fjf4.setText(MyUtils.doubleTrans(data.priceFour));
        viewCache.txt_fjf5.setText(MyUtils.doubleTrans(data.priceFive));
        return convertView;
    }

    /**
     * Caches the six text views of one row, attached to the row through its tag.
     */
    private class ViewCache
    {
        private AutoScaleTextView name;
        private AutoScaleTextView txt_fjf1;
        private AutoScaleTextView txt_fjf2;
        private AutoScaleTextView txt_fjf3;
        private AutoScaleTextView txt_fjf4;
        private AutoScaleTextView txt_fjf5;

    }

}
