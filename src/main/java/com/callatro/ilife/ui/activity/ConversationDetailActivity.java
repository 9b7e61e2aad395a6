/*
 * Lists chat lines for the device passed in the intent. Setup registers with EventBus, builds the
 * adapter over mRecords and asks NettyManager for messages. The reply arrives later as a
 * babymindEvent whose lines are appended to the list. The EventBus registration lasts until
 * onDestroy.
 */
package com.callatro.ilife.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nineox.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityConversationDetailBinding;
import com.callatro.ilife.logic.bean.ChatRecordBean;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.babymindEvent;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.netty.NettyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation record with the peer given in Const.EXTRA_DEVICE (its mid is the title): the
 * recent chat lines, pulled over Netty and delivered as babymindEvent.
 */
public class ConversationDetailActivity extends BasicActivity<ActivityConversationDetailBinding> {
    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter must be
     * notified after each change.
     */
    private final List<ChatRecordBean> mRecords = new ArrayList<>();
    private BaseBindingAdapter<ChatRecordBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_detail;
    }

    @Override
    protected void createViewBinding() {
        // Registered before pullmessage is sent, so a reply that arrives quickly is not missed.
        EventBus.getDefault().register(this);
        // The extra must be present, since getMid() is read from it straight away.
        DeviceBean device = (DeviceBean) getIntent().getSerializableExtra(Const.EXTRA_DEVICE);
        mViewDataBinding.toolbarLayout.titleBar.setTitle(device.getMid());
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new BaseBindingAdapter<>(this, mRecords, R.layout.item_conversation_record);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(mAdapter);
        // The arguments are passed as NettyManager defines them. Nothing waits here for the
        // answer; it comes back through onMessageEvent.
        NettyManager.getmInstance().pullmessage(0, 0, 24);
    }

    /**
     * Delivered on the main thread, so mRecords and the adapter are only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(babymindEvent event) {
        // Each event appends to the list, so earlier records stay. Only the content of each
        // chatmsg is kept.
        for (chatmsg msg : event.getMsg()) {
            ChatRecordBean record = new ChatRecordBean();
            record.setContent(msg.getContent());
            mRecords.add(record);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
