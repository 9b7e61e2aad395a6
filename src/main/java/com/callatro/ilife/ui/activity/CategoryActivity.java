/*
 * Shows the child categories of one parent. It reads labelId, parentId and title from the
 * launching intent's extras and requests the children from Const.GET_LABLE_CHILD with the stored
 * login token. It parses the JSON array into AlbumBean items and only then builds the RecyclerView
 * with a CategoryRvAdapter. The list stays empty until that response arrives, and on failure only
 * a debug log is written.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.callatro.ilife.logic.bean.AlbumBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

public class CategoryActivity extends Activity {
    RecyclerView categoryrvv;
    TextView bbtv_title;
    RelativeLayout icback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed and the status and navigation bars are made translucent before
        // setContentView, since window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_category);
        // Must run before getlabel and setText, which use the views it looks up.
        initView();
        Bundle extras = getIntent().getExtras();
        // getInt gives 0 when a key is missing.
        int labelId = extras.getInt("labelId");
        int parentId = extras.getInt("parentId");
        getlabel(labelId, parentId);
        bbtv_title.setText(extras.getString("title"));
        icback = findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        categoryrvv = (RecyclerView) findViewById(R.id.categoryrvv);
        bbtv_title = findViewById(R.id.bbtv_title);
    }

    private void initRv(List<AlbumBean> listbean) {
        CategoryRvAdapter categoryRvAdapter = new CategoryRvAdapter(this, listbean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        categoryrvv.setLayoutManager(linearLayoutManager);

        categoryrvv.setAdapter(categoryRvAdapter);
    }

    /**
     * Only parentId is sent to the server, and labelId appears just in the debug log. The request
     * goes onto NoHttp's queue, so this returns before the list is filled.
     */
    public void getlabel(int labelId, int parentId) {
        NewLoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        long time = System.currentTimeMillis();
        String token = bean.getToken();
        StringReqeust stringReqeust = new StringReqeust(Const.GET_LABLE_CHILD);
        stringReqeust.add("parentId", parentId);
        LogUtil.debug("label" + labelId + "parentId" + parentId);
        stringReqeust.addHeader("token", token);
        execute(stringReqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                // The body is parsed as a JSON array of AlbumBean, and each successful response
                // installs a new adapter and layout manager.
                List<AlbumBean> listbean = JSON.parseArray(response.getResult(), AlbumBean.class);
                initRv(listbean);
            }

            @Override
            public void onFailed(int what, String url) {
                super.onFailed(what, url);
                LogUtil.debug("推送验证 onFinish" + what + url);
            }
        });
    }

    /**
     * Adds the request to NoHttp's shared queue with what fixed at 0, wrapping the listener in a
     * DefaultResponseListener tied to that request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }
}
