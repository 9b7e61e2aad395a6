/*
 * Binds Songlistbean items to rows that show a cover image and a programme name. Tapping a row
 * starts PlaypushActivity with only that song, but only when the saved "IsOnline" flag contains
 * "ON"; otherwise it shows a toast. The owning activity swaps the data with setList and then calls
 * notifyDataSetChanged itself. Every position uses the same view type and row layout, so list
 * positions map directly onto favourlist indexes.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    /**
     * List currently displayed; it must not be null, because getItemCount calls size() on it.
     */
    List<Songlistbean> favourlist;
    private String bigcon;
    private final int HEADER_CONUNT = 7;
    private final int HEADER0 = 0;
    private final int HEADER1 = 1;
    private final int HEADER2 = 2;
    private final int HEADER3 = 3;
    private final int HEADER4 = 4;
    private final int HEADER5 = 5;
    private final int HEADER6 = 6;
    private final int NORMAL = 100;
    private final int JPTJ = 101;
    private final int XXZQ = 102;
    private final int JPZJ = 103;
    private final int XBLZQ = 104;
    private View headView0;
    private String songurl;
    /**
     * Only replaces the reference; the caller must notify the adapter afterwards, as
     * RecentListActivity does.
     */
    public void setList(List<Songlistbean> list){
        favourlist=list;
    }

    public void setSongurl(String songurl) {
        this.songurl = songurl;
    }

    public void setHeadView0(View headView) {
        this.headView0 = headView;
    }
    private View headView1;

    private View headView2;

    private View headView3;

    private View headView4;

    private View headView5;

    private View headView6;

    public RecentRvAdapter(Context mContext, List<Songlistbean> list) {
        this.favourlist=list;
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType and always inflates the same row from the application context with no
        // parent.
        View normalView = View.inflate(UIUtils.getContext(), R.layout.recent_list_item, null);

        return new NormalHolder(normalView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // Indexes favourlist directly by position, since no header rows are counted in
        // getItemCount.
        String imageUrl = favourlist.get(position).getContentImage();
        Resources res = mContext.getResources();
        Drawable LoadingDrawable = res.getDrawable(R.drawable.newloading);
        Drawable FailDrawable = res.getDrawable(R.drawable.newloading);
        // The same drawable serves as both the loading placeholder and the failure image.
        GlideUtils.loadImageView(mContext,imageUrl, ((NormalHolder) holder).imageicon,
                LoadingDrawable, FailDrawable);

        ((NormalHolder) holder).song_name.setText(favourlist.get(position).getProgramName());
        ((NormalHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent jumpintent = new Intent(mContext, PlaypushActivity.class);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    jumpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<Songlistbean> list = new ArrayList<>();
                    Songlistbean meb = new Songlistbean();
                    // The extras carry a one-element list holding only the tapped song, so
                    // "position" is 0 and "songurl" is that list's JSON, not the adapter's songurl
                    // field.
                    list.add(favourlist.get(position));
                    jumpintent.putExtra("songlist", (Serializable) list);
                    jumpintent.putExtra("position", 0);
                    jumpintent.putExtra("albumgbg", bigcon);
                    jumpintent.putExtra("songurl", JSON.toJSONString(list));
                    // 设备在线时才能推送播放
                    if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                        // The online test is a substring check, so the default "OLE_OFFLINE", used
                        // when nothing is saved, counts as offline.
                        mContext.startActivity(jumpintent);
                    } else {
                        Toast.makeText(mContext,
                                R.string.offonline_not_push,
                                Toast.LENGTH_LONG).show();
                    }
            }
        });
    }

    public int getItemCount() {
        return favourlist.size() ;
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1000 for every position, giving a single view type across the list.
        return 1000;
    }

    /**
     * Caches the row's title, click area and image views so binding does not look them up again.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        TextView song_name;
        LinearLayout item_layout;
        ImageView imageicon;

        public NormalHolder(View inflate) {
            super(inflate);
            song_name = inflate.findViewById(R.id.song_name);
            item_layout = inflate.findViewById(R.id.item_layout);
            imageicon=inflate.findViewById(R.id.imageicon);
        }
    }
}
