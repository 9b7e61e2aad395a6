// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a fragment that inflates
// getLayoutId() through data binding and lets the subclass set up the binding in createViewBinding().
package cn.nineox.xframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<T extends ViewDataBinding> extends SupportFragment {

    protected T mViewDataBinding;

    protected abstract int getLayoutId();

    protected abstract void createViewBinding();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        createViewBinding();
        return mViewDataBinding.getRoot();
    }
}
