/*
 * Lists per-app usage records, showing for each row the app name, time used, open count and that
 * time's share of a total as a seek bar and a percentage. The total comes from settimeSum, and
 * every row divides by it, so it must be set before rows are drawn. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.callatro.ilife.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.BbRZBean;
import com.callatro.ilife.utils.LogUtil;

import java.util.List;

public class MyAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BbRZBean> mMsgList;
    /**
     * Total duration in seconds, used as the denominator for each row's share.
     */
    int timeSum;
    private final LayoutInflater mInflater;
    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder vh;
        // A new row is inflated only when there is no recycled view to reuse; a reused row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.baobaonew_item, parent, false);
            vh = new ViewHolder();
            vh.appname = (TextView) convertView.findViewById( R.id.appname1 );
            vh.time = (TextView) convertView.findViewById( R.id.time1 );
            vh.count = (TextView) convertView.findViewById( R.id.use_count );
            vh.seekBar = (SeekBar) convertView.findViewById( R.id.seekBar );
            // 进度条仅作展示，屏蔽触摸拖动
            vh.seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            vh.percent = (TextView) convertView.findViewById( R.id.percent );
            convertView.setTag( vh );
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        BbRZBean msg = mMsgList.get( position );
        vh.appname.setText( msg.getAppname() );
        // In seconds.
        int duration = msg.getDuration();
        int count = msg.getOpennum();
        LogUtil.TEST("msg.getAppname()"+ msg.getAppname());
        // getHHmm gives unpadded "h:m:s", so index 0 is hours and index 1 is minutes.
        String hhmm = getHHmm(duration);
        String[] ss = hhmm.split(":");
        String hh = ss[0];
        String mm = ss[1];
        hh +="hour";
        mm +="minutes";
        String time = "";
        // Under 60 s only seconds are shown, under 3600 s only the minutes part, and otherwise
        // hours and minutes; 3725 s gives "1:2:5", so the text is "1hour 2minutes".
        if( msg.getDuration() < 60 ){
            time = msg.getDuration() + "seconds";
        }else if( msg.getDuration() < 3600 ){
            time = mm;
        }else{
            time = hh + " " + mm;
        }
        vh.time.setText( time );
        vh.count.setText( count + "times" );
        float process = ((float)msg.getDuration())/timeSum*100;
        vh.seekBar.setProgress((int) process);//设置初始进度

        // Shares below 1% are rounded to two decimals, so 30 of 10000 s gives 0.3 and "0.3%".
        // Larger shares are truncated, so 1234 of 5000 s gives 24.68 and "24%".
        if( process < 1 ) {
            int aa = Math.round(process * 100);
            process = ((float)aa/100);
            vh.percent.setText(process + "%");
        }
        else
            vh.percent.setText(((int) process + "%"));//显示百分比
        return convertView;
    }

    public MyAdapter(Context context, List<BbRZBean> msgList) {
        mMsgList = msgList;
        mContext = context;
        mInflater = LayoutInflater.from( mContext );
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds with integer division and
     * remainders; 3725 gives 1, 2 and 5.
     */
    private String getHHmm(int i) {
        StringBuffer HHMMStr = new StringBuffer();
        HHMMStr.append(i / 3600 < 10 ? "" : "")
                .append(i / 3600).append(":");
        HHMMStr.append(i % 3600 / 60 < 10 ? "" : "")
                .append(i % 3600 / 60).append(":");
        HHMMStr.append(i % 3600 % 60 < 10 ? "" : "")
                .append(i % 3600 % 60);
        return HHMMStr.toString();
    }

    static class ViewHolder{
        TextView appname,time,count ;
        SeekBar seekBar;
        TextView percent;
    }

    public void settimeSum(int timeSum) {
        this.timeSum = timeSum;
    }
}
