/*
 * Shows the caller's scene list by name, one reminderlistlayout row for each, and starts
 * RemindSelectorActivity from mActivity.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.reminderlistbean;
import com.callatro.ilife.ui.activity.RemindSelectorActivity;

import java.util.List;

/**
 * The reminder scenes; a tap opens the scene's reminders (extras categoryId and title).
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * This is the caller's list itself, not a copy. After changing it, the caller must call the
     * adapter's notify methods.
     */
    private final List<reminderlistbean> mScenes;

    public ReminderAdapter(Activity activity, List<reminderlistbean> scenes) {
        mActivity = activity;
        mScenes = scenes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.reminderlistlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final reminderlistbean scene = mScenes.get(position);
        holder.name.setText(scene.getName());
        // A new listener is set on each bind and captures the scene at that position, so a
        // recycled row always opens the scene it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RemindSelectorActivity.class);
                intent.putExtra("categoryId", scene.getId());
                intent.putExtra("title", scene.getName());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mScenes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree each time.
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
