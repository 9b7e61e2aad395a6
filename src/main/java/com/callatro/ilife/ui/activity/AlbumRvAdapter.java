/*
 * Binds album tracks to rows showing a 1-based number, the program name and a formatted duration.
 * Tapping a row opens PlaypushActivity with the whole list, the tapped position, the background
 * URL and the raw track JSON, but only if the saved online status contains "ON". The owning screen
 * sets the list, icon URL and JSON after construction through the three setters.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.utils.DateUtil;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class AlbumRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;

    private final int HEADER_CONUNT = 7;
    List<Songlistbean> songs;
    private String bigcon;
    private String songurl;

    public AlbumRvAdapter(Context mContext, List<Songlistbean> listbean) {
        this.songs = listbean;
        this.mContext = mContext;
    }

    public void setlist(List<Songlistbean> list) {
        songs = list;
    }

    public void setbigIcon(String bigIcon) {
        bigcon = bigIcon;
    }

    public void setSongurl(String songurl1) {
        songurl = songurl1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, using the context from UIUtils.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.albumrv_item_normal, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        getItemViewType(position);
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.tv_songname.setText(songs.get(position).getProgramName());
        // This parses the duration on its own, so an empty or non-numeric duration throws here
        // before the row is filled.
        LogUtil.debug("getDuration" + Integer.parseInt(songs.get(position).getDuration()) + " " + DateUtil.secToMMss(Integer.parseInt("1000")));

        // Appending "000" multiplies the duration by 1000 as text. For example, "185" becomes
        // 185000 before formatting. Any duration above 2147483 goes past the int range, and
        // parseInt throws.
        normalHolder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(songs.get(position).getDuration() + "000")));
        normalHolder.item_num.setText((position + 1) + "");
        // position is captured for this row. Because getItemViewType gives each position its own
        // type, a holder is rebound only for the same position.
        normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlaypushActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle data = new Bundle();
                intent.putExtra("songlist", (Serializable) songs);
                intent.putExtra("position", position);
                intent.putExtra("albumgbg", bigcon);
                intent.putExtra("songurl", songurl);

                // A missing value defaults to "OLE_OFFLINE", which does not contain "ON", so the
                // toast is shown.
                String OnlineStatus = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                if (OnlineStatus.contains("ON")) {
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // songs must not be null. The owning screen passes an empty list at construction and a
        // parsed list later.
        return songs.size();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView recycles a holder
     * only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the four row views looked up once from albumrv_item_normal.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_songname;
        public LinearLayout item_layout;
        public TextView item_num;

        public NormalHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_songname = itemView.findViewById(R.id.tv_songname);
            item_layout = itemView.findViewById(R.id.item_layout);
            item_num = itemView.findViewById(R.id.item_num);
        }
    }
}
