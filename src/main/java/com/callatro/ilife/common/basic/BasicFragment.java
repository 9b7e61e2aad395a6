/*
 * Inflates the subclass's layout through data binding in onCreateView, hands the binding to
 * createViewBinding, and returns its root view.
 */
package com.callatro.ilife.common.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment: inflates getLayoutId() through data binding, then lets the subclass set up the
 * binding in createViewBinding().
 */
public abstract class BasicFragment<B extends ViewDataBinding> extends SupportFragment implements View.OnClickListener {

    protected B mViewDataBinding;

    protected abstract int getLayoutId();

    protected abstract void createViewBinding();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached to container here; the fragment manager adds the returned view.
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // mViewDataBinding is already set when createViewBinding runs.
        createViewBinding();
        return mViewDataBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
    }
}
