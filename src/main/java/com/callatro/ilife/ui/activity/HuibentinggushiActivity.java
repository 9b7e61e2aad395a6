/*
 * Shows an H5 story-listening page in a BridgeWebView and answers the same kinds of bridge calls
 * as the reading fragment: device serial, online status, media pushes, toasts and barcode scans.
 * Unlike the fragment, pushMedia opens PlaypushActivity with the converted track list instead of
 * sending it over the network connection. Scan results also reach the page as the raw string. The
 * page is loaded and its handlers registered once, in onCreate. PushRecord builds a push-record
 * request and sends it to the server through execute and the NoHttp queue.
 */
package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.nineox.xframework.core.android.log.Log;
import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.logic.bean.h5albumbean;
import com.callatro.ilife.logic.bean.h5bean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuibentinggushiActivity extends AppCompatActivity {
    private BridgeWebView mWebView;
    /**
     * Scanner request code; onActivityResult uses it to pick out scan results from other activity
     * results.
     */
    public final static int REQUEST_CODE = 10009;
    /**
     * Callback from the latest scanBarcode call. A new scan overwrites it, so only the most recent
     * page request gets the scanned code.
     */
    CallBackFunction callBackFunction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huibentinggushi);
        mWebView = (BridgeWebView) findViewById(R.id.test_bridge_webView);
        // The page is loaded and handlers registered only here, once per activity creation.
        initWebView();
    }
    private void initWebView() {
        mWebView.loadUrl(Const.HUIBEN_TINGTING);
        // Lets a secure page load some plain-HTTP subresources and gives it DOM storage.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.registerHandler("getHardwareMsg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test "+data);
                NewLoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
                // Needs a bound device. The sn is the part of mid before the first "-": "ABC-01"
                // gives "ABC".
                String mid = loginInfo.getDeviceBean().getMid();
                String[] strings = mid.split("-");
                LogUtil.TEST("h5 test "+strings[0]);
                function.onCallBack(new StringBuffer("{\"sn\" : \"").append(strings[0]).append("\",\"channel\" : \"YHK_book_zm236_H5\"}").toString());

            }
        });
        mWebView.registerHandler("getHardwareStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test "+data);
                // Any "ON" in the IsOnline preference counts as online and replies status 0;
                // anything else, including the default, replies status 1.
                if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                    function.onCallBack("{\"status\" : 0}");
                }else {
                    function.onCallBack("{\"status\" : 1}");
                }

            }
        });
        mWebView.registerHandler("pushMedia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test "+data);
                JSONObject jsonObject = null;
                try {
                    jsonObject =new JSONObject(data);
                    String ablumidMsg = jsonObject.optString("ablumidMsg","");
                    String singleMsg = jsonObject.optString("singleMsg","");
                    List<Songlistbean> songlist = new ArrayList<>();
                    List<h5bean> songbeans = new ArrayList<>();
                    String albumName = jsonObject.optString("albumName", "");
                    // Same conversion as the reading fragment: one track object when there is no
                    // album message, otherwise an array whose album id and name all come from
                    // ablumidMsg.
                    if (ablumidMsg.equals("")){
                        songbeans.add(com.alibaba.fastjson.JSONObject.parseObject(singleMsg, h5bean.class));
                        Songlistbean songlistbean = new Songlistbean();
                        songlistbean.setThridProgramId(songbeans.get(0).getId());
                        songlistbean.setChannelId("percentage-002");
                        songlistbean.setProgramName(songbeans.get(0).getName());
                        songlistbean.setContentUrl(songbeans.get(0).getUrl());
                        songlistbean.setDuration(songbeans.get(0).getDuration()+"");
                        songlistbean.setAlbumId(songbeans.get(0).getAblumid());
                        songlistbean.setAlbumName(songbeans.get(0).getAlbumName());
                        songlist.add(songlistbean);
                    }else{
                        List<h5bean> beans = JSON.parseArray(singleMsg, h5bean.class);
                        h5albumbean albumbean = com.alibaba.fastjson.JSONObject.parseObject(ablumidMsg, h5albumbean.class);

                        for (h5bean bean : beans) {
                            Songlistbean songlistbean = new Songlistbean();
                            songlistbean.setThridProgramId(bean.getId());
                            songlistbean.setChannelId("percentage-002");
                            songlistbean.setProgramName(bean.getName());
                            songlistbean.setContentUrl(bean.getUrl());
                            songlistbean.setDuration(bean.getDuration()+"");
                            songlistbean.setAlbumId(albumbean.getAblumid());
                            songlistbean.setAlbumName(albumbean.getAlbumName());
                            songlist.add(songlistbean);
                        }
                    }
                    // The player receives the list twice, as a Serializable extra and as JSON text
                    // under "songurl", starting at position 0.
                    Intent intent = new Intent(HuibentinggushiActivity.this, PlaypushActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("songlist", (Serializable) songlist);
                    intent.putExtra("position", 0);
                    intent.putExtra("songurl", JSON.toJSONString(songlist));
                    JSONArray songUrl = (JSONArray) JSON.toJSON(songlist);

                    // The player opens only while online; offline, the user gets a message
                    // instead.
                    if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                        startActivity(intent);
                    }else {
                        Toast.makeText(HuibentinggushiActivity.this,R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page always gets an empty reply, even after a JSON parse error.
                function.onCallBack("");
            }
        });
        mWebView.registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject =new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON shows no toast and sends no reply.
                    return;
                }
                // A missing "message" field shows an empty toast.
                String message = jsonObject.optString("message", "");
                Toast.makeText(HuibentinggushiActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // The pull-refresh calls are accepted but do nothing and send no reply.
        mWebView.registerHandler("openPullRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        mWebView.registerHandler("closePullRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        mWebView.registerHandler("scanBarcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "handler = submitFromWeb, data from web = " + data);
                // Opens the scanner and keeps this call's callback for onActivityResult to answer.
                Intent i = new Intent(HuibentinggushiActivity.this, CaptureActivity.class);
                startActivityForResult(i, REQUEST_CODE);
                HuibentinggushiActivity.this.callBackFunction = callBackFunction;
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * 接收扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE) {
            // 处理扫描结果
            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text and 2 a failed decode. Other values, a
                // null intent or a missing bundle send no reply.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (callBackFunction!=null){
                        // Unlike the reading fragment, the code is passed on as the raw string,
                        // not wrapped in JSON.
                        callBackFunction.onCallBack(result);
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(HuibentinggushiActivity.this, "解析二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 上报当前推送信息
     *
     * @param albumId      专辑ID
     * @param albumName    专辑名称
     * @param contentName  文件名称
     * @param contentId    文件ID
     * @param contentTime  文件时长
     * @param contentUrl   文件路径
     */
    private void PushRecord(String albumId, String albumName, final String contentName, String contentId, String contentTime, String contentUrl) {
        // Needs a logged-in user with a bound device; the token goes into a header and the device
        // mid into the body.
        NewLoginInfoBean info = APPDataPersistent.getInstance().getLoginInfoBean();
        String authorization = info.getToken();
        long time = System.currentTimeMillis();

        StringReqeust request = new StringReqeust(Const.USER_PUSH_RECORD);
        request.add("mid", info.getDeviceBean().getMid());
        request.add("albumId", albumId);
        request.add("albumName", albumName);
        request.add("contentName", contentName);
        request.add("contentId", contentId);
        request.add("contentTime", contentTime);
        request.add("contentUrl", contentUrl);
        // Content type 1, price 0 and channel "percentage-002" are fixed for every record.
        request.add("contentType", 1);
        request.add("contentPrice", 0);
        request.add("channelId", "percentage-002");
        // recordTime is the current epoch time in milliseconds, sent as text.
        request.add("recordTime", time + "");
        request.addHeader("token", authorization);

        // Both outcomes are only logged; nothing reaches the caller or the page.
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                String string = response.getResult();
                LogUtil.debug("推送验证 推送 onsucceed" + string);
            }

            @Override
            public void onFailed(int what, String url) {
                super.onFailed(what, url);
                LogUtil.debug("推送验证 推送 onFailed" + what + url);
            }
        });
    }
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Adds the request to the shared NoHttp queue with what code 0, wrapped in a
        // DefaultResponseListener built from the request and the given listener.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }
}
