/*
 * Runs the login screen's server requests: third-party login by open id and type, login by mobile
 * number and password, a token refresh and a request for an SMS code. Both login methods read
 * stored location values from SharedPreferences and collect device details into a JSON body. They
 * sign a '&'-joined string that includes Const.FORMALKEY and a millisecond timestamp, then POST
 * the body through RequestData.OKHttpPostJson with that same timestamp. On success the response's
 * data object is parsed into a NewLoginInfoBean, saved in the APPDataPersistent singleton,
 * Toolutils.islogin is set and MainActivity replaces the current screen; on failure the response's
 * msg is shown as a toast.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.nineox.xframework.core.android.log.Log;
import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.PackageUtil;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivityLoginBinding;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.Toolutils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic extends BasicLogic<ActivityLoginBinding>  {

    /**
     * Countdown value in seconds, set to 60 here and reset to 60 after each successful
     * sendValidCode.
     */
    private int smsTimes = 60;

    public LoginLogic(Activity activity, ActivityLoginBinding dataBinding) {
        super(activity, dataBinding);

    }
    /**
     * Third-party login; email is optional and is sent only when it is non-null.
     */
    public void WXQQlogin(String email, String openId, String openType){
        String province = (String) SharedPreferencesUtils.getParam(mActivity, "province", "");
        String city = (String) SharedPreferencesUtils.getParam(mActivity, "city", "");
        String district = (String) SharedPreferencesUtils.getParam(mActivity, "district", "");
        String addr = (String) SharedPreferencesUtils.getParam(mActivity, "addr", "");
        String latitude = (String) SharedPreferencesUtils.getParam(mActivity, "latitude", "");
        String longitude = (String) SharedPreferencesUtils.getParam(mActivity, "longitude", "");
        String appVersionName = "";
        // A failure to read the version name is only printed, so clientVersion and the signed
        // string then carry an empty version.
        try {
            appVersionName = PackageUtil.getAppVersionName(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only province gets a null guard here; latitude and longitude are joined to "" below, so
        // a null there would be sent as the text null.
        province=province==null?"":province;
        String imei = TelephoneUtil.getIMEI(mActivity);
        // With no IMEI available the open id is sent in its place, e.g. an empty IMEI with openId
        // "abc" sends imei "abc".
        imei=imei==null||imei.equals("")?openId:imei;
        // The same timestamp string goes into the signed text and into the request call, so both
        // must use this one value.
        String time  = ""+System.currentTimeMillis();

        JSONObject json =  new JSONObject();
        try {
            json.put("openId",openId).put("openType",openType).put("osVersion", Build.VERSION.SDK_INT).put("model", Build.MODEL)
                    .put("channelId", "1001-5001-5001").put("imei",imei).put("os_token","").put("os", "android")
                    .put("province",  province).put("city",  city).put("area",  district).put("address",  addr)
                    .put("longitude", ""+longitude).put("latitude", ""+latitude)
                    .put("clientVersion", appVersionName);
            if(email!=null) json.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("第三方login log ",json.toString());
        // Signed fields in order: openId, key, openType, version name, channel id, timestamp; the
        // channel id matches the one put in the body.
        String sign = SignUtil.getSign(""+openId+"&" + Const.FORMALKEY + "&"+openType+"&"+appVersionName+"&1001-5001-5001&"+time);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString());

        RequestData.OKHttpPostJson(Const.OTHERLOGIN, time, sign, requestBody, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject( "data");
                Log.d("WXQQlogin","login success");
                NewLoginInfoBean newLoginInfoBean = JSON.parseObject(data.toString(),NewLoginInfoBean.class);
                APPDataPersistent.getInstance().setLoginInfoBean(newLoginInfoBean);
                // Navigation uses the activity given to the constructor; the login flag is set
                // before that screen is finished.
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                Toolutils.islogin=true;
                mActivity.finish();
            }


            @Override
            public void onFailure(JSONObject jsonObject) {
                try {
                    // The msg field is cast to String; if it is absent, get throws JSONException,
                    // which is only printed and no toast appears.
                    new Toastor(mActivity).showSingletonToast((String) jsonObject.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the token to the login URL with a null listener, so this class does nothing with the
     * response.
     */
    public  void refresh(String token){
        StringReqeust reqeust = new StringReqeust(Const.URL_LOGIN);
        reqeust.add("token", token);
        execute(reqeust, null);
    }


    public  void sendValidCode(String mobile){
        // The loading dialog is shown before the request and dismissed in both the success and the
        // failure callback.
        QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在获取验证码").create();
        dialog.show();
        StringReqeust reqeust = new StringReqeust(Const.URL_SENDEMAILVALIDCODE);
        reqeust.add("mobile",mobile);
        execute(reqeust, new ResponseListener() {
            @Override
            public void onSucceed(int what, Result jsonResult) {
                super.onSucceed(what, jsonResult);
                dialog.dismiss();
                smsTimes = 60;
            }

            @Override
            public void onFailed(int what, String errMessage) {
                super.onFailed(what, errMessage);
                dialog.dismiss();
                // The error message from the framework is shown as is.
                new Toastor(mActivity).showSingletonToast(errMessage);
            }
        });
    }

    /**
     * Password login; the navigation target comes from the activity argument, while prefs, toasts
     * and device data use mActivity.
     */
    public void newlogin(Activity activity) {
        // Clears the stored "oth" and "logintype" values before a password login starts.
        SharedPreferencesUtils.setParam(activity, "oth","");
        SharedPreferencesUtils.setParam(activity, "logintype","");
        final String mobile = mDataBinding.mobile.getText().toString();
        // The password sent is the MD5 of the verifyCodeEt text with a fixed suffix appended, so
        // the raw text never goes into the body or the signature.
        final String password =  MD5Coder.getMD5Code(mDataBinding.verifyCodeEt.getText().toString()+"PASSWORD_SALT");
        String province = (String) SharedPreferencesUtils.getParam(mActivity, "province", "");
        String city = (String) SharedPreferencesUtils.getParam(mActivity, "city", "");
        String district = (String) SharedPreferencesUtils.getParam(mActivity, "district", "");
        String addr = (String) SharedPreferencesUtils.getParam(mActivity, "addr", "");
        String latitude = (String) SharedPreferencesUtils.getParam(mActivity, "latitude", "");
        String longitude = (String) SharedPreferencesUtils.getParam(mActivity, "longitude", "");
        String time  = ""+System.currentTimeMillis();

        JSONObject json =  new JSONObject();
        String imei = TelephoneUtil.getIMEI(mActivity);
        // Falls back to the mobile number when no IMEI can be read.
        imei=imei==null||imei.equals("")?mobile:imei;
        try {
            // accountType "2" here must agree with the "&2&" in the signed string below; osToken
            // defaults to "123" when no FCMtoken is stored.
            json.put("account", mobile).put("accountType", "2").put("password", password).put("osVersion", Build.VERSION.SDK_INT).put("model", Build.MODEL)
                    .put("channelId",  "1001-5001-5001").put("imei",imei).put("osToken", (String) SharedPreferencesUtils.getParam(mActivity,"FCMtoken", "123")).put("os", "android")
                    .put("province",  province).put("city",  city).put("area",  district).put("address",  addr)
                    .put("longitude", ""+longitude).put("latitude", ""+latitude)
                    .put("clientVersion", PackageUtil.getAppVersionName(mActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed fields in order: mobile, account type, hashed password, key, version name,
        // channel id, timestamp; the version name is read again rather than reused.
        String s = mobile+"&2&"+ password+"&"+Const.FORMALKEY+"&"+PackageUtil.getAppVersionName(mActivity)+"&1001-5001-5001&"+time;

        String sign = SignUtil.getSign(s);
        // Logs the computed signature for debugging.
        LogUtil.debug("密码login log "+sign);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString());
        RequestData.OKHttpPostJson(Const.NEW_LOGIN, time, sign, requestBody, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                android.util.Log.d("login","onSuccess");
                // The data object of the response is turned back into text and mapped onto
                // NewLoginInfoBean with fastjson.
                NewLoginInfoBean newLoginInfoBean = JSON.parseObject(jsonObject.optJSONObject( "data").toString(),NewLoginInfoBean.class);
                APPDataPersistent.getInstance().setLoginInfoBean(newLoginInfoBean);
                LogUtil.debug("login打印 ");
                activity.startActivity(new Intent(activity, MainActivity.class));
                Toolutils.islogin=true;
                activity.finish();
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // The whole error response is logged before its msg is toasted.
                android.util.Log.d("login","errorResponse"+jsonObject.toString());
                try {
                    new Toastor(mActivity).showSingletonToast((String) jsonObject.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
