/*
 * Drives a screen for registering an account or resetting a password, using an email, a
 * verification code, a password and an agreement checkbox. The constructor wires the input fields
 * and checkbox to this object, and every change re-checks whether the signup and reset buttons may
 * be enabled. Code requests disable the pressed button and, on success, start a 60-second
 * countdown on it through the shared counters and mHandle. Registration and reset are sent either
 * as form requests through the inherited execute or as signed JSON posts through
 * RequestData.OKHttpPostJson. Either success path logs in with the same email and salted MD5
 * password, opens MainActivity and finishes this screen.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.nineox.xframework.core.android.log.Log;
import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.PackageUtil;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivityRegisterBinding;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.bannerUrlActivity;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.StatusUtil;
import com.callatro.ilife.utils.Toolutils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both text and checkbox changes so that one object re-evaluates the button state
 * whichever input the user touches.
 */
public class RegisterLogic extends BasicLogic<ActivityRegisterBinding> implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Registers this object as watcher on email, code, password and confirm-password, and as
     * checkbox listener; the phone fields are not watched, so typing there never changes the
     * button state.
     */
    public RegisterLogic(Activity activity, ActivityRegisterBinding mDataBinding) {
        super(activity, mDataBinding);
        mDataBinding.email.addTextChangedListener(this);
        mDataBinding.verifyCodeEt.addTextChangedListener(this);
        mDataBinding.password.addTextChangedListener(this);
        mDataBinding.confirmpassword.addTextChangedListener(this);
        mDataBinding.checkbox.setOnCheckedChangeListener(this);
        // Both action buttons start disabled and only afterTextChanged or onCheckedChanged can
        // enable them.
        mDataBinding.reset.setEnabled(false);
        mDataBinding.signup.setEnabled(false);
        mDataBinding.serviceitem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDataBinding.serviceitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the terms page in the in-app web screen when the underlined terms text is
                // tapped.
                bannerUrlActivity.startActivity(mActivity, "https://www.vendor.example/terms-of-services/");
            }
        });
    }


    /**
     * Registers through a form request carrying phone, email, hashed password, code and channel
     * id. On success it shows a toast and calls login; on failure it shows the error text from the
     * listener.
     */
    public void comfirm() {
        StringReqeust request = new StringReqeust(Const.USER_REGISTER);
        request.add("mobile", mDataBinding.phone.getText().toString());
        request.add("email", mDataBinding.email.getText().toString());
        // Every request in this class hashes the password as MD5 of the typed text plus the same
        // suffix, so registration, reset and both logins must keep that suffix identical or the
        // stored and sent hashes stop matching.
        request.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT"));
        request.add("code", mDataBinding.verifyCodeEt.getText().toString());
        request.add("channelId", "1001-5001-5001");
        // The logged URL replaces the password with asterisks; the other fields are written out as
        // typed.
        LogUtil.debug(Const.USER_REGISTER + "?mobile=" + mDataBinding.phone.getText().toString() + "&email=" + mDataBinding.email.getText().toString() + "&password=***"
                + "&code=" + mDataBinding.verifyCodeEt.getText().toString() + "&channelId=1001-5001-5001");
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                new Toastor(mActivity).showToast(mActivity.getString(R.string.registersuccess));
                // login reads email and password from the fields again, so they must still hold
                // the registered values when this runs.
                login();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                new Toastor(mActivity).showToast(error);
            }
        });

    }


    /**
     * Registers through a signed JSON post. The body carries email as account, the combined
     * dialling code and phone number, both the email and SMS codes, the hashed password, the
     * channel id, a device id and os.
     */
    public void regist() {
        String imei = TelephoneUtil.getIMEI(mActivity);
        // When no IMEI is available, or it is empty, the email text stands in as the device id.
        if (imei == null || imei.equals("")) {
            imei = mDataBinding.email.getText().toString();
        }
        // One timestamp string is used both inside the signed string and as the time argument of
        // the post, so they must come from this single value.
        String time = System.currentTimeMillis() + "";
        JSONObject param = new JSONObject();
        try {
            param.put("account", mDataBinding.email.getText().toString())
                    .put("mobile",mDataBinding.phonecode.getText()+ mDataBinding.phone.getText().toString())
                    .put("verifiCode", mDataBinding.verifyCodeEt.getText().toString())
                    .put("smsCode", mDataBinding.phoneCodeEt.getText().toString())
                    .put("accountType", "2")
                    .put("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT"))
                    .put("channelId", "1001-5001-5001")
                    .put("imei", imei)
                    .put("os", "android");

        } catch (JSONException e) {
            // If a put ever failed, the request would still go out with only the fields added
            // before the failure.
            e.printStackTrace();
        }
        // The signature covers email, account type 2, hashed password, email code, FORMALKEY,
        // channel id and time in this order, joined by "&"; the phone number and SMS code are not
        // part of it, and reordering any piece changes the sign.
        String signStr = mDataBinding.email.getText().toString() + "&2&" + MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT") + "&" + mDataBinding.verifyCodeEt.getText().toString() + "&" + Const.FORMALKEY + "&1001-5001-5001&" + time;
        String sign = SignUtil.getSign(signStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString());
        RequestData.OKHttpPostJson(Const.REGIST_USER, time, sign, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                new Toastor(mActivity).showToast(mActivity.getString(R.string.registersuccess));
                // After a successful registration the signed JSON login runs with the same field
                // values.
                newlogin();
            }

            @Override
            public void onFailure(JSONObject response) {
                try {
                    // If the failure JSON has no "msg" entry, get throws, the exception is caught
                    // and no toast appears.
                    new Toastor(mActivity).showToast((String) response.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests an email code through a form request, showing a loading dialog meanwhile. Success
     * resets the email counter and starts the countdown with message 0; failure shows the error
     * and makes the button clickable again.
     */
    public void sendValidCode(String email, int type) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在获取验证码")
                .create();
        dialog.show();
        // The button stays unclickable until the countdown reaches zero or the request fails, so
        // repeat taps cannot send a second request.
        mDataBinding.getVerifyCode.setClickable(false);
        StringReqeust request = new StringReqeust(Const.URL_SENDEMAILVALIDCODE);
        request.add("email", email);
        request.add("type", type);
        execute(request, new ResponseListener() {
            @Override
            public void onSucceed(int what, Result response) {
                super.onSucceed(what, response);
                dialog.dismiss();
                // The counter is reset before the first message so every countdown starts at 60,
                // even after an earlier one.
                emailTimes = 60;
                mHandle.sendEmptyMessage(0);

            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                dialog.dismiss();
                new Toastor(mActivity).showSingletonToast(error);
                mDataBinding.getVerifyCode.setClickable(true);
            }
        });
    }

    /**
     * Resets the password through a form request with email, hashed new password and code; on
     * success it shows a long toast and logs in with the new password.
     */
    public void Resetaccount() {
        StringReqeust request = new StringReqeust(Const.USER_RESETACCOUNT);
        request.add("email", mDataBinding.email.getText().toString());
        request.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT"));
        request.add("code", mDataBinding.verifyCodeEt.getText().toString());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                new Toastor(mActivity).showLongToast(mActivity.getString(R.string.passwordchanged));
                login();

            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                new Toastor(mActivity).showSingletonToast(error);
            }
        });
    }


    /**
     * Seconds left on the SMS and email code buttons; the send methods set them to 60 and the
     * handler counts them down.
     */
    private int smsTimes = 60;
    private int emailTimes = 60;

    // what 0 counts down the email code button, what 1 the SMS code button; the countdown ends
    // once the screen is finishing
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is finishing, the message is dropped and nothing is rescheduled,
            // so the countdown stops.
            if (mActivity.isFinishing()) return;
            switch (msg.what) {
                case 0:
                    // Trace for a fresh start at 60: the label shows "60s" and the counter becomes
                    // 59, then one message per second follows, until at 1 the label shows "1s",
                    // the counter hits 0, the original label returns, the button becomes clickable
                    // and no further message is posted.
                    if (emailTimes > 0)
                        mDataBinding.getVerifyCode.setText( + (emailTimes--) +"s");
                    if (emailTimes <= 0) {
                        mDataBinding.getVerifyCode.setText(mActivity.getString(R.string.getvarify));
                        mDataBinding.getVerifyCode.setClickable(true);
                    } else
                        mHandle.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    // Same countdown as case 0, driven by smsTimes, for the phone code button.
                    if (smsTimes > 0)
                        mDataBinding.getPhoneCode.setText( +(smsTimes--) +"s");
                    if (smsTimes <= 0) {
                        mDataBinding.getPhoneCode.setText(mActivity.getString(R.string.getvarify));
                        mDataBinding.getPhoneCode.setClickable(true);
                    } else
                        mHandle.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };


    /**
     * Logs in through a form request with email, hashed password, app version, SDK level, device
     * id, model, channel id, stored push token and stored location. On success it stores the
     * returned bean, sets the current account id and device flags, opens MainActivity and finishes
     * this screen.
     */
    public void login() {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("")
                .create();


        dialog.show();

        // The push token is read with the same default value used for os_token below, so the log
        // shows what will be sent.
        LogUtil.debug(" FCMtoken  " +((String) SharedPreferencesUtils.getParam(mActivity, "FCMtoken", "123")));
        // Both stored login-type entries are blanked before an email login.
        SharedPreferencesUtils.setParam(mActivity, "oth", "");
        SharedPreferencesUtils.setParam(mActivity, "logintype", "");
        String email = mDataBinding.email.getText().toString();
        String province = (String) SharedPreferencesUtils.getParam(mActivity, "province", "");
        String city = (String) SharedPreferencesUtils.getParam(mActivity, "city", "");
        String area = (String) SharedPreferencesUtils.getParam(mActivity, "district", "");
        String address = (String) SharedPreferencesUtils.getParam(mActivity, "addr", "");
        String mDefaultLatitude = (String) SharedPreferencesUtils.getParam(mActivity, "latitude", "");
        String mDefaultLongitude = (String) SharedPreferencesUtils.getParam(mActivity, "longitude", "");
        String imei = TelephoneUtil.getIMEI(mActivity);
        if (imei == null || imei.equals("")) {
            imei = email;
        }
        EntityRequest entityRequest = new EntityRequest<NewLoginInfoBean>(Const.URL_EMAILLOGIN, NewLoginInfoBean.class);
        entityRequest.add("email", email);
        entityRequest.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT"));
        entityRequest.add("clientVersion", PackageUtil.getAppVersionName(mActivity));
        entityRequest.add("osVersion", Build.VERSION.SDK_INT);
        entityRequest.add("imei", imei);
        entityRequest.add("model", Build.MODEL);
        entityRequest.add("channelId", "1001-5001-5001");
        entityRequest.add("os_token", (String) SharedPreferencesUtils.getParam(mActivity, "FCMtoken", "123"));
        entityRequest.add("os", "android");

        // The location fields are sent only when address is not null; an empty string still
        // passes, so empty location values can be sent.
        if (null != address) {
            entityRequest.add("province", province);
            entityRequest.add("city", city);
            entityRequest.add("area", area);
            entityRequest.add("address", address);
            entityRequest.add("latitude", mDefaultLatitude);
            entityRequest.add("longitude", mDefaultLongitude);
        }

        execute(entityRequest, new ResponseListener<NewLoginInfoBean>() {

            @Override
            public void onSucceed(int what, Result<NewLoginInfoBean> response) {
                super.onSucceed(what, response);
                Log.i("LoginSuccess:" + String.valueOf(response.getResult()));
                dialog.dismiss();
                final NewLoginInfoBean loginInfoBean = response.getResult();
                APPDataPersistent.getInstance().setLoginInfoBean(loginInfoBean);
                // A missing NettyManager instance is only logged; login continues either way.
                if (NettyManager.getmInstance() == null) {
                    LogUtil.debug("NettyManager.getmInstance()==null");
                }

                LogUtil.debug("登录成功 ");
                // The account id is read back from APPDataPersistent, so it reflects the bean that
                // was just stored.
                App.sSelfAccountID = APPDataPersistent.getInstance().getLoginInfoBean().getUserId();
                // Without a device bean, both StatusUtil flags keep whatever values they held
                // before.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null) {


                    StatusUtil.appLearnRecordEnable = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getAppLearnRecordEnable();

                    StatusUtil.appControlEnable = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getAppControlEnable();
                }
                LogUtil.debug("appLearnRecordEnable1 " + StatusUtil.appLearnRecordEnable);
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                Toolutils.islogin = true;
                mActivity.finish();

            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);

                // Errors whose text contains that fixed message are not shown; the dialog is
                // dismissed in every failure case.
                if (!error.contains("请求参数空指针错误"))
                    new Toastor(mActivity).showSingletonToast(error);
                dialog.dismiss();


            }
        });
    }


    /**
     * Logs in through a signed JSON post carrying account, hashed password, device data, push
     * token, stored location and app version. On success it parses the "data" object into the
     * bean, stores it, opens MainActivity and finishes; unlike login it sets neither the account
     * id nor the StatusUtil flags.
     */
    public void newlogin() {
        SharedPreferencesUtils.setParam(mActivity, "oth", "");
        SharedPreferencesUtils.setParam(mActivity, "logintype", "");
        String email = mDataBinding.email.getText().toString();
        String password = MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT");
        String province = (String) SharedPreferencesUtils.getParam(mActivity, "province", "");
        String city = (String) SharedPreferencesUtils.getParam(mActivity, "city", "");
        String area = (String) SharedPreferencesUtils.getParam(mActivity, "district", "");
        String address = (String) SharedPreferencesUtils.getParam(mActivity, "addr", "");
        String mDefaultLatitude = (String) SharedPreferencesUtils.getParam(mActivity, "latitude", "");
        String mDefaultLongitude = (String) SharedPreferencesUtils.getParam(mActivity, "longitude", "");
        String time = System.currentTimeMillis() + "";
        JSONObject param = new JSONObject();
        String imei = TelephoneUtil.getIMEI(mActivity);
        if (imei == null || imei.equals("")) {
            imei = email;
        }
        try {
            param.put("account", email)
                    .put("accountType", "2")
                    .put("password", password)
                    .put("osVersion", Build.VERSION.SDK_INT)
                    .put("model", Build.MODEL)
                    .put("channelId", "1001-5001-5001")
                    .put("imei", imei)
                    .put("osToken", ((String) SharedPreferencesUtils.getParam(mActivity, "FCMtoken", "123")))
                    .put("os", "android")
                    .put("province", province)
                    .put("city", city)
                    .put("area", area)
                    .put("address", address)
                    .put("longitude", "" + mDefaultLongitude)
                    .put("latitude", "" + mDefaultLatitude)
                    .put("clientVersion", PackageUtil.getAppVersionName(mActivity));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This signature puts the app version between FORMALKEY and the channel id, an order that
        // differs from regist and forgetpassword, so each endpoint's string must be built in its
        // own order.
        String signStr = email + "&" + "2&" + password + "&" + Const.FORMALKEY + "&" + PackageUtil.getAppVersionName(mActivity) + "&1001-5001-5001&" + time;
        String sign = SignUtil.getSign(signStr);
        LogUtil.debug("密码login log " + sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString());
        RequestData.OKHttpPostJson(Const.NEW_LOGIN, time, sign, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                android.util.Log.d("login", "onSuccess" + response.toString());

                // The bean comes from the "data" member of the success JSON, parsed with fastjson.
                NewLoginInfoBean loginInfoBean = JSON.parseObject(response.optJSONObject("data").toString(), NewLoginInfoBean.class);
                APPDataPersistent.getInstance().setLoginInfoBean(loginInfoBean);
                LogUtil.debug("login打印 " + JSON.toJSONString(loginInfoBean));

                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                Toolutils.islogin = true;
                mActivity.finish();
            }

            @Override
            public void onFailure(JSONObject response) {
                android.util.Log.d("login", "errorResponse" + response.toString());
                try {
                    new Toastor(mActivity).showSingletonToast((String) response.get("msg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Resets the password through a signed JSON post with account, email code, account type 2,
     * hashed new password and channel id. On success it shows a long toast and runs the signed
     * JSON login with the new password.
     */
    public void forgetpassword() {
        String password = MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT");
        String time = System.currentTimeMillis() + "";
        JSONObject param = new JSONObject();

        try {
            param.put("account", mDataBinding.email.getText().toString())
                    .put("verifiCode", mDataBinding.verifyCodeEt.getText().toString())
                    .put("accountType", "2")
                    .put("password", password)
                    .put("channelId", "1001-5001-5001");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the order is email, 2, hashed password, channel id, time, FORMALKEY and then the
        // code, so time and key sit before the code.
        String signStr = mDataBinding.email.getText().toString() + "&" + "2&" + password + "&1001-5001-5001&" + time + "&" + Const.FORMALKEY + "&" + mDataBinding.verifyCodeEt.getText().toString();
        String sign = SignUtil.getSign(signStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString());
        RequestData.OKHttpPostJson(Const.RESTCODE, time, sign, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                new Toastor(mActivity).showLongToast(mActivity.getString(R.string.passwordchanged));
                newlogin();
            }

            @Override
            public void onFailure(JSONObject response) {
                try {
                    new Toastor(mActivity).showSingletonToast((String) response.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Requests an SMS code for the given phone through a signed JSON post; success starts the
     * phone countdown with message 1, and failure shows "msg" and makes the button clickable
     * again.
     */
    public void sendsmscode(String phone) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(mActivity.getString(R.string.getvarify))
                .create();
        dialog.show();

        // Disabled until the countdown ends or the request fails.
        mDataBinding.getPhoneCode.setClickable(false);
        String imei = TelephoneUtil.getIMEI(mActivity);

        String time = System.currentTimeMillis() + "";
        JSONObject param = new JSONObject();
        // With no IMEI, the phone number stands in as the device id, and that value is used both
        // in the body and in the signature.
        if (imei == null || imei.equals("")) {
            imei = phone;
        }
        try {
            param.put("imei", imei).put("client", 2).put("mobile", phone).put("contentType", 1).put("channelId", "1001-5001-5001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed string: device id, 2, SMSKEY, phone, time, content type 1 and channel id,
        // matching the client and contentType values in the body.
        String signStr = imei + "&" + "2&" + Const.SMSKEY + "&" + phone + "&" + time + "&" + 1 + "&1001-5001-5001";
        String sign = SignUtil.getSign(signStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString());
        RequestData.OKHttpPostJson(Const.SEND_PHONE_CODE, time, sign, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                dialog.dismiss();
                // Restarting at 60 before message 1 makes each successful send begin a full
                // countdown.
                smsTimes = 60;
                mHandle.sendEmptyMessage(1);
                new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.sendphonecodesuccess));
            }

            @Override
            public void onFailure(JSONObject response) {
                dialog.dismiss();

                try {
                    new Toastor(mActivity).showSingletonToast((String) response.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDataBinding.getPhoneCode.setClickable(true);
            }
        });
    }

    /**
     * Requests an email code through a signed JSON post, in the same way as sendsmscode but with
     * EMAILKEY and email. It drives the same emailTimes counter and message 0 as sendValidCode.
     */
    public void sendcode(String email) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(mActivity.getString(R.string.getvarify))
                .create();
        dialog.show();

        mDataBinding.getVerifyCode.setClickable(false);
        String imei = TelephoneUtil.getIMEI(mActivity);

        String time = System.currentTimeMillis() + "";
        JSONObject param = new JSONObject();
        // With no IMEI, the email stands in as the device id for both the body and the signature.
        if (imei == null || imei.equals("")) {
            imei = email;
        }
        try {
            param.put("imei", imei).put("client", 2).put("email", email).put("contentType", 1).put("channelId", "1001-5001-5001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signStr = imei + "&" + "2&" + Const.EMAILKEY + "&" + email + "&" + time + "&" + 1 + "&1001-5001-5001";
        String sign = SignUtil.getSign(signStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString());
        RequestData.OKHttpPostJson(Const.SEND_EMAIL_CODE, time, sign, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                dialog.dismiss();
                emailTimes = 60;
                mHandle.sendEmptyMessage(0);
                new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.sendcodesuccess));
            }

            @Override
            public void onFailure(JSONObject response) {
                dialog.dismiss();

                try {
                    new Toastor(mActivity).showSingletonToast((String) response.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDataBinding.getVerifyCode.setClickable(true);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables both buttons only when email, code and password are non-empty and the checkbox is
     * checked; confirm-password triggers this check but its content is not part of the condition.
     * For example, with all three fields filled and the box unchecked, both buttons stay disabled
     * and grey.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mDataBinding.email.getText().length() > 0 && mDataBinding.verifyCodeEt.getText().length() > 0 && mDataBinding.password.getText().length() > 0 && mDataBinding.checkbox.isChecked()) {
            mDataBinding.reset.setBackground(mActivity.getDrawable(R.drawable.redcirclebutton));
            mDataBinding.reset.setEnabled(true);
            mDataBinding.signup.setBackground(mActivity.getDrawable(R.drawable.redcirclebutton));
            mDataBinding.signup.setEnabled(true);

        } else {
            mDataBinding.reset.setBackground(mActivity.getDrawable(R.drawable.disenablecirclebutton));
            mDataBinding.reset.setEnabled(false);
            mDataBinding.signup.setBackground(mActivity.getDrawable(R.drawable.disenablecirclebutton));
            mDataBinding.signup.setEnabled(false);

        }

    }

    /**
     * Applies the same condition as afterTextChanged, so ticking the box after filling the fields
     * enables the buttons; any change to the rule must be made in both methods.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (mDataBinding.email.getText().length() > 0 && mDataBinding.verifyCodeEt.getText().length() > 0 && mDataBinding.password.getText().length() > 0 && mDataBinding.checkbox.isChecked()) {
            mDataBinding.reset.setBackground(mActivity.getDrawable(R.drawable.redcirclebutton));
            mDataBinding.reset.setEnabled(true);
            mDataBinding.signup.setBackground(mActivity.getDrawable(R.drawable.redcirclebutton));
            mDataBinding.signup.setEnabled(true);

        } else {
            mDataBinding.reset.setBackground(mActivity.getDrawable(R.drawable.disenablecirclebutton));
            mDataBinding.reset.setEnabled(false);
            mDataBinding.signup.setBackground(mActivity.getDrawable(R.drawable.disenablecirclebutton));
            mDataBinding.signup.setEnabled(false);

        }
    }
}
