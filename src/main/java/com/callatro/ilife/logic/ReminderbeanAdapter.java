/*
 * Lists a scene's reminders, each row showing its content and time. A tap opens a fresh two-wheel
 * time picker. On confirm, the picker builds the JSON with fastjson, sends it through NettyManager
 * and posts ReminderSendEvent.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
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
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The reminders of one scene. A tap asks for a time and sends the reminder to the robot as pipeline
 * 140003, JSON {id, content, time "HH:mm"}; the robot answers with the same cmd (ReminderBackEvent),
 * as it does for 121001 and 121002.
 */
public class ReminderbeanAdapter extends RecyclerView.Adapter<ReminderbeanAdapter.ViewHolder> {

    private static final int CMD_REMINDER = 140003;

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
                // The reminder for this position is captured per bind, so a recycled row sends the
                // reminder it shows.
                pickTimeAndSend(reminder);
            }
        });
    }

    // hour and minute wheels of the picker RemindSelectorActivity styles; confirm sends the reminder
    private void pickTimeAndSend(final ReminderBean reminder) {
        // The wheels start at the phone's current hour and minute. Wheel items run from 00 to
        // count-1, so a position equals its value: 14:07 selects positions 14 and 7.
        Calendar now = Calendar.getInstance();
        final PickerView hours = wheel(24, now.get(Calendar.HOUR_OF_DAY));
        final PickerView minutes = wheel(60, now.get(Calendar.MINUTE));
        BasePicker picker = new BasePicker(mActivity);
        picker.addPicker(hours);
        picker.addPicker(minutes);
        picker.setOnPickerChooseListener(new BasePicker.OnPickerChooseListener() {
            @Override
            public void onConfirm() {
                JSONObject msg = new JSONObject();
                msg.put("id", reminder.getId());
                msg.put("content", reminder.getContent());
                // Both items are zero-padded strings, so 9:05 is sent as "09:05".
                msg.put("time", hours.getSelectedItem() + ":" + minutes.getSelectedItem());
                NettyManager.getmInstance().demandCMD(CMD_REMINDER, msg.toJSONString());
                // Posted as soon as the message is handed to NettyManager, not when the robot
                // answers.
                EventBus.getDefault().post(new ReminderSendEvent());
            }
        });
        picker.show();
    }

    /**
     * Builds one wheel of count items, formatted %02d with Locale.US so the digits stay ASCII
     * whatever the device locale. Count 24 gives 00..23 and count 60 gives 00..59.
     */
    private PickerView wheel(int count, int selected) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add(String.format(Locale.US, "%02d", i));
        PickerView wheel = new PickerView(mActivity);
        wheel.setItems(items);
        // selected must be below count. The Calendar fields passed in always are, since hours run
        // 0..23 and minutes 0..59.
        wheel.setSelectedPosition(selected);
        return wheel;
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
