/*
 * Loads the favourite album list using the stored login token and shows it, reloading on
 * pull-to-refresh. getFavouriteAlbum is the single loader: onCreate and onRefresh both call it,
 * its success path swaps in a new adapter, and both of its outcomes close the refresh indicator.
 * Requests go through execute to the shared NoHttp queue.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AlbumBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

/**
 * The user's favourite albums (GET_FAVOURITE_ALBUM). It shares activity_recent_list with
 * RecentListActivity; a tap on an album opens it through FavouritealbumRvAdapter.
 */
public class FavouriteListActivity extends Activity implements OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_list);
        ((TextView) findViewById(R.id.bbtv_title)).setText("My favourites");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used, because the whole list comes in one response.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recentrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getFavouriteAlbum();
    }

    private void getFavouriteAlbum() {
        StringReqeust request = new StringReqeust(Const.GET_FAVOURITE_ALBUM);
        // The token is read from the persisted login on each call, so a newer stored token is used
        // on the next reload.
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                // The response body is parsed as a JSON array of AlbumBean.
                List<AlbumBean> list = JSON.parseArray(result.getResult(), AlbumBean.class);
                // A new adapter replaces the old one on every success instead of updating it.
                recyclerView.setAdapter(new FavouritealbumRvAdapter(FavouriteListActivity.this, list));
                // Called on the first load from onCreate too, where no pull started the refresh.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("favourite album onFailed" + what + error);
                // false marks the refresh as failed. The list keeps whatever adapter it had
                // before.
                mRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getFavouriteAlbum();
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Queues the request with what 0 on NoHttp's global queue. DefaultResponseListener wraps
        // the listener for that one request.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }
}
