/*
 * Shows a list of strings as rows with a text and a shanchu area, and forwards taps to an
 * RvItemOnclickListener. updata replaces the list and notifies in one step. Taps are reported only
 * once a listener has been set; until then they are ignored.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.utils.UIUtils;

import java.util.List;

public class SearchRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	Context mContext;
	List<String> datas;

	public SearchRvAdapter(Context mContext, List<String> list) {
		this.datas = list;
		this.mContext = mContext;
	}
	public void updata(List<String> list){
		this.datas = list;
		notifyDataSetChanged();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(UIUtils.getContext(), R.layout.historylist_item, null);
		return new NormalHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int viewtype = getItemViewType(position);
		((NormalHolder) holder).tv_songname.setText(datas.get(position));
		((NormalHolder) holder).shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mRvItemOnclickListener!=null){
					mRvItemOnclickListener.RvItemOnclick(position,view);
				}
			}
		});
		((NormalHolder) holder).his_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mRvItemOnclickListener!=null){
					mRvItemOnclickListener.RvItemOnclick(position,view);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// datas must not be null, because the constructor and updata store it as given and size()
		// is called on it.
		return datas.size();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so a holder is reused only for the same position.
		return position;
	}
	RvItemOnclickListener mRvItemOnclickListener;

	class NormalHolder extends RecyclerView.ViewHolder {
		TextView tv_songname;
		RelativeLayout shanchu;
		LinearLayout his_item;

		public NormalHolder(View view) {
			super(view);
			tv_songname = (TextView) view.findViewById(R.id.tv_songname);
			shanchu = (RelativeLayout) view.findViewById(R.id.shanchu);
			his_item = (LinearLayout) view.findViewById(R.id.his_item);
		}
	}
    public void setRvItemOnclickListener(RvItemOnclickListener rvItemOnclickListener){
		this.mRvItemOnclickListener = rvItemOnclickListener;
	}
	public interface RvItemOnclickListener{
		void RvItemOnclick(int position,View view);
	}
}
