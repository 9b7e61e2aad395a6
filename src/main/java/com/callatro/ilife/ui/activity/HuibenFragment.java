/*
 * Shows an H5 reading page in a bridge WebView and answers the page's named bridge calls with the
 * device serial, online status, media pushes, barcode scans and voice recordings. initWebView
 * loads the page, registers every handler and installs the chrome client. It runs when the view
 * binding is created and again each time the fragment is shown. Calls that must open another
 * activity (scanning, file picking) park their callback in a field, and onActivityResult routes
 * the result back by request code. Online state comes from the "IsOnline" preference: any value
 * containing "ON" counts as online.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.nineox.xframework.base.BaseFragment;
import cn.nineox.xframework.core.android.log.Log;
import cn.nineox.xframework.core.common.utils.Base64;
import cn.nineox.xframework.core.common.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.HuibenFragmentBinding;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.logic.bean.h5albumbean;
import com.callatro.ilife.logic.bean.h5bean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.recorderutil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.uuzuche.lib_zxing.activity.HBCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuibenFragment extends BaseFragment<HuibenFragmentBinding> {
    /**
     * Request code for the barcode scanner; onActivityResult matches it to hand the scanned code
     * back to the page's pending callback.
     */
    public final static int REQUEST_CODE = 10009;
    /**
     * Request code shared by every file-chooser path, so onActivityResult handles all of them in
     * one branch.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending file-chooser callback. Only one is held at a time, and it is cleared after a result
     * is delivered or when launching the picker fails.
     */
    private ValueCallback mUploadMessage;
    /**
     * Callback from the latest scanBarcode call. A new scan overwrites it, so only the most recent
     * page request receives the scanned code.
     */
    CallBackFunction callBackFunction;
    /**
     * Current recorder. Each startRecord replaces it and stopRecord reads from it, so stopRecord
     * needs an earlier startRecord.
     */
    recorderutil record;
    @Override
    protected int getLayoutId() {
        return R.layout.huiben_fragment;
    }

   @Override
   protected void createViewBinding(){
        // All WebView setup happens here; the same method also runs from onHiddenChanged.
        initWebView();
    }

    private void initWebView() {
        mViewDataBinding.testBridgeWebView.loadUrl(Const.HUIBEN_DUSHU);
        WebChromeClientImpl mWebChromeClient =  new WebChromeClientImpl();
        mViewDataBinding.testBridgeWebView.setWebChromeClient(mWebChromeClient);
        // Compatibility mode lets a secure page load some plain-HTTP subresources, and DOM storage
        // gives the page localStorage and sessionStorage.
        mViewDataBinding.testBridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mViewDataBinding.testBridgeWebView.getSettings().setDomStorageEnabled(true);
        mViewDataBinding.testBridgeWebView.registerHandler("getHardwareMsg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                NewLoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
                // Without a bound device the handler returns before replying, so the page's
                // callback never fires.
                if (loginInfo.getDeviceBean()==null){
                    return;
                }
                String mid = loginInfo.getDeviceBean().getMid();
                // The serial is the part of mid before the first "-": "ABC-01" gives sn "ABC", and
                // a mid with no "-" is used whole.
                String[] strings = mid.split("-");
                LogUtil.TEST("h5 test "+new StringBuffer("{\"sn\" : \"").append(strings[0]).append("\",\"channel\" : \"YHK_book_zm236_H5\"}").toString());
                // The reply is JSON text built by hand, e.g. {"sn" : "ABC","channel" :
                // "YHK_book_zm236_H5"}, with a fixed channel value.
                function.onCallBack(new StringBuffer("{\"sn\" : \"").append(strings[0]).append("\",\"channel\" : \"YHK_book_zm236_H5\"}").toString());
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("getHardwareStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test "+data);
                // Replies status 0 when online and 1 otherwise. The default "OLE_OFFLINE" holds no
                // "ON", so a missing preference reads as offline.
                if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                    function.onCallBack("{\"status\" : 0}");
                }else {
                    function.onCallBack("{\"status\" : 1}");
                }
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("pushMedia", new BridgeHandler() {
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
                    // An empty album message means singleMsg holds one track object, and that
                    // track's own album id and name are used.
                    if (ablumidMsg.equals("")){
                        songbeans.add(com.alibaba.fastjson.JSONObject.parseObject(singleMsg, h5bean.class));
                        Songlistbean songlistbean = new Songlistbean();
                        songlistbean.setThridProgramId(songbeans.get(0).getId());
                        // Every item built here is tagged with channel id "percentage-002", in
                        // both branches.
                        songlistbean.setChannelId("percentage-002");
                        songlistbean.setProgramName(songbeans.get(0).getName());
                        songlistbean.setContentUrl(songbeans.get(0).getUrl());
                        songlistbean.setDuration(songbeans.get(0).getDuration()+"");
                        songlistbean.setAlbumId(songbeans.get(0).getAblumid());
                        songlistbean.setAlbumName(songbeans.get(0).getAlbumName());
                        songlist.add(songlistbean);
                    }else{
                        // With an album message, singleMsg is an array of tracks, and every track
                        // takes its album id and name from the single album object.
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

                    // The list becomes a fastjson array so its JSON text can be sent in one push
                    // over the Netty connection.
                    JSONArray songUrl = (JSONArray) JSON.toJSON(songlist);

                    if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                        // Pushes only while online and shows a confirmation; the offline branch
                        // only tells the user that nothing was pushed.
                        NettyManager.getmInstance().demandPush(songUrl.toJSONString(), 0,"",1);
                        Toast.makeText(_mActivity,R.string.online__push, Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(_mActivity,R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page always gets an empty reply, including after a JSON parse error.
                function.onCallBack("");
            }
        });
        // The pull-refresh calls are accepted but do nothing and send no reply.
        mViewDataBinding.testBridgeWebView.registerHandler("openPullRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("closePullRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject =new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String message = jsonObject.optString("message", "");
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("scanBarcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "scanBarcode = " + data);
                // Opens the scanner and stores this call's callback, so onActivityResult can
                // answer the page once the scan activity returns.
                Intent i = new Intent(HuibenFragment.this._mActivity, HBCaptureActivity.class);
                startActivityForResult(i, REQUEST_CODE);
                HuibenFragment.this.callBackFunction = callBackFunction;
            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            Log.i("TAG", "startRecord " + data);
            // Stops any recording still running before the recorder is replaced, then replies "0"
            // once the new recording has started.
            if (record != null) record.stoprecording();
            record = new recorderutil();
            record.startrecording();
            function.onCallBack("0");

            }
        });
        mViewDataBinding.testBridgeWebView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("TAG", "stopRecord = " + data);
                record.stoprecording();
                long duration1 = record.gettimeinterval();
                // Appending "000" to the interval's decimal text multiplies it by 1000 before
                // formatting, e.g. 7 becomes 7000.
                String positionInfo = DateUtil.secToMMss(Integer.parseInt(duration1 + "000"));
                // The reply holds the recorded bytes as Base64 under "mp3" and the formatted
                // length under "duration".
                function.onCallBack("{\"mp3\" : \""+ Base64.getEncoder().encodeToString(record.getdate())+"\",\"duration\" : \""+ positionInfo+"\"}");
            }
        });
        mViewDataBinding.testBridgeWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back presses step back through the page history while there is any; otherwise
                // the event falls through to the host.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && mViewDataBinding.testBridgeWebView.canGoBack()) {
                    mViewDataBinding.testBridgeWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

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
                // result_type 1 carries a decoded code and 2 a failed decode. Any other value, or
                // a missing bundle, sends no reply.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (callBackFunction!=null){
                        // JSON.toJSONString quotes and escapes the code, so the reply is valid
                        // JSON such as {"code" : "12345"}.
                        callBackFunction.onCallBack(new StringBuffer("{\"code\" : ").append(JSON.toJSONString(result)).append("}").toString());
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(_mActivity, "解析二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // A chooser result that arrives with no pending callback is dropped.
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // parseResult turns the picker result into a Uri array, or null when cancelled. The
            // field is then cleared so each callback is answered only once.
            mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mUploadMessage = null;
            return;
        }
    }
    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the script's alert in a dialog that cannot be cancelled, but confirms the
            // JsResult at once, so the script resumes without waiting for the button.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            // 禁止响应按back键的事件
            b.setCancelable(false);
            b.create().show();
            result.confirm();// 按钮没有绑定事件，需要直接confirm
            return true;
        }

        protected void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A still-pending callback is answered with null first, so the earlier chooser request
            // is finished instead of being left waiting.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mUploadMessage = filePathCallback;
            // createIntent builds the picker intent from the page's own chooser parameters.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent,FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                mUploadMessage = null;
                Toast.makeText(_mActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                // Clearing the field and returning false reports that no chooser was shown.
                return false;
            }
            return true;
        }



        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            mUploadMessage = uploadMsgs;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reruns initWebView, which reloads the page from its start URL
        // and registers every handler again.
        if (!hidden) {
            initWebView();
        }
    }
}
