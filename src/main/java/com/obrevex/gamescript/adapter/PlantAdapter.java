/*
 * Binds the public mPlantBeans list to rows, one PlantListItemView per position, and highlights
 * the row whose position equals mSelectedItem. A tap on a row is forwarded to the
 * AdapterItemClickCallback as a click, and a tap on the row's image as a delete. Both are refused
 * with a toast while PlantPlayManager reports a plan running. Callers fill mPlantBeans and set the
 * selected index themselves; neither setter here refreshes the list.
 */
package com.obrevex.gamescript.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.itf.AdapterItemClickCallback;
import com.obrevex.gamescript.manager.PlantPlayManager;
import com.obrevex.gamescript.view.PlantListItemView;

import java.util.ArrayList;
import java.util.List;

public class PlantAdapter extends BaseAdapter {
    private final Context mContext;
    private final AdapterItemClickCallback mAdapterItemClickCallback;

    /**
     * -1 means no row is highlighted, because no position can equal it.
     */
    private int mSelectedItem = -1;

    /**
     * Callers read and write this list directly, and getCount, getItem and getView all index into
     * it, so it must not be null.
     */
    public List<PlantNameBean> mPlantBeans = new ArrayList<>();

    public PlantAdapter(Context context, AdapterItemClickCallback adapterItemClickCallback) {
        mContext = context;
        mAdapterItemClickCallback = adapterItemClickCallback;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return mPlantBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlantBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView creates a new item view. A recycled row keeps whatever it showed
        // before, so every field below must be set again on each bind.
        if(convertView == null){
            convertView = new PlantListItemView(mContext);
        }
        final PlantListItemView plantListItemView = (PlantListItemView) convertView;
        plantListItemView.setPlantNameBean(mPlantBeans.get(position));
        // The selected state is set on every bind, false as well as true, so a recycled row drops
        // a highlight it had for another position.
        plantListItemView.getContentView().setSelected(mSelectedItem == position);


        // The listener is replaced on each bind, so a recycled view reports the position it shows
        // now rather than the one it was first built for.
        plantListItemView.setOnClickListener(new View.OnClickListener() {
            final int plantPosition = position;
            @Override
            public void onClick(View v) {
                // Switching plans is blocked while one is playing; the toast says the plan is
                // running and cannot be switched.
                if(PlantPlayManager.get().isRunning()){
                    Toast.makeText(mContext, "方案正在执行，不可切换", Toast.LENGTH_SHORT).show();
                    return;
                }
                mAdapterItemClickCallback.onItemClick(plantListItemView, plantPosition);
            }
        });


        // The image acts as the delete control, and the same running check blocks deletion
        // mid-run.
        plantListItemView.getImageView().setOnClickListener(new View.OnClickListener() {
            final int plantPosition = position;
            @Override
            public void onClick(View v) {
                if(PlantPlayManager.get().isRunning()){
                    Toast.makeText(mContext, "方案正在执行，不可删除", Toast.LENGTH_SHORT).show();
                    return;
                }
                mAdapterItemClickCallback.onItemDelete(plantPosition);
            }
        });

        return convertView;
    }
}
