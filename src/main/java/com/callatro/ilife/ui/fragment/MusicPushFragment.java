package com.callatro.ilife.ui.fragment;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicFragment;
import com.callatro.ilife.databinding.MusicPushFragmentBinding;
import com.callatro.ilife.logic.MusicPushLogic;

/**
 * Content tab: banner, category grid and category rows, all run by MusicPushLogic.
 */
public class MusicPushFragment extends BasicFragment<MusicPushFragmentBinding> {
    private MusicPushLogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.music_push_fragment;
    }

    @Override
    protected void createViewBinding() {
        mLogic = new MusicPushLogic(this, mViewDataBinding);
        mLogic.getbanner();
        mLogic.pullHomePage();
        mLogic.initRv();
    }
}
