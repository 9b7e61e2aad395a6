/*
 * Collects feedback text and sends it to the server, then closes the screen once the server
 * accepts it. applyFeedback builds a JSON body, signs the joined fields plus a time stamp, and
 * posts it through RequestData. A loading dialog and a disabled send button cover the request.
 * isApplyed records a successful send so that further taps only show a toast. forignapplyFeedback
 * is a second path: it posts the text as an "opinion" form field with the login token through the
 * NoHttp queue that execute fills.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.DialogUtil;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.tools.NetUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AdvicebackActivity extends Activity {

    RelativeLayout back;
    ImageView apply;
    EditText editText;
    /**
     * This flag becomes true only in a success callback. Once it is set, the click handler shows
     * the moreinput toast and sends nothing.
     */
    boolean isApplyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_adviceback);

        editText = (EditText)findViewById(R.id.edit);
        apply =  (ImageView)findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isApplyed){
                    // Only an empty string is rejected here. Text made only of spaces is not
                    // empty, so it is still sent.
                    if(editText.getText().toString().isEmpty()){
                        Toast.makeText(AdvicebackActivity.this,getString(R.string.inputcontent),Toast.LENGTH_SHORT).show();
                    }else {
                        applyFeedback(editText.getText().toString());
                    }

                }else {
                    Toast.makeText(AdvicebackActivity.this,getString(R.string.moreinput),Toast.LENGTH_SHORT).show();
                }

            }
        });

        back =  (RelativeLayout) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvicebackActivity.this.finish();
            }
        });
    }

    /**
     * Sends the text as the "opinion" parameter with the stored login token as a header. Success
     * shows a toast, sets isApplyed and finishes the screen. Failure only shows a toast.
     */
    private void forignapplyFeedback(String content) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.APPLY_FEED_BACK);
        request.add("opinion",content);
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                Toast.makeText(AdvicebackActivity.this,getString(R.string.submitsuccess),Toast.LENGTH_SHORT).show();
                isApplyed = true;
                AdvicebackActivity.this.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                Toast.makeText(AdvicebackActivity.this,getString(R.string.submitfail),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void applyFeedback(String content) {
        // Without a network connection the method returns before the dialog is shown or the button
        // is disabled, so the screen stays ready for another try.
        if (!NetUtils.isNetworkAvailable()) {
            DialogUtil.showNetNoAvailableDialog(this);
            return;
        }
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Sending")
                .create();
        // A touch outside hides the loading dialog. The request keeps running, so the button
        // stays off until it fails.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        // The button is turned back on only in onFailure. On success the activity finishes
        // instead.
        apply.setEnabled(false);

        String imei = TelephoneUtil.getIMEI(AdvicebackActivity.this);
        // A null or empty IMEI is replaced by a fixed value, so the body and the signature always
        // carry a non-empty imei.
        if (imei == null||imei.equals(""))imei = "contact@company.example";
        // The millisecond time stamp is used twice, in the signature and in the post call, so both
        // must use this same string.
        String time = System.currentTimeMillis()+"";

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed, and the partly filled object is still
        // sent below.
        try {
            jsonObject.put("imei", imei)
                    .put("client", 2)
                    .put("email","contact@company.example")
                    .put("title", "Misa connect App user feedbacks")
                    .put("content", content)
                    .put("contentType", 2)
                    .put("channelId", "1001-5001-5001");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature joins these fields with "&" in a fixed order: imei, client 2, the key,
        // email, time, title, content, contentType 2, channelId. The key and the time are not in
        // the JSON body. Any change to a body field has to be made here too.
        String sign = SignUtil.getSign(imei + "&2" + "&" + Const.EMAILKEY + "&"+ "contact@company.example" + "&"+ time + "&"+ "Misa connect App user feedbacks" + "&"+ content + "&"+ 2 + "&"+ "1001-5001-5001");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RequestData.OKHttpPostJson(Const.SEND_EMAIL_CODE, time, sign, body, new RequestData.CallBackResult(){
            @Override
            public void onSuccess(JSONObject jsonData) {
                tipDialog.dismiss();
                Toast.makeText(AdvicebackActivity.this,getString(R.string.submitsuccess),Toast.LENGTH_SHORT).show();
                isApplyed = true;
                AdvicebackActivity.this.finish();
            }
            @Override
            public void onFailure(JSONObject jsonData) {
                tipDialog.dismiss();
                apply.setEnabled(true);
                Toast.makeText(AdvicebackActivity.this,getString(R.string.submitfail),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queues the request with what code 0 and wraps the callback in a DefaultResponseListener
     * bound to that request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> callback) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, callback));
    }
}
