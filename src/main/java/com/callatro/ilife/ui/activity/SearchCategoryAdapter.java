/*
 * Lists album search results as rows showing the album name and small icon, and opens
 * AlbumActivity for the tapped album. The list reference is shared with whoever passed it in;
 * SearchAllAdapter builds a new instance on each bind. setList swaps the reference without
 * notifying. Each click handler reads the list when it is tapped, using the position captured at
 * bind time.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.SearchAlbumbean;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.UIUtils;

import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	Context mContext;
	private final int HEADER_CONUNT = 7;
	List<SearchAlbumbean> listbean;

	public SearchCategoryAdapter(Context mContext, List<SearchAlbumbean> list) {
		this.listbean = list;
		this.mContext = mContext;
	}

	/**
	 * Replaces the reference only; the caller must trigger a notify for the rows to change.
	 */
	public void setList(List<SearchAlbumbean> list) {
		this.listbean = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(UIUtils.getContext(), R.layout.category_list_item, null);
		return new NormalHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// A null list binds nothing and leaves the holder's views as they were.
		if(listbean==null){
			return;
		}
		int viewtype = getItemViewType(position);
		((NormalHolder) holder).album_tile.setText(listbean.get(position).getName());
		// Loads the small icon through GlideUtils, passing the newloading drawable for both
		// drawable arguments.
		GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), ((NormalHolder) holder).album_iv, mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));

		((NormalHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AlbumActivity.class);
				// mContext is not guaranteed to be an Activity, and starting an activity from a
				// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				// The numeric id becomes a string through + "", so AlbumActivity receives albumid,
				// bigIcon and pagetitle all as string extras.
				bundle.putString("albumid", listbean.get(position).getId() + "");
				bundle.putString("bigIcon", listbean.get(position).getBigIcon());
				bundle.putString("pagetitle", listbean.get(position).getName());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The list must be set to a non-null value, since size() is called on it directly.
		return listbean.size();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so RecyclerView reuses a holder only for the same
		// position.
		return position;
	}

	class NormalHolder extends RecyclerView.ViewHolder {
		ImageView album_iv;
		TextView album_tile;
		TextView album_info;
        LinearLayout item_layout;

		public NormalHolder(View view) {
			super(view);
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			album_iv = (ImageView) view.findViewById(R.id.album_iv);
			album_tile = (TextView) view.findViewById(R.id.album_tile);
			album_info = (TextView) view.findViewById(R.id.album_info);
		}
	}
}
