/*
 * Hosts the help-and-feedback screen built from activity_feedback. The view-binding hook makes the
 * activity the binding's click listener, builds a FeedbackLogic around the binding and sets the
 * toolbar title. A tap on the commit button then hands off to FeedbackLogic.feedback.
 */
package com.callatro.ilife.ui.activity;

import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityFeedbackBinding;
import com.callatro.ilife.logic.FeedbackLogic;

public class FeedbackActivity extends BasicActivity<ActivityFeedbackBinding> {
    private FeedbackLogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        mLogic = new FeedbackLogic(mViewDataBinding);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("帮助与反馈");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit) {
            mLogic.feedback(this);
        }
    }
}
