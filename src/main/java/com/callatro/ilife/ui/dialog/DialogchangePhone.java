/*
 * A dialog for changing the logged-in user's phone number in two steps. Tapping the code button
 * joins the country prefix label and the number field, then posts a signed request that sends an
 * SMS code. On success, a Handler countdown locks that button for about a minute. Tapping yes
 * posts the new number and the typed code with the stored login token; on success it saves the new
 * mobile locally and closes. While shown, the dialog is registered on EventBus so that an
 * AreaEvent can replace the country prefix; dismiss clears the countdown and unregisters.
 */
package com.callatro.ilife.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AreaEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.activity.CountryActivity;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogchangePhone extends BaseDialog {
    private final Activity mActivity;
    TextView get_phone_code;
    EditText phone_code_et;
    EditText phone;
    private RelativeLayout yes;
    TextView titletext;
    String title;
    TextView phonecode;
    /**
     * Seconds left before another code may be requested; it is reset to 60 on each successful
     * send.
     */
    private int smsTimes = 60;
    ItemOnclickListener itemOnclickListener;

    // Counts the resend button down once per second until it can be clicked again
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 shows the current value and then decrements it. From 60 the labels run 60s
            // down to 2s; on the tick that sets "1s", smsTimes drops to 0 and the label is
            // replaced at once by the request text, and the button becomes clickable again.
            if (msg.what == 1) {
                if (smsTimes > 0) {
                    get_phone_code.setText((smsTimes--) + "s");
                }
                if (smsTimes <= 0) {
                    get_phone_code.setText(mActivity.getString(R.string.getvarify));
                    get_phone_code.setClickable(true);
                } else {
                    // Reschedules itself while time remains; the pending messages are cleared in
                    // dismiss.
                    mHandle.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public DialogchangePhone(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public DialogchangePhone(Activity activity, String title) {
        super(activity);
        this.mActivity = activity;
        this.title = title;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_phonecode;
    }


    @Override
    public void initUI() {
        // Registration lets onMessage receive AreaEvent on the main thread until dismiss.
        EventBus.getDefault().register(this);
        findID();
    }

    @Override
    public void regUIEvent() {

    }


    private void findID() {
        titletext = findViewById(R.id.texttitle);
        if (title != null) {
            titletext.setText(title);
        }
        get_phone_code = findViewById(R.id.get_phone_code);
        phone_code_et = findViewById(R.id.phone_code_et);
        phone = findViewById(R.id.phone);
        get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix label is read at click time, so the assignment of phonecode further
                // down is already done.
                String fullNumber = phonecode.getText().toString()+phone.getText().toString();
                LogUtil.debug("get_phone_code" + fullNumber);
                // Only the number field is checked here; the prefix alone does not count as input.
                if (!TextUtils.isEmpty(phone.getText().toString())) {
                    sendsmscode(fullNumber);
                } else {
                    new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.inputphone));
                }
            }
        });

        phonecode=findViewById(R.id.phonecode);
        phonecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity,CountryActivity.class);
                // The prefix label is updated only through onMessage when an AreaEvent arrives.
                mActivity.startActivityForResult(intent,1002);
            }
        });
        yes = findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fullNumber=phonecode.getText().toString()+phone.getText().toString();
                String code=phone_code_et.getText().toString();
                // The check is on the joined string, so it fails only when both the prefix and the
                // number are empty.
                if(TextUtils.isEmpty(fullNumber)){
                    new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.inputphone));
                }else {
                    if(TextUtils.isEmpty(code)){
                        new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.inputcode));
                    }else {
                        updateuser(fullNumber);
                    }
                }
            }
        });

    }


    /**
     * Shows a loading tip and disables the button before the request, so repeated taps cannot
     * start overlapping sends; both callbacks close the tip.
     */
    public void sendsmscode(String phonenumber) {

        QMUITipDialog tipDialog =
                new QMUITipDialog.Builder(mActivity)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord(mActivity.getString(R.string.getvarify))
                        .create();
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        get_phone_code.setClickable(false);
        String headtime = System.currentTimeMillis() + "";
        String imei = TelephoneUtil.getIMEI(mActivity);
        JSONObject params = new JSONObject();
        // When no IMEI is returned, the phone number is used in its place, both in the body and in
        // the signed string.
        if (imei == null || imei.equals("")) {
            imei = phonenumber;
        }
        try {
            params.put("imei", imei)
                    .put("client", 2)
                    .put("mobile", phonenumber)
                    .put("contentType", 1)
                    .put("channelId", "1001-5001-5001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed string lists the body values in order with the SMS key inserted after the
        // client value and the timestamp after the mobile. The same headtime string is passed with
        // the sign, so the two must come from this single call.
        String sourceStr = imei + "&2&"
                + Const.SMSKEY + "&"
                + phonenumber + "&" + headtime + "&1&1001-5001-5001";
        String sign = SignUtil.getSign(sourceStr);

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, params.toString());
        RequestData.OKHttpPostJson(Const.SEND_PHONE_CODE, headtime, sign, requestBody, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject object) {
                tipDialog.dismiss();
                smsTimes = 60;
                // Starts the countdown at once with the first tick showing "60s".
                mHandle.sendEmptyMessage(1);
                new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.sendphonecodesuccess));
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                tipDialog.dismiss();
                try {
                    // If "msg" is missing or not a string, an exception is thrown before the
                    // toast; the catch below keeps the button re-enabled either way.
                    new Toastor(mActivity).showSingletonToast((String) jsonObject.get("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                get_phone_code.setClickable(true);
            }
        });

    }




    public void updateuser(String mobile) {
        String headtime = System.currentTimeMillis() + "";

        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile)
                    .put("verifiCode", phone_code_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Requires a saved login bean; its token goes with the request alongside the sign.
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        // Unlike the SMS request, only the mobile, the timestamp and the formal key are signed;
        // the code is sent in the body but is not part of the sign.
        String sourceStr = mobile + "&" + headtime + "&"
                + Const.FORMALKEY;
        LogUtil.debug("updateuser" + params.toString());
        String sign = SignUtil.getSign(sourceStr);
        LogUtil.debug("updateuser" + params.toString() + sign);

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, params.toString());
        RequestData.OKHttpPostJson(Const.UPDATEUER, headtime, token, sign, requestBody, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject object) {
                new Toastor(mActivity).showLongToast(mActivity.getString(R.string.Phonechanged));
                // The new number is written to the in-memory bean first and then persisted, so
                // later reads of the login info see it.
                APPDataPersistent.getInstance().getLoginInfoBean().setMobile(mobile);
                APPDataPersistent.getInstance().saveLoginUserBean();
                dismiss();
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // optString gives an empty toast rather than an exception when the reply has no
                // "msg".
                new Toastor(mActivity).showLongToast(jsonObject.optString("msg"));
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Drops any queued countdown tick so the handler does not touch the views after the dialog
        // is closed.
        mHandle.removeCallbacksAndMessages(null);
        // Pairs with the registration in initUI; skipping it would keep the dialog receiving
        // AreaEvent after it closes.
        EventBus.getDefault().unregister(this);
    }


    public interface ItemOnclickListener {
        public void itemOnclick(int item);
    }

    public void setRvItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AreaEvent areaEvent) {
        phonecode.setText(areaEvent.getCountryNumber());
    }

}
