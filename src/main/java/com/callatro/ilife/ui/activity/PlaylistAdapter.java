/*
 * Shows a playlist in a popup: a ListView filled by the inner adapter from the caller's song list,
 * a play-mode label with an icon, and a close button. The caller supplies the row click listener
 * and the current position. setpos passes a new position on to the adapter, and setshuffle
 * switches the label and icon for modes 1, 2 and 3.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nineox.xframework.core.common.utils.DateUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.Songlistbean;

import java.util.List;

public class PlaylistAdapter extends PopupWindow {

    int MODE_LOOP = 1;//播放模式--列表循环
    int MODE_REPEAT = 2;//播放模式--单曲循环
    int MODE_RANDOM = 3;//播放模式--随机播放
    int pos;
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list object itself, read each time a row is built, so later changes to it
     * appear in rows built afterwards.
     */
    private final List<Songlistbean> list;


    private ListView mListView;

    private final MyAdapter mAdapter;
    ImageView shuffleIv;
    TextView shufflemode;
    RelativeLayout close;

    public PlaylistAdapter(Context context, List<Songlistbean> list, AdapterView.OnItemClickListener listener, int pos) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.pos = pos;
        // The adapter is created before init because init attaches it to the ListView.
        mAdapter = new MyAdapter(pos);
        init(listener);
    }

    public void setpos(int pos) {
        this.pos = pos;
        mAdapter.setpos(pos);
    }

    /**
     * Any value other than 1, 2 or 3 leaves the label and icon as they were; the views exist once
     * the constructor's init has run.
     */
    public void setshuffle(int mshuffle) {
        if (mshuffle == MODE_LOOP) {
            shufflemode.setText("循环播放");
            shuffleIv.setImageResource(R.drawable.playing_icon_order);
        } else if (mshuffle == MODE_RANDOM) {
            shufflemode.setText("随机播放");
            shuffleIv.setImageResource(R.drawable.playing_icon_random);
        } else if (mshuffle == MODE_REPEAT) {
            shufflemode.setText("单曲循环");
            shuffleIv.setImageResource(R.drawable.playing_icon_singleplay);
        }
    }


    private void init(AdapterView.OnItemClickListener listener) {
        // Content comes from activity_timeclock, and the popup sizes itself to that content.
        View view = inflater.inflate(R.layout.activity_timeclock, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background shows only the inflated layout, and focusable lets the
        // popup take input while shown.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        shufflemode = (TextView) view.findViewById(R.id.shuffletv);
        shuffleIv = (ImageView) view.findViewById(R.id.shuffleiv);
        mListView = (ListView) view.findViewById(R.id.songlist_rv);
        mListView.setAdapter(mAdapter);
        // Row taps go straight to the caller's listener, whose position indexes the same list.
        mListView.setOnItemClickListener(listener);
        close = (RelativeLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        int pos;

        MyAdapter(int pos) {
            this.pos = pos;
        }

        public void setpos(int pos) {
            this.pos = pos;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its views and caches them in a ViewHolder tag, while a recycled
            // row reuses them; both paths rebind every field.
            if (convertview == null) {
                holder = new ViewHolder();
                convertview = inflater.inflate(R.layout.albumrv_item_normal, null);
                holder.tvName = (TextView) convertview.findViewById(R.id.tv_songname);
                holder.tv_time = (TextView) convertview.findViewById(R.id.tv_time);
                holder.item_num = (TextView) convertview.findViewById(R.id.item_num);
                holder.tvName.setText(list.get(position).getProgramName());
                // position + 1 is added before the string is joined, e.g. position 0 shows "1".
                holder.item_num.setText(position + 1 + "");
                // Appending "000" to the duration text multiplies it by 1000 before parsing, e.g.
                // 215 becomes 215000. A duration of 2147484 or more exceeds int range, and
                // parseInt throws.
                holder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(list.get(position).getDuration() + "000")));
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
                holder.tvName.setText(list.get(position).getProgramName());
                holder.item_num.setText(position + 1 + "");
                holder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(list.get(position).getDuration() + "000")));
            }

            return convertview;
        }

    }

    private class ViewHolder {
        private TextView tvName, item_num, tv_time;
        private ImageView imageView;
        private LinearLayout item_layout;
    }
}
