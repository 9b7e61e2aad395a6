package com.callatro.ilife.common.basic;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base screen: binds getLayoutId() as the content view, then lets the subclass set up the
 * binding in createViewBinding(). Subclasses handle their clicks in onClick.
 */
public abstract class BasicActivity<B extends ViewDataBinding> extends SupportActivity implements View.OnClickListener {

    protected B mViewDataBinding;

    protected abstract int getLayoutId();

    protected abstract void createViewBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        createViewBinding();
    }

    @Override
    public void onClick(View v) {
    }
}
