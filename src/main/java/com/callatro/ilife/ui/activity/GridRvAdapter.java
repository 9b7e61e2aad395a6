/*
 * Fills a grid of grid_item cells from a list of Category entries. Each cell shows the category
 * name and either its small icon loaded through GlideUtils or, in the labelId -100 grid, a fixed
 * drawable. The labelId passed to the constructor never changes and picks the destination for
 * every cell. The tap handler built in onBindViewHolder passes the tapped entry's id and name, and
 * where needed its icon, description or the whole list, to the activity it starts.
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
import com.callatro.ilife.logic.bean.Category;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Category grid whose tap target depends on labelId: 2 opens LearningActivity, and -100 opens
 * HuibentinggushiActivity. Any other value opens either an album or a subcategory list, depending
 * on hasChild.
 */
public class GridRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final int HEADER_CONUNT = 7;
    List<Category> listbean;
    Context mContext;
    /**
     * Only the values 2 and -100 are matched; every other value, including 0, falls through to the
     * hasChild routing.
     */
    int labelId;

    public GridRvAdapter(Context context, List<Category> listbean, int labelId) {
        this.listbean = listbean;
        this.mContext = context;
        this.labelId = labelId;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the root's layout_ params are not resolved against the
        // RecyclerView.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.grid_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int typeCount = getItemViewType(position);
        // The -100 grid ignores each entry's icon and shows index02_icon_y in every cell.
        if (labelId == -100) {
            ((NormalHolder) holder).gird_iv.setImageResource(R.drawable.index02_icon_y);
        } else {
            GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), ((NormalHolder) holder).gird_iv, mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));
        }
        ((NormalHolder) holder).grid_name.setText(listbean.get(position).getCategoryName());
        ((NormalHolder) holder).gird_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelId == 2) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, LearningActivity.class);
                    // The whole list is sent along with the tapped index. The cast requires
                    // listbean to be a Serializable List such as ArrayList, otherwise it throws
                    // ClassCastException. The labelId extra carries the tapped item's id, for
                    // example 37, not this adapter's labelId of 2.
                    intent.putExtra("sublist", (Serializable) listbean);
                    bundle.putInt("sublistpost", position);
                    bundle.putInt("labelId", listbean.get(position).getId());
                    bundle.putString("title", listbean.get(position).getCategoryName());
                    intent.putExtras(bundle);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (labelId == -100) {
                    Intent intent = new Intent(mContext, HuibentinggushiActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // hasChild "0" opens the entry as an album. Any other string opens
                    // CategoryActivity with the entry's id as parentId.
                    if (listbean.get(position).getHasChild().equals("0")) {
                        //专辑  跳转到专辑页面
                        Intent intent = new Intent(mContext, AlbumActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // Concatenation turns the int id into the String albumid key, so 42
                        // becomes "42". This is the same key that FavouritealbumRvAdapter fills
                        // from getAlbumId.
                        bundle.putString("albumid", listbean.get(position).getId() + "");
                        bundle.putString("bigIcon", listbean.get(position).getBigIcon());
                        bundle.putString("info", listbean.get(position).getDesc());
                        bundle.putString("pagetitle", listbean.get(position).getCategoryName());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        bundle.putInt("parentId", listbean.get(position).getId());
                        bundle.putString("title", listbean.get(position).getCategoryName());
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }


                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // The cell count follows the list's current size, so any change to listbean needs a notify
        // call on the adapter.
        return listbean.size();
    }


    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView gird_iv;
        TextView grid_name;
        LinearLayout gird_layout;

        public NormalHolder(View view) {
            super(view);
            gird_iv = (ImageView) view.findViewById(R.id.gird_iv);
            grid_name = (TextView) view.findViewById(R.id.grid_name);
            gird_layout = (LinearLayout) view.findViewById(R.id.gird_layout);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The position itself is the view type, so each cell is its own type and RecyclerView only
        // reuses a holder for that same position.
        return i;
    }
}
