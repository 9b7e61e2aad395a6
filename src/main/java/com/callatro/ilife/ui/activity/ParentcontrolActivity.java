/*
 * Shows a parental-control screen. It loads a list of apps with their status from a server into a
 * pull-to-refresh list, and offers volume and brightness seek bars, a five-choice inactivity radio
 * group and a master switch. Each control restores its last value from shared preferences at start
 * and saves its new value there when changed. The seek bars and radio group also send a numeric
 * command code with the value through NettyManager. The app list is fetched off the main thread
 * and handed back to the main thread before the adapter redraws, and the activity stays registered
 * with EventBus while it is alive.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nineox.xframework.core.weiget.TitleBar;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.ParentAdapter;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.ParentBean;
import com.callatro.ilife.logic.bean.ParentControlEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentcontrolActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, OnRefreshListener {
    RelativeLayout icback;
    Activity activity;
    private RecyclerView mRecyclerView;
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    TextView tvDate, tvTime;
    TitleBar topbar;
    TextView brightnessTv, volumeTv;
    Switch parentSwitch;
    SeekBar brightnessseekbar;
    SeekBar volumeseekbar;
    RadioGroup closeTimeChoseView;
    RadioButton oneBox, twoBox, threeBox, fourBox, fiveBox;
    RelativeLayout emyptlayout;
    private RecyclerView msgRecyclerView;
    /**
     * The same list instance is handed to ParentAdapter, so it is only changed on the main thread,
     * and each change is followed by notifyDataSetChanged.
     */
    private final List<ParentBean> msgList = new ArrayList<>();

    private ParentAdapter adapter;
    SmartRefreshLayout swp;
    private RefreshLayout mRefreshLayout;
    /**
     * Filled once by setUpTimes from the current clock; month is already shifted to 1–12.
     */
    private int year, month, day, hour, minute;
    /**
     * Only reset to 0 by cleadata.
     */
    int timeSum;
    RelativeLayout bbRZbutton;
    private EditText inputText;
    private Button send;
    ImageView onlinestatus;
    /**
     * Preference keys: each init method reads its key at start, and the matching listener writes
     * the new value back under the same key.
     */
    String volumekey = "parent_volume";
    String brightnesskey = "parent_brightness";
    String inactivekey = "parent_inactive";
    String switchkey = "parent_swtich";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 状态栏和导航栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // setContentView has to come after requestWindowFeature, because the platform only accepts
        // window features before content is set.
        setContentView(R.layout.activity_parent);
        // Binds the fields that the later steps use, including swp at the refresh setup, so it
        // must run before them or they would hit null views.
        initView();

            icback = (RelativeLayout) findViewById(R.id.iv_back);
            icback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        // Paired with unregister in onDestroy; the registration is what lets onMessageEvent
        // receive ParentControlEvent posts.
        EventBus.getDefault().register(this);


        activity = this;
        emyptlayout = (RelativeLayout) findViewById(R.id.no_data);
        msgRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        msgRecyclerView.setLayoutManager(layoutManager);
        adapter = new ParentAdapter(this, msgList);
        msgRecyclerView.setAdapter(adapter);
        // Returning false leaves every touch unconsumed, so the list still scrolls and its items
        // still get taps.
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Only pull-down refresh is used, and each pull reloads the whole list through onRefresh.
        swp.setEnableLoadMore(false);
        swp.setOnRefreshListener(this);

        // Starts the server load and its loading dialog first, so the local controls below are set
        // up while the request is in flight.
        parentControl();

        setUpTimes();
        initCloseTime();
        initvolume();
        initbrigheness();
        initSwitch();

    }

    private void initView(){
        brightnessTv = (TextView) findViewById(R.id.brightness_tv);
        brightnessseekbar = (SeekBar)findViewById(R.id.brightnessseekbar);
        volumeTv = (TextView) findViewById(R.id.volume_tv);
        volumeseekbar = (SeekBar)findViewById(R.id.volumeseekbar);
        oneBox = (RadioButton) findViewById(R.id.one_box);
        twoBox = (RadioButton) findViewById(R.id.two_box);
        threeBox = (RadioButton) findViewById(R.id.three_box);
        fourBox = (RadioButton) findViewById(R.id.four_box);
        fiveBox = (RadioButton) findViewById(R.id.five_box);

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);

        closeTimeChoseView = (RadioGroup) findViewById(R.id.close_time_chose_view);

        parentSwitch = (Switch) findViewById(R.id.s_v);

        swp = (SmartRefreshLayout)findViewById(R.id.swp);
    }

    private void initSwitch() {
        // Defaults to true when no state has been saved, so the controls start enabled on first
        // use.
        boolean isV = (boolean)SharedPreferencesUtils.getParam(ParentcontrolActivity.this,switchkey,true);
        parentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enables or disables both seek bars and all five radio buttons together, then
                // saves the new switch state in either branch.
                if (isChecked) {
                    volumeseekbar.setEnabled(true);
                    brightnessseekbar.setEnabled(true);
                    oneBox.setEnabled(true);
                    twoBox.setEnabled(true);
                    threeBox.setEnabled(true);
                    fourBox.setEnabled(true);
                    fiveBox.setEnabled(true);
                    SharedPreferencesUtils.setParam(ParentcontrolActivity.this,switchkey,isChecked);

                } else {
                    volumeseekbar.setEnabled(false);
                    brightnessseekbar.setEnabled(false);
                    oneBox.setEnabled(false);
                    twoBox.setEnabled(false);
                    threeBox.setEnabled(false);
                    fourBox.setEnabled(false);
                    fiveBox.setEnabled(false);
                    SharedPreferencesUtils.setParam(ParentcontrolActivity.this,switchkey,isChecked);
                }

            }
        });
        // Set after the listener is attached, so when the stored state differs from the switch's
        // current state, the listener applies the matching enabled state.
        parentSwitch.setChecked(isV);

    }

    private void initMsgs() {
        // Asks NettyManager to pull messages with the fixed arguments 0, 0 and 8.
        NettyManager.getmInstance().pullmessage(0, 0, 8);
    }

    public void initbrigheness() {


        brightnessseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Brightness progress is shown as a percent unchanged, e.g. progress 40 shows
                // "40%".
                brightnessTv.setText(seekBar.getProgress() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Clamps a negative value to 0 before it is sent or saved.
                if (progress < 0) {
                    progress = 0;
                    seekBar.setProgress(0);
                }
                // Sent only when the user lets go, so a drag produces one command with code 130014
                // and the final value as text, not one per step.
                NettyManager.getmInstance().demandCMD(130014, progress + "");
                brightnessTv.setText(seekBar.getProgress() + "%");
                SharedPreferencesUtils.setParam(ParentcontrolActivity.this,brightnesskey,seekBar.getProgress());
            }

        });
        // Restored after the listener is attached, so when the value changes, onProgressChanged
        // fills the label; no command is sent, since only onStopTrackingTouch sends.
        int progress = (int)SharedPreferencesUtils.getParam(ParentcontrolActivity.this,brightnesskey,0);
        brightnessseekbar.setProgress(progress);
    }

    public void initvolume() {


        volumeseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Treats 15 as full scale with integer division, e.g. progress 7 gives 700 / 15 =
                // 46, shown as "46%", and 15 gives "100%".
                volumeTv.setText(seekBar.getProgress() * 100 / 15 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends code 130011 with the raw progress, not the percent, e.g. "7" rather than
                // "46".
                NettyManager.getmInstance().demandCMD(130011, seekBar.getProgress() + "");
                volumeTv.setText(seekBar.getProgress() * 100 / 15 + "%");
                SharedPreferencesUtils.setParam(ParentcontrolActivity.this,volumekey,seekBar.getProgress());
            }

        });
        // Restores the saved volume, default 0, after the listener so the label follows the value.
        int progress = (int)SharedPreferencesUtils.getParam(ParentcontrolActivity.this,volumekey,0);
        volumeseekbar.setProgress(progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ParentControlEvent event) {
        // The event's code is only logged; nothing on the screen changes in response.
        LogUtil.debug("ParentControlEvent" + event.getWhat());
        event.getWhat();
    }

    @Override
    protected void onDestroy() {
        // Clears the list shared with the adapter and stops EventBus deliveries before the
        // activity is torn down.
        msgList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void parentControl() {
        // The saved login supplies both the device mid sent in the form and the token sent as a
        // header.
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.loading))
                .create();
        // Touching outside only closes the dialog; the request keeps running and its callbacks
        // still run.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // enqueue is itself asynchronous, and its callbacks run on OkHttp worker threads, which is
        // why the list update below is posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // Sends the device mid as a form field in a POST, with the login token in a
                // "token" header.
                RequestBody body = new FormBody.Builder()
                        .add("mid", loginInfoBean.getDeviceBean().getMid())
                        .build();
                Request request = new Request.Builder()
                        .url(Const.GET_PARENT_CONTROL)
                        .post(body)
                        .addHeader("token", loginInfoBean.getToken())
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        swp.finishRefresh();
                        dialog.dismiss();
                        Log.d("mytimemirror", "uploadDownloadinfo请求失败");

                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        swp.finishRefresh();
                        dialog.dismiss();
                        // The rows are parsed into their own list, which replaces the adapter's
                        // list on the main thread. If parsing throws, the shown rows stay and the
                        // error is shown.
                        final List<ParentBean> rows = new ArrayList<>();
                        try {
                            // The body can be read only once, so the string is kept and reused for
                            // logging.
                            final String responseString =  response.body().string();
                            JSONObject jsonObject  = new JSONObject(responseString);
                            // A reply without a "data" array, or an item missing appName,
                            // packageName or status, throws JSONException and ends in the toast
                            // below.
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            LogUtil.debug("mytimemirror" + responseString);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject itemObject = jsonarray.getJSONObject(i);
                                String appName = itemObject.getString("appName");
                                String packageName = itemObject.getString("packageName");
                                int status = itemObject.getInt("status");
                                LogUtil.debug("appNamea " +appName);
                                ParentBean parentBean = new ParentBean();
                                parentBean.setAppname(appName);
                                parentBean.setStatus(status);
                                parentBean.setPackageName(packageName);
                                rows.add(parentBean);
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    msgList.clear();
                                    msgList.addAll(rows);
                                    // An empty reply swaps the list for the no-data layout; any
                                    // rows swap it back.
                                    if (msgList.size() == 0) {
                                        emyptlayout.setVisibility(View.VISIBLE);
                                        msgRecyclerView.setVisibility(View.GONE);
                                    }else {
                                        emyptlayout.setVisibility(View.GONE);
                                        msgRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });
                            Log.d("mytimemirror", "uploadDownloadinfo请求成功" + jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The toast must be built on the UI thread; it shows the refresh-error
                            // text followed by the parser's message.
                            runOnUiThread(() -> Toast.makeText(activity, getString(R.string.datarefresherror) + " " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Empties the shared list and resets timeSum to 0.
     */
    private void cleadata() {
        msgList.clear();
        timeSum = 0;
    }
    public void initCloseTime() {
        // Reads the saved choice as an index 0–4, defaulting to 1.
        int time = (int) SharedPreferencesUtils.getParam(ParentcontrolActivity.this, inactivekey, 1);
        // Index 0–4 picks the first to fifth box; any other stored value falls back to the second
        // box, the same as the default.
        if (time == 0) {
            oneBox.setChecked(true);
        } else if (time == 1) {
            twoBox.setChecked(true);
        } else if (time == 2) {
            threeBox.setChecked(true);
        } else if (time == 3) {
            fourBox.setChecked(true);
        } else if (time == 4) {
            fiveBox.setChecked(true);
        } else {
            twoBox.setChecked(true);
        }

        // Attached after the saved choice is restored, so restoring neither saves again nor sends
        // a command.
        closeTimeChoseView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Starting at 0 means the first box, and any id not matched below, map to index 0.
                int i = 0;
                if (checkedId == R.id.one_box) {
                    Log.d("closeTimeChoseView", "onCheckedChanged --one_box");
                } else if (checkedId == R.id.two_box) {
                    i = 1;
                    Log.d("closeTimeChoseView", "onCheckedChanged --two_box");
                } else if (checkedId == R.id.three_box) {
                    i = 2;
                    Log.d("closeTimeChoseView", "onCheckedChanged --three_box");
                } else if (checkedId == R.id.four_box) {
                    i = 3;
                    Log.d("closeTimeChoseView", "onCheckedChanged --four_box");
                } else if (checkedId == R.id.five_box) {
                    i = 4;
                    Log.d("closeTimeChoseView", "onCheckedChanged --five_box");

                }
                // Saves the index first, then sends it as text with code 130015, e.g. the third
                // box sends "2".
                SharedPreferencesUtils.setParam(ParentcontrolActivity.this, inactivekey, i);
                NettyManager.getmInstance().demandCMD(130015, i + "");
            }
        });


    }

    private void setUpTimes() {
        // Calendar months run 0–11, hence the +1 below.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        setTextViewDate(year, month, day);
        setTextViewTime(hour, minute);


    }

    /**
     * Zero-pads month and day to two digits, e.g. month 3 and day 7 show as year/03/07, while 11
     * and 25 show as year/11/25.
     */
    private void setTextViewDate(int year, int month, int day) {
        if (month < 10) {
            if (day < 10) {
                tvDate.setText(year + "/" + "0" + month + "/" + "0" + day);
            } else {
                tvDate.setText(year + "/" + "0" + month + "/" + day);
            }
        } else {
            if (day < 10) {
                tvDate.setText(year + "/" + month + "/" + "0" + day);
            } else {
                tvDate.setText(year + "/" + month + "/" + day);
            }
        }
    }

    /**
     * Zero-pads a 24-hour time, e.g. 9 and 5 show "09:05", 14 and 30 show "14:30".
     */
    private void setTextViewTime(int hour, int minute) {
        if (hour < 10) {
            if (minute < 10) {
                tvTime.setText("0" + hour + ":" + "0" + minute);
            } else {
                tvTime.setText("0" + hour + ":" + minute);
            }
        } else {
            if (minute < 10) {
                tvTime.setText(hour + ":" + "0" + minute);
            } else {
                tvTime.setText(hour + ":" + minute);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        parentControl();
    }
}
