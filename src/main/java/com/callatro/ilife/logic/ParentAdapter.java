/*
 * Shows each ParentBean as a row with an app name and a switch, so the user can turn per-app
 * parental control on or off. On a tap, the click handler reads a saved online flag. When online,
 * it flips the item's status, sets the switch to match, and sends the new state through
 * NettyManager. When offline, it leaves the status alone and shows a toast. Status 1 means the
 * switch is shown off, and any other value shows it on.
 */
package com.callatro.ilife.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ParentBean;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, and the click handler changes item status in place,
     * so the caller sees the new values.
     */
    private final List<ParentBean> mMsgList;
    private final Context mContext;
    int timeSum;

    public ParentAdapter(Context context, List<ParentBean> msgList) {
        mMsgList = msgList;
        mContext = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView appname;
        Switch aSwitch;

        public ViewHolder(View view) {
            super(view);
            appname = (TextView) view.findViewById(R.id.appname1);
            aSwitch = (Switch) view.findViewById(R.id.s_v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ParentBean msg = mMsgList.get(position);
        holder.appname.setText(msg.getAppname());
        // Status 1 shows the switch unchecked; for example, status 0 shows it checked.
        holder.aSwitch.setChecked(msg.getStatus() == 1 ? false : true);
        holder.aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The device counts as online only when the stored "IsOnline" string contains
                // "ON", case-sensitively. The default "OLE_OFFLINE" does not, so a missing value
                // means offline.
                boolean IsOnline = ((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON");
                if (IsOnline) { //当设备连接时执行

                    if (mMsgList.get(position).getStatus() == 1) {//当前开关为关闭状态
                        // The switch is set by hand so the shown state follows the stored status
                        // rather than the toggle the tap made by itself.
                        holder.aSwitch.setChecked(true);
                        mMsgList.get(position).setStatus(0);
                        // Turning control on sends true, and the branch below sends false when
                        // turning it off, keyed by the item's package name.
                        NettyManager.getmInstance().sendParentControl(mMsgList.get(position).getPackageName(), true);
                    } else {//当前开关开启状态
                        holder.aSwitch.setChecked(false);
                        mMsgList.get(position).setStatus(1);
                        NettyManager.getmInstance().sendParentControl(mMsgList.get(position).getPackageName(), false);
                    }
                } else {//当设备断开连接时执行
                    //点击开关获取不到状态
                    holder.aSwitch.setChecked(mMsgList.get(position).getStatus() == 1 ? false : true);

                    // The toast text comes from a string resource, so it follows the app's locale.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.devicenotonline), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

}
