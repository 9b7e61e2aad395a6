// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a RecyclerView adapter
// that inflates one data-binding item layout per row and sets its variables data, position and itemP.
package cn.nineox.xframework.base.adapter.databinding.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

// The variable ids are the app's: data binding numbers every module's variables with the app's BR.
import com.callatro.ilife.BR;

import java.util.List;

public class BaseBindingAdapter<T> extends RecyclerView.Adapter<BaseBindingAdapter.BindingViewHolder> {
    private final LayoutInflater mInflater;
    private final List<T> mDatas;
    private final int mLayoutId;
    private BaseItemPresenter<T> mItemPresenter;

    /** datas stays the caller's list: change it, then call notifyDataSetChanged(). */
    public BaseBindingAdapter(Context context, List<T> datas, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public void setItemPresenter(BaseItemPresenter<T> itemPresenter) {
        mItemPresenter = itemPresenter;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder(DataBindingUtil.inflate(mInflater, mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        holder.binding.setVariable(BR.data, mDatas.get(position));
        holder.binding.setVariable(BR.position, position);
        holder.binding.setVariable(BR.itemP, mItemPresenter);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
