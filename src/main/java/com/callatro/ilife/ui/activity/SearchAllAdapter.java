/*
 * Drives the combined search result list: a two-row outer RecyclerView whose rows each hold a
 * nested RecyclerView, with row 0 filled by a SearchCategoryAdapter over the album results and row
 * 1 by a SearchSongAdapter over the program results. Callers set both lists through the setters
 * and then call notifyDataSetChange to rebind. Each bind builds a fresh inner adapter from the
 * list held at that moment. The see-more area of each row reports to the registered
 * OnItemClickListener through MoreAlbum or MoreSong.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.SearchAlbumbean;
import com.callatro.ilife.logic.bean.SearchSongbean;
import com.callatro.ilife.utils.UIUtils;

import java.util.List;

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	Context mContext;
	/**
	 * Album results for row 0; while null, row 0 is bound without an inner adapter or a see-more
	 * handler.
	 */
	List<SearchAlbumbean> listbean;
	/**
	 * Program results for row 1; while null, row 1 is bound without an inner adapter or a see-more
	 * handler.
	 */
	List<SearchSongbean> songbeen;

	private OnItemClickListener mOnItemClickLitener;
	/**
	 * MoreAlbum is fired from the see-more view of row 0 and MoreSong from that of row 1, in each
	 * case only when a listener has been set.
	 */
	public interface OnItemClickListener{
		void MoreSong();
		void MoreAlbum();
		void onItemLongClick(View view, int position);
		void onItemClick(View view, int position);
	}
	public SearchAllAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Stores the reference without copying or notifying; follow with notifyDataSetChange so row 0
	 * rebuilds its inner adapter.
	 */
	public void setAlbumlist(List<SearchAlbumbean> list) {
		listbean = list;
	}
	public void setSonglist(List<SearchSongbean> list) {
		songbeen = list;
	}

	private final int HEADER0 = 0;
	private final int HEADER1 = 1;
	private final int HEADER2 = 2;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type inflates the same search_zhonghe layout; the rows differ only in what
		// onBindViewHolder puts into it.
		View view = View.inflate(UIUtils.getContext(), R.layout.search_zhonghe, null);
		return new NormalHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewtype=getItemViewType(position);
		if(viewtype==HEADER0) {
			//专辑
            if(listbean==null){
                return;
            }
			// A new inner adapter and layout manager are created on every bind, so a rebind after
			// setAlbumlist shows the new list.
			SearchCategoryAdapter albumAdapter = new SearchCategoryAdapter(mContext,listbean);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			((NormalHolder) holder).rv.setLayoutManager(layoutManager);
			((NormalHolder) holder).rv.setAdapter(albumAdapter);
			((NormalHolder) holder).seemore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mOnItemClickLitener!=null){
						mOnItemClickLitener.MoreAlbum();
					}
				}
			});
		}else if(viewtype==HEADER1){
		//节目
            if(songbeen==null){
                return;
            }
            SearchSongAdapter songAdapter = new SearchSongAdapter(mContext, songbeen);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            ((NormalHolder) holder).rv.setLayoutManager(layoutManager);
            ((NormalHolder) holder).rv.setAdapter(songAdapter);
			((NormalHolder) holder).tvTitle.setText("节目");
			((NormalHolder) holder).seemore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mOnItemClickLitener!=null){
						mOnItemClickLitener.MoreSong();
					}				}
			});
		}else if(viewtype==HEADER2){
		//视频
			((NormalHolder) holder).tvTitle.setText("视频");
		}




	}
	public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener){
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	/**
	 * Public wrapper over notifyDataSetChanged; it rebinds both rows, which recreates their inner
	 * adapters from the current lists.
	 */
	public void  notifyDataSetChange(){
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public int getItemCount() {
		// Fixed at two rows, position 0 for albums and position 1 for programs, whether or not
		// either list is set or empty.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps position to type: 0 gives HEADER0, 1 gives HEADER1, 2 gives HEADER2, and any other
		// position falls back to HEADER0.
		if (position == 0) {
			return HEADER0;
		}else if (position==1){
			return HEADER1;
		}else if (position==2){
			return HEADER2;
		}
		return HEADER0;
	}

	class NormalHolder extends RecyclerView.ViewHolder {

		RecyclerView rv;
		TextView tvTitle;
		RelativeLayout seemore;
		public NormalHolder(View view) {
			super(view);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			rv = (RecyclerView) view.findViewById(R.id.rv);
			seemore = (RelativeLayout) view.findViewById(R.id.seemore);

		}
	}
}
