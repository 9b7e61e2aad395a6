package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityRobotPreviewBinding;

/**
 * Robot preview. While it is open, RobotMindLogic reaches it through getinstance() and hides the
 * loading spinner once the first video frame arrives.
 */
public class RobotPreviewActivity extends BasicActivity<ActivityRobotPreviewBinding> {
    private static Activity activity;

    public static Activity getinstance() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_preview;
    }

    @Override
    protected void createViewBinding() {
        activity = this;
    }

    /** Called from a P2P thread. */
    public void disLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.previewCenterLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
