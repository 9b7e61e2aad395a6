package com.callatro.ilife.logic;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ReminderBean;
import com.callatro.ilife.logic.bean.ReminderSendEvent;
import com.callatro.ilife.netty.NettyManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The reminders of one scene. A tap asks for a time and sends the reminder to the robot (pipeline
 * 140002, JSON {id, content, time "HH:mm"}); the robot answers with 140003 (ReminderBackEvent).
 */
public class ReminderbeanAdapter extends RecyclerView.Adapter<ReminderbeanAdapter.ViewHolder> {

    private static final int CMD_SEND_REMINDER = 140002;

    private final Activity mActivity;
    private final List<ReminderBean> mReminders;

    public ReminderbeanAdapter(Activity activity, List<ReminderBean> reminders) {
        mActivity = activity;
        mReminders = reminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.reminder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReminderBean reminder = mReminders.get(position);
        holder.content.setText(reminder.getContent());
        holder.time.setText(reminder.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTimeAndSend(reminder);
            }
        });
    }

    private void pickTimeAndSend(final ReminderBean reminder) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (reminder.getTime() != null) {
            String[] hm = reminder.getTime().split(":");
            hour = Integer.parseInt(hm[0]);
            minute = Integer.parseInt(hm[1]);
        }
        new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
                JSONObject msg = new JSONObject();
                msg.put("id", reminder.getId());
                msg.put("content", reminder.getContent());
                msg.put("time", String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                NettyManager.getmInstance().demandCMD(CMD_SEND_REMINDER, msg.toJSONString());
                EventBus.getDefault().post(new ReminderSendEvent());
            }
        }, hour, minute, true).show();
    }

    @Override
    public int getItemCount() {
        return mReminders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
