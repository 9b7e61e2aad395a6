/*
 * Owns the adapter and its backing list. load fetches a JSON array of identities for a mid and
 * refills the list. onItemClick is the adapter's item presenter callback: it records the tapped
 * row's UserType and updates the select_iv marks. Callers read mid and selected directly.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;
import cn.nineox.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.ListByUserType;
import com.callatro.ilife.logic.bean.UserType;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The identity list shared by the add-device and set-identity screens: loads the identities a device
 * offers (GET_USER_TYPES) into item_user_type rows and keeps the one tapped, marked by select_iv.
 */
class UserTypeChooser implements BaseItemPresenter<ListByUserType> {

    private final Activity mActivity;
    private final RecyclerView mRecyclerView;
    /**
     * Handed to the adapter in the constructor and afterwards only changed in place by load.
     */
    private final List<ListByUserType> mTypes = new ArrayList<>();
    private final BaseBindingAdapter<ListByUserType> mAdapter;
    /** The mid the list was loaded for. */
    String mid;
    /** Null until a row is tapped. */
    UserType selected;

    UserTypeChooser(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mAdapter = new BaseBindingAdapter<>(activity, mTypes, R.layout.item_user_type);
        mAdapter.setItemPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
    }

    void load(String mid) {
        this.mid = mid;
        StringReqeust request = new StringReqeust(Const.GET_USER_TYPES);
        request.add("mid", mid);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        // Queued on NoHttp directly with what 0, because this class is not a BasicLogic and has no
        // execute to go through.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                mTypes.clear();
                // The reply body is parsed as a JSON array of ListByUserType, which replaces any
                // earlier list.
                mTypes.addAll(JSON.parseArray(result.getResult(), ListByUserType.class));
                // Cleared on each successful load, so a choice made from an earlier list is never
                // kept for the new one.
                selected = null;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onItemClick(ListByUserType item, int position) {
        selected = item.getUserType();
        // Only the rows currently attached are updated. The row whose adapter position equals
        // position gets the mark, and every other row gets INVISIBLE, which keeps its space so the
        // layout does not shift.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View row = mRecyclerView.getChildAt(i);
            row.findViewById(R.id.select_iv).setVisibility(
                    mRecyclerView.getChildAdapterPosition(row) == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
