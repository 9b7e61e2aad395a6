/*
 * Base for screen logic classes. It keeps the activity and binding in protected fields for
 * subclasses and sends their requests through NoHttp's shared request queue.
 */
package com.callatro.ilife.logic;

import android.app.Activity;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.utils.SignUtil;

import com.yanzhenjie.nohttp.NoHttp;

/**
 * Screen logic bound to an activity (or a fragment's activity) and its data binding.
 */
public class BasicLogic<B extends ViewDataBinding> {

    protected Activity mActivity;
    protected B mDataBinding;

    public BasicLogic(Activity activity, B dataBinding) {
        mActivity = activity;
        mDataBinding = dataBinding;
    }

    public BasicLogic(Fragment fragment, B dataBinding) {
        // getActivity() returns null while the fragment is not attached, and that null becomes
        // mActivity.
        this(fragment.getActivity(), dataBinding);
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Each request is queued with what 0; DefaultResponseListener wraps the caller's listener
        // together with the request.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }

    protected String getSign(String source) {
        return SignUtil.getSign(source);
    }
}
