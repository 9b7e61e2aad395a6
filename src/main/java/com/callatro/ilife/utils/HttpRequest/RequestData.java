package com.callatro.ilife.utils.HttpRequest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.TokenLoginEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.StatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON requests over OkHttp. timestamp, token and sign go in headers. The reply is the envelope
 * {code, msg, data}: code 0 is success and the whole envelope goes to onSuccess; anything else
 * (other code, HTTP error, no connection, unreadable reply) goes to onFailure with an object
 * holding at least "msg". Both callbacks run on the main thread.
 */
public class RequestData {

    public interface CallBackResult {
        void onSuccess(JSONObject jsonObject);

        void onFailure(JSONObject jsonObject);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void OKHttpPostJson(String url, String timestamp, String sign, RequestBody body, CallBackResult callBack) {
        OKHttpPostJson(url, timestamp, null, sign, body, callBack);
    }

    public static void OKHttpPostJson(String url, String timestamp, String token, String sign, RequestBody body, CallBackResult callBack) {
        Request.Builder builder = new Request.Builder().url(url).post(body)
                .addHeader("timestamp", timestamp)
                .addHeader("sign", sign);
        if (token != null) {
            builder.addHeader("token", token);
        }
        OKHttpgetjson(builder.build(), callBack);
    }

    /** Same transport as the token form of OKHttpPostJson (used by account deletion). */
    public static void OKHttpPostJson1(String url, String timestamp, String token, String sign, RequestBody body, CallBackResult callBack) {
        OKHttpPostJson(url, timestamp, token, sign, body, callBack);
    }

    /** Sends a request built by the caller and reads the envelope of its reply. */
    public static void OKHttpgetjson(Request request, CallBackResult callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, false, message(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliver(callBack, false, message("HTTP " + response.code() + ": " + text));
                    return;
                }
                deliver(callBack, response.isSuccessful() && json.optInt("code", -1) == 0, json);
            }
        });
    }

    /**
     * Logs in again with the stored token. On success the new login is stored (its device's
     * app-control switch in StatusUtil, for the over-use tip), TokenLoginEvent is
     * posted and the Netty connection is (re)opened; its login uses the new token.
     */
    public static void RefreshToken() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        OKHttpPostJson(Const.URL_LOGIN, System.currentTimeMillis() + "", token, "", body, new CallBackResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                NewLoginInfoBean bean = JSON.parseObject(jsonObject.optJSONObject("data").toString(), NewLoginInfoBean.class);
                APPDataPersistent.getInstance().setLoginInfoBean(bean);
                if (bean.getDeviceBean() != null) StatusUtil.appControlEnable = bean.getDeviceBean().getAppControlEnable();
                EventBus.getDefault().post(new TokenLoginEvent());
                NettyManager.getmInstance().connect();
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                LogUtil.debug("RefreshToken failed " + jsonObject.optString("msg"));
            }
        });
    }

    private static JSONObject message(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void deliver(CallBackResult callBack, boolean success, JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(json);
                } else {
                    callBack.onFailure(json);
                }
            }
        });
    }
}
