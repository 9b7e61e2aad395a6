/*
 * Lets an administrator change the device's admin PIN, or have the current PIN emailed when it is
 * forgotten. A commit checks three PIN fields locally against the persisted device bean. It then
 * posts the new PIN through the NoHttp queue and, on success, writes it back to the persisted
 * login bean before closing. The forgot path swaps the reset panel for an email form, accepts only
 * the account's own address, and sends a signed JSON request through RequestData.
 */
package com.callatro.ilife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityPinbackBinding;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.NoHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PinbackActivity extends BasicActivity<ActivityPinbackBinding> {

    @Override
    protected void createViewBinding() {
        // The binding's click handler routes every button to onClick below.
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("Change Admin Pin");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pinback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit) {
            // Each field must hold at least four non-blank characters (see checkIsInput), checked
            // in the order new, old, retype, all with the same message.
            if (!checkIsInput(mViewDataBinding.newpin)) {
                Toast.makeText(this, "Please enter all fields", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkIsInput(mViewDataBinding.oldpin)) {
                Toast.makeText(this, "Please enter all fields", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkIsInput(mViewDataBinding.retypepin)) {
                Toast.makeText(this, "Please enter all fields", Toast.LENGTH_SHORT).show();
                return;
            }
            // The old PIN is compared with the stored administratorsPwd using the raw, untrimmed
            // text, while the length checks above used trimmed text.
            if (!mViewDataBinding.oldpin.getText().toString().equals(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getAdministratorsPwd())) {
                Toast.makeText(this, "The current pin is wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // Retype must equal new exactly; the server request goes out only after both
            // comparisons pass.
            if (!mViewDataBinding.retypepin.getText().toString().equals(mViewDataBinding.newpin.getText().toString())) {
                Toast.makeText(this, "The passwords do not match", Toast.LENGTH_SHORT).show();
                return;
            }
            updatePin();
        } else if (id == R.id.forgetpin) {
            // Hides the reset form and shows the email form; nothing is sent until the send button
            // is tapped.
            mViewDataBinding.resetpin.setVisibility(View.GONE);
            mViewDataBinding.forgettpin.setVisibility(View.VISIBLE);
        } else if (id == R.id.send) {
            // An empty address is ignored silently; the match against the account address is
            // checked inside sendcode.
            if (mViewDataBinding.forgetEd.getText().toString().length() > 0)
                sendcode(mViewDataBinding.forgetEd.getText().toString());
        }
    }

    public void updatePin() {
        NewLoginInfoBean newLoginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = newLoginInfoBean.getToken();
        StringReqeust jsonObjectRequest = new StringReqeust(Const.UPDATE_PIN);
        jsonObjectRequest.add("mid", newLoginInfoBean.getDeviceBean().getMid());
        // retypepin is sent as the new PIN, which onClick has already required to equal newpin.
        jsonObjectRequest.add("administratorsPwd", mViewDataBinding.retypepin.getText().toString());
        // The session token goes in a header, while mid and the new PIN go as request parameters.
        jsonObjectRequest.addHeader("token", token);
        execute(jsonObjectRequest, new ResponseListener<String>() {

            @Override
            public void onSucceed(int responseCode, Result<String> result) {
                super.onSucceed(responseCode, result);
                // On success the new PIN replaces the cached one and the login bean is saved, so
                // later old-PIN checks compare against it.
                APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().setAdministratorsPwd(mViewDataBinding.retypepin.getText().toString());
                APPDataPersistent.getInstance().saveLoginInfoBean();
                LogUtil.debug("updatePin success" + result.getResult());
                Toast.makeText(PinbackActivity.this, "Admin Pin has been changed successfully", Toast.LENGTH_SHORT).show();
                PinbackActivity.this.finish();
            }

            // 请求失败
            @Override
            public void onFailed(int responseCode, String message) {
                super.onFailed(responseCode, message);
                LogUtil.debug("updatePin onFailed" + responseCode + message);
                // The failure message is shown as it is, and the screen stays open for another
                // try.
                Toast.makeText(PinbackActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendcode(String emailaddr) {
        // The PIN goes only to the signed-in account's own email address
        if (!emailaddr.equalsIgnoreCase(APPDataPersistent.getInstance().getLoginInfoBean().getEmail())) {
            Toast.makeText(this, R.string.emailwarning, Toast.LENGTH_SHORT).show();
            return;
        }
        // Tapping outside closes the loading dialog, while the request itself keeps running.
        final QMUITipDialog mDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("Sending").create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // When TelephoneUtil gives no IMEI, the email address is used as the imei value in both
        // the body and the signature.
        String imei = TelephoneUtil.getIMEI(this);
        if (imei == null || imei.equals("")) {
            imei = emailaddr;
        }
        // The same timestamp goes into the signature and the request call, so both use this one
        // value.
        long currentTime = System.currentTimeMillis();

        //sign=imei&client&keytype&keyevalue&timestamp&emailTitle&content&contenttype&channelID
        JSONObject js = new JSONObject();
        // The email body carries the current admin PIN from the persisted device bean.
        String content = "Your old PIN code is " + APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getAdministratorsPwd();
        try {
            // client and contentType are put as numbers here, but the signature string below
            // writes them as "2".
            js.put("imei", imei)
                    .put("client", 2)
                    .put("email", emailaddr)
                    .put("title", "Verification Sent")
                    .put("content", content)
                    .put("contentType", 2)
                    .put("channelId", "1001-5001-5001");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each value here must match the body exactly, with Const.EMAILKEY in the third slot and
        // the timestamp from currentTime; changing a body field without the same change here
        // produces a different sign.
        String sign = SignUtil.getSign(imei + "&2&" + Const.EMAILKEY + "&" + emailaddr + "&" + currentTime + "&Verification Sent&" + content + "&2&" + "1001-5001-5001");
        // The JSON text is sent with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), js.toString());
        RequestData.OKHttpPostJson(Const.SEND_EMAIL_CODE, currentTime + "", sign, requestBody, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject result) {
                mDialog.dismiss();
                // On success the email form gives way to the confirmation panel, which shows the
                // address used.
                mViewDataBinding.sendsuccess.setVisibility(View.VISIBLE);
                mViewDataBinding.forgettpin.setVisibility(View.GONE);
                mViewDataBinding.emailadr.setText(emailaddr);
            }

            @Override
            public void onFailure(JSONObject tmpFailJsonObject) {
                mDialog.dismiss();
                Toastor toastor = new Toastor(PinbackActivity.this);
                try {
                    // The failure JSON's "msg" field is shown; if it is missing or not a String,
                    // the exception is only logged and no toast appears.
                    toastor.showSingletonToast((String) tmpFailJsonObject.get("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * True only for a non-null field whose trimmed text has at least four characters, e.g. " 12 "
     * trims to "12" and fails.
     */
    public static boolean checkIsInput(EditText edText) {
        if (edText != null && !getEditText(edText).equals("") && getEditText(edText).length() >= 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the trimmed text, or "" for a null field.
     */
    public static String getEditText(EditText edText) {
        if (edText == null)
            return "";
        return edText.getText().toString().trim();
    }

    /**
     * 队列添加请求。
     */
    protected <T> void execute(AbstractRequest<T> abstractRequest, ResponseListener<T> responseListener) {
        // what 只是标志，在多个请求用同一个Listener时，你可以用what来区分。
        // request请求对象
        // responseListener回调监听
        NoHttp.getRequestQueueInstance().add(0, abstractRequest, new DefaultResponseListener<T>(abstractRequest, responseListener));
    }
}
