/*
 * Lists the reminders for the scene passed in the intent, loading them from the server into
 * ReminderbeanAdapter; pull-to-refresh reloads them. It also follows a send round trip over
 * EventBus. A ReminderSendEvent shows a progress bar and arms a 5-second timeout on mHandler. A
 * "true" ReminderBackEvent cancels that timeout, and any other reply fires the handler at once.
 * When the handler runs, it hides the bar and calls autoRefresh, which reloads through onRefresh.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.ReminderbeanAdapter;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.ReminderBackEvent;
import com.callatro.ilife.logic.bean.ReminderBean;
import com.callatro.ilife.logic.bean.ReminderSendEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.myPickerDialog;
import com.callatro.ilife.utils.LogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaaksi.pickerview.dialog.IGlobalDialogCreator;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class RemindSelectorActivity extends AppCompatActivity implements OnRefreshListener {
    RecyclerView rlist;
    TextView bbtvTitle;
    RelativeLayout ivBack;
    SmartRefreshLayout Refresh;
    int categoryId;
    ReminderbeanAdapter adapter;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Subscribes to both event types on the main thread; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_remind_selector);
        // Writes static defaults on the picker library classes, so they apply to every picker
        // created afterwards in the process, not only on this screen.
        initDefaultPicker();
        initView();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the value is sent as sceneId on every load.
        categoryId = intent.getIntExtra("categoryId", 0);
        // Concatenating with "" turns a missing title into the text "null" instead of passing null
        // to setText.
        bbtvTitle.setText("" + intent.getStringExtra("title"));
        getreminderContent(categoryId);
        Refresh.setEnableRefresh(true);
        // Load-more is off because the reminder request has no paging; refresh reloads the whole
        // list.
        Refresh.setEnableLoadMore(false);
        Refresh.setOnRefreshListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        rlist = findViewById(R.id.rlist);
        Refresh = findViewById(R.id.Refresh);
        bbtvTitle = findViewById(R.id.bbtv_title);
        ivBack = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
    }

    private void initDefaultPicker() {
        // Three rows are visible and the wheel does not wrap around.
        PickerView.sDefaultVisibleItemCount = 3;
        PickerView.sDefaultItemSize = 50;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sOutTextSize = 18;
        PickerView.sCenterTextSize = 18;
        PickerView.sCenterColor = 0xff000000;
        PickerView.sOutColor = 0xff888888;

        // 20 dp is converted to pixels and used as padding on all four sides of every picker.
        final int padding = Util.dip2px(this, 20);
        BasePicker.sDefaultPaddingRect = new Rect(padding, padding, padding, padding);
        BasePicker.sDefaultPickerBackgroundColor = 0xffffffff;
        BasePicker.sDefaultCanceledOnTouchOutside = false;
        // Every picker dialog is built as a myPickerDialog.
        BasePicker.sDefaultDialogCreator = new IGlobalDialogCreator() {
            @Override
            public IPickerDialog create(Context context) {
                return new myPickerDialog(context);
            }
        };

        DefaultCenterDecoration.sDefaultLineWidth = 1;
        DefaultCenterDecoration.sDefaultLineColor = 0xffcccccc;
        final int lineSpacing = Util.dip2px(this, 10);
        final int lineMargin = Util.dip2px(this, 2);
        // The centre lines are inset 10 dp at the sides and pushed 2 dp outward above and below
        // through the negative margins.
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(lineSpacing, -lineMargin, lineSpacing, -lineMargin);
    }

    /**
     * Sends the scene id, the device mid as deviceUid and the login token; this needs a stored
     * login with a device bean.
     */
    private void getreminderContent(int id) {
        NewLoginInfoBean userinfo = APPDataPersistent.getInstance().getLoginInfoBean();
        final String token =userinfo.getToken();
        String url = Const.GET_REMINDER_LIST;
        StringReqeust reqeust = new StringReqeust(url);
        reqeust.add("sceneId", id);
        reqeust.add("deviceUid", userinfo.getDeviceBean().getMid());
        reqeust.addHeader("token",token);
        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                String backresult = response.getResult();
                // The reply must be a JSON object with a "reminders" array. Each success builds a
                // new adapter and layout manager, so a refresh replaces the whole list.
                JSONObject object = JSON.parseObject(backresult);
                final String lifelist = object.getString("reminders");
                List<ReminderBean>list = JSON.parseArray(lifelist, ReminderBean.class);
                adapter = new ReminderbeanAdapter(RemindSelectorActivity.this,list);
                rlist.setLayoutManager(new LinearLayoutManager(RemindSelectorActivity.this));
                rlist.setAdapter(adapter);
                LogUtil.debug(" getreminderlist" + backresult + " list size" + list.size());
                // The refresh spinner is finished on both success and failure so it never stays
                // spinning.
                Refresh.finishRefresh();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug( "getreminderlist onFailed" + what + error);
                Refresh.finishRefresh();
            }
        });
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Also reached when mHandler calls Refresh.autoRefresh after a send completes or times
        // out.
        getreminderContent(categoryId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReminderBackEvent reminderBackEvent) {
        // "true" confirms the send: the pending timeout is cancelled and the bar is hidden. Any
        // other text is shown as a toast, and the handler runs at once (in place of the pending
        // timeout) to hide the bar and reload.
        if(reminderBackEvent.getMsg().equals("true")){
            closeLoading();
        }else {
            Toast.makeText(this, reminderBackEvent.getMsg(), Toast.LENGTH_SHORT).show();
            // Drops the pending timeout first so the handler runs once now, not a second time 5
            // seconds later.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReminderSendEvent reminderSendEvent) {
        // Each send event shows the bar and arms its own 5-second timeout.
        showLoading();
    }

    // 隐藏进度条并重新刷新列表
    Handler mHandler = new Handler() {@Override public void handleMessage(Message msg) {progressbar.setVisibility(View.GONE);Refresh.autoRefresh();}};

    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
        // If no reply arrives within 5000 ms, the handler hides the bar and reloads. Two sends in
        // a row queue two timeouts.
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    public void closeLoading(){
        // A null token clears every pending message on mHandler, so all timeouts are cancelled.
        mHandler.removeCallbacksAndMessages(null);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
