package com.callatro.ilife.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityChatBinding;
import com.callatro.ilife.logic.bean.babymindEvent;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Family chat with the robot: the same message flow as RobotmindActivity's chat tab. Messages
 * arrive as babymindEvent after a pull; pulling down loads older ones.
 */
public class mychatActivity extends BasicActivity<ActivityChatBinding> implements OnRefreshListener {
    private final List<chatmsg> msgList = new ArrayList<>();
    private MsgAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void createViewBinding() {
        EventBus.getDefault().register(this);
        mViewDataBinding.toolbarLayout.titleBar.setTitle(getString(R.string.babymind));
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewDataBinding.refreshLayout.setEnableLoadMore(false);
        mViewDataBinding.refreshLayout.setOnRefreshListener(this);
        mViewDataBinding.msgRecycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(msgList);
        mViewDataBinding.msgRecycleView.setAdapter(adapter);
        mViewDataBinding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mViewDataBinding.inputText.getText().toString();
                if (!"".equals(content)) {
                    msgList.add(new chatmsg("mobile", content, 2, System.currentTimeMillis(), false));
                    adapter.notifyItemInserted(msgList.size() - 1);
                    mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size() - 1);
                    mViewDataBinding.inputText.setText("");
                    // Shown either way; MsgAdapter marks it unsent (with a resend tap) while offline.
                    String isOnline = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (isOnline.contains("ON")) {
                        NettyManager.getmInstance().pushchat(APPDataPersistent.getInstance().getLoginInfoBean()
                                .getDeviceBean().getUserType().getKey(), content);
                    }
                }
            }
        });
        NettyManager.getmInstance().pullmessage(0, 0, 24);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        NettyManager.getmInstance().pullmessage(1, 0, 24);
        // Ends the spinner even if no reply comes.
        refreshLayout.finishRefresh(1000);
    }

    /** Older history (before lastestVersion) goes on top, new messages at the end. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(babymindEvent event) {
        if (event.getTime() < (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L)) {
            for (chatmsg msg : event.getMsg()) {
                msgList.add(0, msg);
            }
            adapter.notifyDataSetChanged();
        } else {
            int start = msgList.size();
            msgList.addAll(event.getMsg());
            adapter.notifyItemRangeInserted(start, msgList.size() - start);
            mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size() - 1);
        }
        mViewDataBinding.refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
