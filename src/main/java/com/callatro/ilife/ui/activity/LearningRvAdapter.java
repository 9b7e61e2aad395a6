/*
 * Shows one row per GradeBean, with its name and small icon loaded through Glide, and a row count
 * of 0 while the list is null. Tapping a row starts AlbumActivity with the subject and publisher
 * ids last passed to setIDs, plus the grade's id, big icon and name. The owner swaps the data with
 * setlist and must then call notifyDataSetChanged itself.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.GradeBean;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.UIUtils;

import java.util.List;

public class LearningRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<GradeBean> listbean;
    private final int HEADER_CONUNT = 7;
    /**
     * Both stay null until setIDs is called. Whatever they hold at tap time goes into the
     * AlbumActivity extras.
     */
    String subid = null;
    String pubid = null;



    /**
     * list may be null, and getItemCount then reports zero rows.
     */
    public LearningRvAdapter(Context mContext, List<GradeBean> list) {
        this.listbean = list;
        this.mContext = mContext;
    }

    /**
     * Ids are stored as strings and passed as extras unchanged.
     */
    public void setIDs(String subid, String pubid) {
        this.subid = subid;
        this.pubid = pubid;
    }

    /**
     * Only swaps the reference. The caller has to notify the RecyclerView.
     */
    public void setlist(List<GradeBean> list) {
        this.listbean = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout and holder.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.album_tile.setText(listbean.get(position).getName());
        GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), normalHolder.album_iv,
                mContext.getResources().getDrawable(R.drawable.newloading),
                mContext.getResources().getDrawable(R.drawable.newloading));
        // A new listener is set on each bind, and it captures this position for reading the list
        // when tapped.
        normalHolder.item_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(mContext, AlbumActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("albumid",subid);
                bundle.putString("publisherId",pubid);
                // The grade id is sent as a string, built by appending an empty string.
                bundle.putString("gradeId",listbean.get(position).getId()+"");
                bundle.putString("bigIcon",listbean.get(position).getBigIcon());
                bundle.putString("info",listbean.get(position).getName());
                bundle.putString("pagetitle",listbean.get(position).getName());
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (listbean == null) {
            return 0;
        }
        return listbean.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the row's container, icon and title once per holder.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        LinearLayout item_layout;
        ImageView album_iv;
        TextView album_tile;

        public NormalHolder(View view) {
            super(view);
            item_layout = view.findViewById(R.id.item_layout);
            album_iv = view.findViewById(R.id.album_iv);
            album_tile = view.findViewById(R.id.album_tile);
        }
    }

}
