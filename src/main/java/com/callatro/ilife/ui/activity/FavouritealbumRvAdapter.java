/*
 * Binds a list of AlbumBean entries to category_list_item rows. Each row shows the entry's
 * category name and its small icon, loaded through GlideUtils with the newloading drawable as both
 * placeholder and error image. Tapping a row whose hasChild is "0" starts AlbumActivity with that
 * entry's album id, big icon, description and name. The adapter keeps the list and context given
 * to its constructor for its whole life.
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

public class FavouritealbumRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final int HEADER_CONUNT = 7;
    List<AlbumBean> listbean;
    Context mContext ;

    public FavouritealbumRvAdapter(Context context, List<AlbumBean> listbean) {
        this.listbean = listbean;
        this.mContext = context ;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_ params on the XML root are not resolved
        // against the RecyclerView.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int typeCount = getItemViewType(position);
        ((NormalHolder) holder).album_tile.setText(listbean.get(position).getCategoryName());
        GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), ((NormalHolder) holder).album_iv, mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));
        ((NormalHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. Entries with any hasChild value
                // other than "0" do nothing when tapped.
                if(listbean.get(position).getHasChild().equals("0")){
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // Here the album id comes straight from getAlbumId as a String. GridRvAdapter
                    // fills the same albumid key from an int id.
                    bundle.putString("albumid", listbean.get(position).getAlbumId());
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
        // The row count follows the list's current size, so any change to listbean must be
        // followed by a notify call on the adapter.
        return listbean.size();
    }


    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView album_iv;
        TextView album_tile, album_info;
        LinearLayout item_layout;

        public NormalHolder(View view) {
            super(view);
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            album_iv = (ImageView) view.findViewById(R.id.album_iv);
            album_tile = (TextView) view.findViewById(R.id.album_tile);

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
        // The position itself is the view type, so every row is its own type and RecyclerView only
        // reuses a holder for that same position.
        return i;
    }
}
