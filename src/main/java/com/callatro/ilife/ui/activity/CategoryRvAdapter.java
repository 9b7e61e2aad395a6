/*
 * Lists AlbumBean categories as rows showing the category name and small icon, loaded through
 * GlideUtils with the newloading drawable passed for both drawable arguments. Tapping a row opens
 * AlbumActivity for that album, but only when the item's hasChild is "0". Other rows ignore taps.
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
import com.callatro.ilife.logic.bean.AlbumBean;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.UIUtils;

import java.util.List;

public class CategoryRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final int HEADER_CONUNT = 7;
    List<AlbumBean> listbean;
    Context mContext;

    public CategoryRvAdapter(Context context, List<AlbumBean> listbean) {
        this.listbean = listbean;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same category_list_item row, inflated with the context from
        // UIUtils and no parent.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        NormalHolder holder1 = (NormalHolder) holder;
        holder1.album_tile.setText(listbean.get(position).getCategoryName());
        GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), holder1.album_iv,
                mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));

        // The listener captures the bind-time position, and each rebind replaces it, so it follows
        // the row's current item.
        holder1.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared as the string "0": any other value, such as "1", leaves the click doing
                // nothing.
                if (listbean.get(position).getHasChild().equals("0")) {
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // AlbumActivity receives the id, big icon, description and name under the keys
                    // albumid, bigIcon, info and pagetitle.
                    bundle.putString("albumid", listbean.get(position).getId());
                    bundle.putString("bigIcon", listbean.get(position).getBigIcon());
                    bundle.putString("info", listbean.get(position).getDesc());
                    bundle.putString("pagetitle", listbean.get(position).getCategoryName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listbean.size();
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView album_iv;
        TextView album_tile, album_info;
        LinearLayout item_layout;

        public NormalHolder(View item_layout) {
            super(item_layout);
            this.item_layout = (LinearLayout) item_layout.findViewById(R.id.item_layout);
            this.album_iv = (ImageView) item_layout.findViewById(R.id.album_iv);
            this.album_tile = (TextView) item_layout.findViewById(R.id.album_tile);
            this.album_info = (TextView) item_layout.findViewById(R.id.album_info);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type number, but onCreateViewHolder ignores it, so all
        // rows share one layout.
        return position;
    }
}
