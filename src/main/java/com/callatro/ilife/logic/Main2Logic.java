/*
 * Drives the home screen fragment through a set of separate actions. The usage list lives in
 * mUsage and is shared by two adapters: MyAdapter builds each row, and the anonymous RecyclerView
 * adapter hosts those rows, so refilling mUsage in uploadDownloadinfo updates both. Calls and
 * monitoring go to NettyManager with the current device from APPDataPersistent and share one
 * failure listener. babyApkGet enqueues a system download and keeps its id, which isDownloading
 * later queries.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.FragmentMain2Binding;
import com.callatro.ilife.logic.bean.BbRZBean;
import com.callatro.ilife.logic.bean.EmquipmentBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.CallbackListener;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.dialog.DialogchangePhone;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Home dashboard: today's app usage of the bound device, the device list sync, calls and monitoring
 * of the robot, phone binding and the baby-ting app download.
 */
public class Main2Logic extends BasicLogic<FragmentMain2Binding> {

    /**
     * Final, and both adapters keep this same instance, so it is cleared and refilled rather than
     * replaced.
     */
    private final List<BbRZBean> mUsage = new ArrayList<>();
    /** Builds and fills the usage rows (baobaonew_item); the RecyclerView below only hosts them. */
    private final MyAdapter mUsageRows;
    /**
     * Wraps MyAdapter's getView(position, view, parent) calls in RecyclerView holders; the count
     * comes straight from mUsage.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mUsageAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is built as if for position 0. That position exists because the RecyclerView
            // only creates holders while getItemCount is above zero, and onBindViewHolder then
            // fills in the real position.
            return new RecyclerView.ViewHolder(mUsageRows.getView(0, null, parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view MyAdapter returns is dropped, so only what it writes into holder.itemView
            // shows.
            mUsageRows.getView(position, holder.itemView, mDataBinding.recyclerView);
        }

        @Override
        public int getItemCount() {
            return mUsage.size();
        }
    };
    /**
     * -1 until babyApkGet enqueues a download; after that, the id of the latest one.
     */
    private long mDownloadId = -1;

    /**
     * NettyManager starts the wait screen or shows the refusal itself; only a lost or failed send
     * comes back here.
     */
    private final CallbackListener mCallListener = new CallbackListener() {
        @Override
        public void success() {
        }

        @Override
        public void failed() {
            NettyManager.getmInstance().isInCall = false;
            // runOnUiThread lets failed be called from any thread while the toast is still shown
            // on the main thread.
            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, mActivity.getString(R.string.networkerror), Toast.LENGTH_SHORT).show());
        }
    };

    public Main2Logic(Fragment fragment, FragmentMain2Binding dataBinding) {
        super(fragment, dataBinding);
        // Built on the same mUsage list that the RecyclerView adapter counts, so both agree on
        // positions.
        mUsageRows = new MyAdapter(mActivity, mUsage);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataBinding.recyclerView.setAdapter(mUsageAdapter);
    }

    /** Loads the bound device's usage for the day of time (form POST: mid, startTime, channelId), most used first. */
    public void uploadDownloadinfo(long time, String url) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // time is in milliseconds. format(Object) takes it as a Number and gives the local
        // yyyy-MM-dd date in the default time zone, so only the day counts.
        FormBody body = new FormBody.Builder()
                .add("mid", loginInfoBean.getDeviceBean().getMid())
                .add("startTime", new SimpleDateFormat("yyyy-MM-dd").format(time))
                .add("channelId", "1001-1001-1001")
                .build();
        Request request = new Request.Builder().url(url).post(body).addHeader("token", loginInfoBean.getToken()).build();
        RequestData.OKHttpgetjson(request, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray data = jsonObject.optJSONArray("data");
                // Cleared before the loop so a reload replaces rows instead of adding to them. If
                // data is missing, the loop never runs and the empty state shows.
                mUsage.clear();
                int timeSum = 0;
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    int duration = item.optInt("duration");
                    // Example: durations 30, 0 and 90 give two rows and a timeSum of 120, and
                    // after the descending sort the 90 row comes first. Apps with zero duration
                    // are left out of both the list and the sum.
                    if (duration != 0) {
                        BbRZBean bean = new BbRZBean();
                        bean.setAppname(item.optString("appName"));
                        bean.setDuration(duration);
                        bean.setOpennum(item.optInt("openNum"));
                        mUsage.add(bean);
                        timeSum += duration;
                    }
                }
                Collections.sort(mUsage, (a, b) -> b.getDuration() - a.getDuration());
                // The total reaches MyAdapter before the refresh, so rows bound by it get this
                // day's sum.
                mUsageRows.settimeSum(timeSum);
                mUsageAdapter.notifyDataSetChanged();
                // Both visibilities come from the same test, so exactly one of noData and the list
                // is shown.
                mDataBinding.noData.setVisibility(mUsage.isEmpty() ? View.VISIBLE : View.GONE);
                mDataBinding.recyclerView.setVisibility(mUsage.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // Failure only logs the server's msg, and the rows already shown stay.
                LogUtil.debug("uploadDownloadinfo failed " + jsonObject.optString("msg"));
            }
        });
    }

    /** Reloads the device list and makes its default device the current one. */
    public void equipmentList() {
        EntityRequest<EmquipmentBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_LIST, EmquipmentBean.class);
        request.add("size", 10);
        request.add("start", 0);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<EmquipmentBean>() {
            @Override
            public void onSucceed(int what, Result<EmquipmentBean> result) {
                EmquipmentBean e = result.getResult();
                // A missing body or list becomes an empty list, so useDefaultDevice always gets a
                // non-null list.
                MyNewDeviceLogic.useDefaultDevice(e == null || e.getList() == null ? new ArrayList<>() : e.getList());
            }

            @Override
            public void onFailed(int what, String error) {
                LogUtil.debug("equipmentList failed " + error);
            }
        });
    }

    /** Every robot function needs the account's phone number: asks for it (SMS-verified). */
    public void updateuser() {
        new DialogchangePhone(mActivity, mActivity.getString(R.string.bindphone)).show();
    }

    public void statrtVideoCall() {
        // Uses the device stored in the login info at the moment of the call; a lost or failed
        // send comes back through mCallListener.
        NettyManager.getmInstance().call(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean(), mCallListener);
    }

    public void statrtMonitor() {
        NettyManager.getmInstance().monitor(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean(), mCallListener);
    }

    public boolean isDownloading() {
        if (mDownloadId == -1) {
            return false;
        }
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // try-with-resources closes the cursor. The status values are single bits, so the OR mask
        // tests for any of the three: RUNNING (2) & (1|2|4) is 2 and gives true, while SUCCESSFUL
        // (8) gives 0 and false. A download removed from the manager has no row, so moveToFirst
        // fails and the answer is false.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(mDownloadId))) {
            return cursor.moveToFirst() && (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) != 0;
        }
    }

    /**
     * Asks the server for the baby-ting apk address and downloads it with the system download
     * manager; its notification opens the installer when done.
     */
    public void babyApkGet(final Activity activity) {
        StringReqeust request = new StringReqeust(Const.GET_BABYTING_APK);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // The result body is taken as the apk's URL, and the file goes to the app's
                // external files Downloads folder as babyting.apk.
                DownloadManager.Request download = new DownloadManager.Request(Uri.parse(result.getResult()))
                        .setTitle("宝宝听听")
                        .setMimeType("application/vnd.android.package-archive")
                        .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "babyting.apk")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // A second call enqueues another download and replaces this id, so isDownloading
                // then follows only the newest.
                mDownloadId = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(download);
                Toast.makeText(activity, "宝宝听听开始下载", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String error) {
                // The request's raw error text is shown as the toast.
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
