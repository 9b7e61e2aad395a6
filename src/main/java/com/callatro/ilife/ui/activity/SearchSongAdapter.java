/*
 * Lists program search results with their name and duration, and on a tap pushes the chosen
 * program to PlaypushActivity as a one-item playlist. Each tap copies the fields of the
 * SearchSongbean into a new Songlistbean, then sends it both as a Serializable list and as JSON.
 * The launch happens only when the stored IsOnline preference contains "ON"; otherwise a toast is
 * shown. The list comes from the constructor, where SearchAllAdapter passes its own, and setList
 * replaces it without notifying.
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

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.SearchSongbean;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	Context mContext;
	private final int HEADER_CONUNT = 7;
	List<SearchSongbean> listbean;

	public SearchSongAdapter(Context mContext, List<SearchSongbean> list) {
		this.listbean = list;
		this.mContext = mContext;
	}

	public void setList(List<SearchSongbean> list) {
		this.listbean = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(UIUtils.getContext(), R.layout.search_song_item, null);
		return new NormalHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewtype = getItemViewType(position);
        if(listbean==null){
            return;
        }
		((NormalHolder) holder).song_name.setText(listbean.get(position).getProgramName());
		((NormalHolder) holder).shijian.setText(DateUtil.secToMMss(Integer.parseInt(listbean.get(position).getDuration()+"000")));

		((NormalHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PlaypushActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				// Field-by-field copy, in which the numeric album id, duration and id are passed
				// as strings through + "".
				Songlistbean bean = new Songlistbean();
				List<Songlistbean> dataset = new ArrayList<>();
				bean.setUrl(listbean.get(position).getUrl());
				bean.setThridProgramId(listbean.get(position).getThridProgramId());
				bean.setChannelId(listbean.get(position).getChannelId());
				bean.setAlbumName(listbean.get(position).getAlbumName());
				bean.setAlbumId(listbean.get(position).getAlbumId() + "");
				bean.setDuration(listbean.get(position).getDuration() + "");
				bean.setProgramName(listbean.get(position).getProgramName());
				bean.setId(listbean.get(position).getId() + "");
				bean.setPlaybackMode(listbean.get(position).getPlaybackMode());
				dataset.add(bean);
				// The playlist holds one entry, so position is 0; the same list goes as a
				// Serializable under songlist and as a JSON string under songurl.
				intent.putExtra("songlist", (Serializable) dataset);
				intent.putExtra("position", 0);
				intent.putExtra("albumgbg", listbean.get(position).getBigIcon());
				intent.putExtra("songurl", JSON.toJSONString(dataset));
                // The default OLE_OFFLINE contains no "ON", so a missing preference counts as
                // offline and only the toast is shown.
                String isoffline_onlie = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                if (isoffline_onlie.contains("ON")) {
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, R.string.offonline_not_push, Toast.LENGTH_LONG).show();


                }
			}
		});
	}

	@Override
	public int getItemCount() {
		// listbean must be non-null here, even though onBindViewHolder checks it.
		return listbean.size();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	class NormalHolder extends RecyclerView.ViewHolder {
		TextView song_name;
		LinearLayout item_layout;
		TextView shijian;

		public NormalHolder(View view) {
			super(view);
			song_name = (TextView) view.findViewById(R.id.song_name);
			item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			shijian = (TextView) view.findViewById(R.id.shijian);
		}
	}
}
