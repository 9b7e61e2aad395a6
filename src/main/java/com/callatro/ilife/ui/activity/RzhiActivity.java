/*
 * Shows per-app usage rows (name, duration, open count) for a period chosen with three radio
 * buttons, drawn by MyAdapter in a ListView. onCreate wires the views and requests data starting
 * from today. onClick marks the tapped button and its indicator, clears the list and requests
 * again from today, a week back or thirty days back. uploadDownloadinfo shows a loading dialog and
 * posts the request through OkHttp from a new thread. A main-thread post then replaces msgList and
 * timeSum, sorts the rows and switches between the list and the no-data view. lastTime, set per
 * request, lets only the newest answer land.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nineox.xframework.core.weiget.TitleBar;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.MyAdapter;
import com.callatro.ilife.logic.bean.BbRZBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RzhiActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    RelativeLayout icback;

    Activity activity;
    RadioButton oneday,oneweek,onmouth;
    ImageView onlinestatus;
    TitleBar topbar;
    private EditText inputText;
    private Button send;
    RelativeLayout bbRZbutton;
    private ListView msgRecyclerView;
    /**
     * Backing list shared with MyAdapter. It is changed only on the main thread: in cleadata,
     * onDestroy and the runnable posted after a response.
     */
    private final List<BbRZBean> msgList= new ArrayList<>();
    ImageView dayIv,weekIv,mounthIv;
    RelativeLayout emyptlayout;

    private RecyclerView mRecyclerView;
    private  RefreshLayout mRefreshLayout;

    private MyAdapter adapter;

    /**
     * Sum of duration over the rows shown, handed to the adapter through settimeSum.
     */
    int timeSum;
    /** The start time of the latest request; an answer to an earlier one is dropped. */
    long lastTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏，状态栏和导航栏设为半透明
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // requestWindowFeature must be called before setContentView, because window features
        // cannot be requested once content is added.
        setContentView(R.layout.activity_bbrz);
        icback = (RelativeLayout)findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity = this;
        oneday = (RadioButton)findViewById(R.id.oneday);
        oneweek = (RadioButton)findViewById(R.id.oneweek);
        onmouth =(RadioButton) findViewById(R.id.onmouth);

        dayIv = (ImageView)findViewById(R.id.day_iv);
        weekIv = (ImageView)findViewById(R.id.week_iv);
        mounthIv = (ImageView)findViewById(R.id.mounth_iv);
        
        emyptlayout = (RelativeLayout)findViewById(R.id.no_data);

        oneday.setOnClickListener(this);
        oneweek.setOnClickListener(this);
        onmouth.setOnClickListener(this);

        // Today is selected by default, matching the first request made below.
        oneday.setSelected(true);
        oneday.setChecked(true);

        msgRecyclerView = (ListView)findViewById(R.id.recyclerView);
        adapter = new MyAdapter(this, msgList);
        msgRecyclerView.setAdapter(adapter);
        uploadDownloadinfo(System.currentTimeMillis(), Const.URL_NEWBAOBAORZ);
    }
    private void initMsgs(){
        NettyManager.getmInstance().pullmessage(0,0,8);
    }

    @Override
    protected void onDestroy() {
        // Empties the shared list and redraws so the adapter holds no rows as the screen goes
        // away.
        msgList.clear();
        adapter.notifyDataSetChanged();
        super.onDestroy();
    }
    /**
     * Posts mid, the start date and channelId, then puts the answer's rows in msgList on the main
     * thread, in place of the earlier rows. Login info must hold a device and a token.
     */
    public void uploadDownloadinfo(long time,String url){
        // Read once here on the calling thread and then used inside the background thread below.
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // Recorded before the request starts, so the main-thread check can tell this answer apart
        // from answers to older requests.
        lastTime = time;

        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.loading))
                .create();
        // The user can close the dialog with an outside touch. The request keeps running and its
        // callback dismisses the dialog again.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Only the date part is sent, so a week-back request gives the server the date seven days
        // before today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        LogUtil.debug("formatToStandard"+formatter.format(time)+url);

        // The thread only builds and enqueues the call. OkHttp runs it and its callbacks on its
        // own threads, so the callback code below is not on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();

                RequestBody requestBody = new FormBody.Builder()
                        .add("mid",loginInfoBean.getDeviceBean().getMid())
                        .add("startTime",""+formatter.format(time))
                        .add("channelId","1001-1001-1001")
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("token",loginInfoBean.getToken())
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure only the dialog closes. The list keeps whatever cleadata
                        // left, and the no-data view is not updated.
                        dialog.dismiss();
                        Log.d("mytimemirror","uploadDownloadinfo请求失败");

                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dialog.dismiss();

                        try {
                            // The whole body is read at once. An IOException here leaves
                            // onResponse, since only JSONException is caught.
                            String responseText = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseText);
                            // A missing "data" key throws JSONException, caught below, where the
                            // failure is shown.
                            JSONArray infoList = jsonObject.getJSONArray("data");
                            // Rows and their total are gathered here; msgList, which the list
                            // view reads, takes them on the main thread.
                            final List<BbRZBean> rows = new ArrayList<>();
                            int sum = 0;
                            for(int i = 0;i<infoList.length();i++) {
                                JSONObject temp = infoList.getJSONObject(i);

                                String appname = temp.getString("appName");
                                LogUtil.debug("appNamea "+appname);
                                int duration = temp.getInt("duration");
                                int open = temp.getInt("openNum");
                                // Rows with zero duration are skipped and add nothing to the
                                // total, e.g. durations 120, 0 and 30 keep two rows and a total of
                                // 150.
                                if (duration != 0) {
                                    Log.d("mytimemirror","json "+appname+" duration "+duration+" opennume "+open+" icon ");

                                    sum += duration;
                                    BbRZBean  bean = new BbRZBean();
                                    bean.setAppname(appname);
                                    bean.setDuration(duration);
                                    bean.setOpennum(open);

                                    rows.add(bean);
                                }
                            }
                            final int total = sum;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops any answer except the newest: after two quick taps,
                                    // only the second tap's rows are kept.
                                    if (time != lastTime) return;
                                    // Clearing first makes the new rows replace, not join, any
                                    // rows left from an earlier answer.
                                    cleadata();
                                    msgList.addAll(rows);
                                    timeSum = total;
                                    // Sorting happens before the adapter is told, so it sees the
                                    // final order.
                                    sortData();
                                    adapter.settimeSum(timeSum);
                                    
                                    // An empty result shows the no-data layout in place of the
                                    // list.
                                    if(msgList.size() == 0) {
                                        emyptlayout.setVisibility(View.VISIBLE);
                                        msgRecyclerView.setVisibility(View.GONE);
                                    }else {
                                        emyptlayout.setVisibility(View.GONE);
                                        msgRecyclerView.setVisibility(View.VISIBLE);

                                    }
                                    adapter.notifyDataSetChanged();
                            }
                            });


                            Log.d("mytimemirror","uploadDownloadinfo请求成功"+jsonObject.toString());


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Toast is shown through runOnUiThread because the callback runs off
                            // the main thread. The list and the no-data view stay as they were.
                            runOnUiThread(() -> Toast.makeText(activity, getString(R.string.datarefresherror) + " " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        }

                    }
                });

            }
        }).start();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pages 0, 1 and 2 map to day, week and month. Any other position leaves all three buttons
     * unchecked.
     */
    @Override
    public void onPageSelected(int position) {

        oneday.setChecked(false);
        oneweek.setChecked(false);
        onmouth.setChecked(false);
        switch (position){

            case 0:
                oneday.setChecked(true);
                break;
            case 1:
                oneweek.setChecked(true);
                weekIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                onmouth.setChecked(true);
                mounthIv.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Empties the list and the total and redraws at once, so old rows vanish while a new request
     * is pending.
     */
    private void cleadata(){
        msgList.clear();
        timeSum = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts longest duration first. compare on a 30 row and a 120 row gives 120 - 30 = 90 > 0,
     * which puts the 120 row ahead.
     */
    private void sortData(){
        Collections.sort(msgList, new Comparator<BbRZBean>() {

            @Override
            public int compare(BbRZBean lhs, BbRZBean rhs) {
                return (int)(rhs.getDuration()-lhs.getDuration());
            }
        });
    }

    /**
     * Resets all three buttons and indicators, then marks the tapped one and reloads. The url is
     * the same for every period and only startTime changes.
     */
    @Override
    public void onClick(View view) {
        oneday.setChecked(false);
        oneweek.setChecked(false);
        onmouth.setChecked(false);

        dayIv.setVisibility(View.INVISIBLE);
        weekIv.setVisibility(View.INVISIBLE);
        mounthIv.setVisibility(View.INVISIBLE);

        String url = Const.URL_NEWBAOBAORZ;

        switch (view.getId()){
            case R.id.oneday:
                dayIv.setVisibility(View.VISIBLE);

                oneday.setChecked(true);
                cleadata();
                uploadDownloadinfo(System.currentTimeMillis(), url);
                break;
            case R.id.oneweek:
                weekIv.setVisibility(View.VISIBLE);

                oneweek.setChecked(true);
                cleadata();
                // Starts one week back, 604,800,000 ms before now.
                uploadDownloadinfo(System.currentTimeMillis()-(7L*24*60*60*1000), url);
                break;
            case R.id.onmouth:
                mounthIv.setVisibility(View.VISIBLE);

                onmouth.setChecked(true);
                cleadata();
                // The L suffix keeps the math in long: thirty days is 2,592,000,000 ms, beyond the
                // int maximum of 2,147,483,647.
                uploadDownloadinfo(System.currentTimeMillis()-(30L*24*60*60*1000), url);
                break;
        }
    }
}
