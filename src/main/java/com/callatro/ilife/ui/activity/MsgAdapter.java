/*
 * Shows a list of chatmsg items as chat rows, each inflated from msg_item with a left and a right
 * bubble. onBindViewHolder shows the row's timestamp only when the message asks for it, then shows
 * one bubble based on the type. Left rows take their avatar from the message's iden string, and
 * right rows take it from the user type key of the logged-in device, so every right row shares one
 * avatar. For type 2 rows, the adapter reads a stored online flag and, when it shows offline,
 * displays a status icon that resends the message when tapped and the flag is online again.
 */
package com.callatro.ilife.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.utils.DateUtil;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    /**
     * Formats as weekday name, dd/MM/yyyy, 12-hour time and AM/PM marker in the default locale,
     * e.g. "Mon 05/03/2020 3:07 PM".
     */
    public  final DateFormat sSimpleDateFormat = new SimpleDateFormat("E dd/MM/yyyy h:mm a");
    private long mCurrentTime;
    /**
     * Stored by reference, so callers that change the list must notify the adapter for the rows to
     * update.
     */
    private final List<chatmsg> mMsgList;

    /**
     * Caches the views of one row so they are looked up only when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView leftMsg;
        TextView rightMsg;
        ImageView righticon;
        ImageView  lefticon;
        ImageView  user_status;
        TextView msg_time;
        public ViewHolder(View view){
            super(view);
            leftLayout=(LinearLayout) view.findViewById(R.id.left_layout);
            rightLayout=(LinearLayout) view.findViewById(R.id.right_layout);
            leftMsg=(TextView) view.findViewById(R.id.left_msg);
            rightMsg=(TextView) view.findViewById(R.id.right_msg);
            righticon=  (ImageView) view.findViewById(R.id.right_icon);
            lefticon =(ImageView) view.findViewById(R.id.left_icon);
            user_status=(ImageView) view.findViewById(R.id.usr_status);
            msg_time =(TextView)view.findViewById(R.id.msg_time);
        }
    }
    public MsgAdapter(List<chatmsg> msgList) {
        mMsgList = msgList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        chatmsg msg = mMsgList.get(position);
        LogUtil.debug("onBindViewHolder" + DateUtil.formatDate(msg.getTime()));
        // Rows are recycled, so visibility is set in both branches; otherwise a timestamp could
        // linger from an earlier message.
        if (msg.getShowTime()) {
            holder.msg_time.setVisibility(View.VISIBLE);
            holder.msg_time.setText(sSimpleDateFormat.format(Long.valueOf(msg.getTime())));
        }else {
            holder.msg_time.setVisibility(View.GONE);
        }
        // Type 0 is shown on the left; types 1 and 2 are shown on the right, 2 being a message sent by the user
        if (msg.getType() == 0) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftMsg.setText(msg.getContent());
            // An iden that matches none of these strings leaves the icon as it was, which on a
            // recycled row may be an earlier message's avatar.
            if (msg.getIden().equals("IDEN_ROBOT")) {
                holder.lefticon.setBackgroundResource(R.drawable.touxiangx);
            } else if (msg.getIden().equals("IDEN_BABY")) {
                holder.lefticon.setBackgroundResource(R.drawable.baby2x);
            } else if (msg.getIden().equals("IDEN_DAD")) {
                holder.lefticon.setBackgroundResource(R.drawable.baba);
            } else if (msg.getIden().equals("IDEN_MOM")) {
                holder.lefticon.setBackgroundResource(R.drawable.mama);
            } else if (msg.getIden().equals("IDEN_DAD_GRANDPA")) {
                holder.lefticon.setBackgroundResource(R.drawable.yeye);
            } else if (msg.getIden().equals("IDEN_DAD_GRANDMA")) {
                holder.lefticon.setBackgroundResource(R.drawable.nainai);
            } else if (msg.getIden().equals("IDEN_MOM_GRANDPA")) {
                holder.lefticon.setBackgroundResource(R.drawable.waigong);
            } else if (msg.getIden().equals("IDEN_MOM_GRANDMA")) {
                holder.lefticon.setBackgroundResource(R.drawable.waipo);
            }
        } else if (msg.getType() == 1 || msg.getType() == 2) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightMsg.setText(msg.getContent());
            if (msg.getType() == 2) {
                // Any stored value containing "ON" counts as online; the default "OLE_OFFLINE"
                // does not contain it, so a missing value counts as offline.
                String babystatus =   (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                if (babystatus.contains("ON")) {
                    holder.user_status.setVisibility(View.GONE);
                } else {
                    // This toast shows on every bind of an offline type-2 row, including when the
                    // row scrolls back into view.
                    Toast.makeText(PluginAPP.getInstance(),"宝宝不在线,发送失败",Toast.LENGTH_SHORT).show();
                    holder.user_status.setVisibility(View.VISIBLE);
                    holder.user_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is read again at tap time. If it is online, the same
                            // content is pushed again and this row's icon is hidden; otherwise
                            // only a toast is shown.
                            String babystatus = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                            if (babystatus.contains("ON")) {
                                NettyManager.getmInstance().pushchat("dad", msg.getContent());
                                holder.user_status.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(PluginAPP.getInstance(),"宝宝不在线,重新发送失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            } else {
                // Type 1 rows hide the status icon, since the holder may have been used for an
                // offline type-2 row before.
                holder.user_status.setVisibility(View.GONE);
            }
            LogUtil.debug("iden "+APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey());
            // The key is read from the stored login bean for every right-hand row; a key that
            // matches none of these values falls back to the shebeitx_n drawable.
            if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("grandfather")) {
                holder.righticon.setBackgroundResource(R.drawable.waigong);
            } else if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("grandpa")) {
                holder.righticon.setBackgroundResource(R.drawable.yeye);
            } else if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("grandmother")) {
                holder.righticon.setBackgroundResource(R.drawable.waipo);
            } else if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("grandma")) {
                holder.righticon.setBackgroundResource(R.drawable.nainai);
            } else if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("dad")) {
                holder.righticon.setBackgroundResource(R.drawable.baba);
            } else if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey().equals("mother")) {
                holder.righticon.setBackgroundResource(R.drawable.mama);
            } else {
                holder.righticon.setBackgroundResource(R.drawable.shebeitx_n);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the shared list, so it reflects changes once the
        // adapter is notified.
        return mMsgList.size();
    }
}
