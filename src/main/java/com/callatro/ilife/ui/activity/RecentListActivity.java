/*
 * Shows a device's recently played items, fetched page by page from the server and displayed
 * through RecentRvAdapter. onCreate sets up the refresh layout, back button and list, then loads
 * page 0. Load-more moves the page counter forward and pull-to-refresh moves it back, never below
 * zero. Each successful reply replaces the adapter's whole list rather than appending to it. The
 * reply is parsed into Songlistbean items, and its raw JSON is also handed to the adapter.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.logic.bean.recentBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class RecentListActivity extends Activity implements OnRefreshListener, OnRefreshLoadMoreListener {
    RecyclerView recyclerView;
    RecentRvAdapter rvAdapter;
    List<recentBean> recentbean = new ArrayList<>();
    List<Songlistbean> listbean = new ArrayList<>();
    TextView bbtv_title;
    RelativeLayout icback;
    private RefreshLayout mRefreshLayout;
    LinearLayout albumlayout;
    private String songurl;
    /**
     * Zero-based page counter sent as "start" on every request; onLoadMore and onRefresh change it
     * before each reload.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_recent_list);

        mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        mRefreshLayout.setEnableLoadMore(true);//启用加载更多
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        albumlayout= findViewById(R.id.collectionlayout);
        albumlayout.setVisibility(View.GONE);
        bbtv_title = findViewById(R.id.bbtv_title);
        bbtv_title.setText("最近播放");
        icback = findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recentrv);
        // initRv must run before the first load, because the success callback writes into
        // rvAdapter and would fail if it were still null.
        initRv();
        getRecentSongs(page);
    }

    private void initRv() {
        // The adapter starts with the empty listbean list, so no rows appear until the first reply
        // arrives.
        rvAdapter = new RecentRvAdapter(RecentListActivity.this, listbean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecentListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rvAdapter);
    }

    /**
     * Reads the token and device mid from the persisted login info, so a login with a device bound
     * is required or this throws before any request is made.
     */
    private void getRecentSongs(int pageindex) {
        NewLoginInfoBean userinfo = APPDataPersistent.getInstance().getLoginInfoBean();
        final String token =userinfo.getToken();
        String url = Const.GET_DEVICE_RECORD;
        StringReqeust reqeust = new StringReqeust(url);
        reqeust.add("mid", userinfo.getDeviceBean().getMid());
        // The page counter is sent as is and is not multiplied by the page size; for example, page
        // 2 sends start=2 with size=8.
        reqeust.add("start", pageindex);
        reqeust.add("size", 8);
        reqeust.addHeader("token", token);

        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

                songurl = response.getResult();
               LogUtil.debug( "推送验证 getAlbumData" + songurl);
                // The body must be a JSON array. The parsed list becomes the new listbean and the
                // adapter's list, so rows from earlier pages are dropped.
                listbean = JSON.parseArray(songurl, Songlistbean.class);
                rvAdapter.setList(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug( "推送验证 收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Queues the request with what=0 on NoHttp's shared queue, wrapped in DefaultResponseListener
     * so that the given listener receives onSucceed or onFailed.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page = page + 1;
        getRecentSongs(page);
        // Ends the load-more animation after 500 ms whether or not the request has returned yet.
        mRefreshLayout.finishLoadMore(500);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 下拉刷新回到上一页，最小为第0页
        page = page - 1;
        // Clamps the counter so that a refresh on page 0 goes 0 to -1 and back to 0, which simply
        // reloads page 0.
        if (page <= 0) {
            page = 0;
        }
        getRecentSongs(page);
        mRefreshLayout.finishRefresh(500);
    }
}
