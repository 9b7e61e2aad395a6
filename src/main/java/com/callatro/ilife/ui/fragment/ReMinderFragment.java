/*
 * Shows the reminder list fetched from the server. createViewBinding only installs a
 * LinearLayoutManager, and each hidden-to-shown change calls getreminderContent. That method sends
 * a token-authenticated string request through NoHttp's queue. On success it parses the response's
 * scenes array into beans and installs a new adapter; failures are only logged.
 */
package com.callatro.ilife.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicFragment;
import com.callatro.ilife.databinding.FragmentReMinderBinding;
import com.callatro.ilife.logic.ReminderAdapter;
import com.callatro.ilife.logic.bean.reminderlistbean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

public class ReMinderFragment extends BasicFragment<FragmentReMinderBinding> {

    /**
     * Replaced by a new instance on every successful fetch rather than updated in place.
     */
    ReminderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_re_minder;
    }

    @Override
    protected void createViewBinding() {
        // No data is requested here, so the list stays empty until the first fetch.
        mViewDataBinding.recycleview.setLayoutManager(new LinearLayoutManager(_mActivity));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown fetches, so a hide never triggers a request.
        if (!hidden) {
            getreminderContent();
        }
    }

    private void getreminderContent() {
        // The token comes from the persisted login and is sent as a request header, not as a
        // parameter.
        String mToken = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_REMINDER_CONTENT);
        request.addHeader("token", mToken);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                String response = result.getResult();
                JSONObject jsonObject = JSON.parseObject(response);//JSON字符串转json对象
                // The body is an object whose scenes field holds a JSON array. It is read as a
                // string and parsed a second time into reminderlistbean items.
                String scenes = jsonObject.getString("scenes");
                List<reminderlistbean> list = JSON.parseArray(scenes, reminderlistbean.class);
                adapter = new ReminderAdapter(_mActivity, list);
                // Setting a new adapter discards the previous list, so each fetch fully replaces
                // what is shown.
                mViewDataBinding.recycleview.setAdapter(adapter);
                LogUtil.debug(" getreminderContent" + response);
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                LogUtil.debug("getreminderContent onFailed" + what + message);
            }
        });
    }

    /**
     * Queues the request with what code 0, wrapped in a DefaultResponseListener built from the
     * request and the given listener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> resultListener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, resultListener));
    }
}
