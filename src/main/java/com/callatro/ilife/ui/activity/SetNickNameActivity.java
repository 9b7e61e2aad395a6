/*
 * Nickname editing screen: it routes the binding's clicks to onClick and hands saving to
 * SetNickNameLogic. Touching outside the window closes it.
 */
package com.callatro.ilife.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivitySetNameBinding;
import com.callatro.ilife.logic.SetNickNameLogic;

public class SetNickNameActivity extends BasicActivity<ActivitySetNameBinding> {

    private SetNickNameLogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        // The logic object is created here, before any click can reach onClick, which calls save
        // on it.
        mLogic = new SetNickNameLogic(this, mViewDataBinding);
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the ok button acts; all other ids are ignored.
        if (i == R.id.ok) {
            mLogic.save();
        }
    }
}
