/*
 * Runs a one-time setup screen that collects a sex choice, a birth date and a four-character code,
 * then posts them with the stored login token. The two checkboxes set sex, the date picker
 * callback fills brith, and the SecurityCodeView callbacks copy the typed code into pin. The login
 * view checks that pin and brith are set, then calls updatePin. When that request returns, on
 * success or failure, the loading dialog is dismissed and the activity finishes. On success,
 * sendWelcomeMail first starts a separate JSON mail request that is signed over the same values it
 * sends.
 */
package com.callatro.ilife.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.SignUtil;
import cn.nineox.xframework.core.common.utils.TelephoneUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.Pushview.SecurityCodeView;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ManagerBindActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener , SecurityCodeView.InputCompleteListener {

    /**
     * The two boxes act as one choice: clicking one unchecks the other and sets sex to "1" for boy
     * or "2" for girl.
     */
    CheckBox boy,girl;
    TextView editText;
    RelativeLayout login;
    /**
     * Defaults to "1" to match boy being checked in onCreate.
     */
    String sex="1";
    /**
     * Updated by the SecurityCodeView callbacks; a submit goes ahead only when it is exactly 4
     * characters long.
     */
    String pin="";
    /**
     * Stays empty until a date is picked, and an empty value blocks submission; holds
     * day/month/year without zero padding, e.g. "5/3/2020".
     */
    String brith="";
    SecurityCodeView securityCodeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_bind);
        editText = findViewById(R.id.birth);
        editText.setOnClickListener(this);
        boy=findViewById(R.id.checkboxboy);
        girl=findViewById(R.id.checkboxgirl);
        boy.setOnClickListener(this);
        girl.setOnClickListener(this);
        login=findViewById(R.id.login);
        login.setOnClickListener(this);
        // setChecked does not call the OnClickListener, so sex keeps its default "1" here.
        boy.setChecked(true);
        securityCodeView = findViewById(R.id.edit_security_code);
        securityCodeView.setInputCompleteListener(this);
    }
    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        LogUtil.debug("desc "+String.format("您选择的日期是%d年%d月%d日", year, month + 1, dayOfMonth));
        // DatePicker months are zero-based, so month 2, day 5, year 2020 shows as "5/3/2020"; the
        // same string is stored in brith on the next line.
        editText.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
        brith= dayOfMonth + "/" + (month + 1) + "/" + year;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.birth) {
            Calendar calendar = Calendar.getInstance();
            // Opens on today's date, and this activity receives the result in onDateSet.
            final DatePickerDialog dlg = new DatePickerDialog(ManagerBindActivity.this, ManagerBindActivity.this, calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Capping the picker at the current time stops a future birth date from being chosen.
            dlg.getDatePicker().setMaxDate(System.currentTimeMillis());// 设置最大日期
            dlg.show();
        } else if (id == R.id.checkboxboy) {
            girl.setChecked(false);
            sex="1";
        } else if (id == R.id.checkboxgirl) {
            boy.setChecked(false);
            sex="2";
        } else if (id == R.id.login) {
            // Checks run in order. If both values are missing, only the birth date toast shows,
            // and the pin toast appears only once a date has been picked.
            if(pin.length()==4&&!brith.equals("")) {
                LogUtil.debug("pin ==4");
                updatePin();
            }else if(brith.equals("")){
                Toast.makeText(ManagerBindActivity.this,getResources().getString(R.string.textbrith),Toast.LENGTH_SHORT).show();
            }else if(pin.length()!=4){
                Toast.makeText(ManagerBindActivity.this,getResources().getString(R.string.textpin),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Requires a stored login bean with a device bean, since mid and the token header both come
     * from it; the request is queued through execute and the loading dialog stays up until a
     * callback runs.
     */
    public void updatePin(){
        final QMUITipDialog dialog=new QMUITipDialog.Builder(ManagerBindActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Sending")
                .create();
        dialog.show();
        NewLoginInfoBean bean= APPDataPersistent.getInstance().getLoginInfoBean();
        String token=bean.getToken();
        StringReqeust request=new StringReqeust(Const.UPDATE_PIN);
        LogUtil.debug("http ++"+bean .getDeviceBean(). getMid());
        request.add("mid", bean .getDeviceBean(). getMid());
        request.add("sex", sex);
        request.add("dateOfBirth", brith);
        request.add("administratorsPwd",pin);
        request.addHeader("token", token);
        // Both callbacks dismiss the dialog and finish, so the screen closes whatever the result;
        // a failure only shows the server message as a toast first.
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                // Starts the mail request, which runs on its own; finish() on the following lines
                // does not wait for it.
                sendWelcomeMail();
                LogUtil.debug("updatePin success"+response.getResult());
                dialog.dismiss();
                finish();
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                LogUtil.debug("updatePin onFailed"+what+message);
                Toast.makeText(ManagerBindActivity.this,message,Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                finish();
            }
        });
    }
    public void sendWelcomeMail(){
        String UserEmail=APPDataPersistent.getInstance().getLoginInfoBean().getEmail();
        final QMUITipDialog dialog=new QMUITipDialog.Builder(ManagerBindActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("Sending")
                .create();
        dialog.show();
        // The device IMEI identifies the sender, and the account email is used instead when the
        // IMEI is null or empty.
        String imei = TelephoneUtil.getIMEI(ManagerBindActivity.this);
        if(imei==null||imei.equals("")) {
            imei = UserEmail;
        }
        // One timestamp string is used both in the signature and as a request argument, so both
        // carry the same value.
        String SystemTime = System.currentTimeMillis() + "";
        String mailContent = "";
        try {
            InputStream is = ManagerBindActivity.this.getAssets().open("footer.html");
            // Reads the whole asset in one read sized by available(), then decodes it as GB2312.
            // If this throws, mailContent stays empty and the mail goes out with no content.
            int lenght = is.available();
            byte[]  buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            mailContent =  new String(buffer,"GB2312");
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("imei", imei)
                    .put("client", 2)
                    .put("email", UserEmail)
                    .put("title", "Thank you for choosing Misa ")
                    .put("content", mailContent)
                    .put("contentType", 2)
                    .put("channelId", "1001-5001-5001");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed string joins the values of postJson in its order (imei, 2, email, title,
        // content, 2, channelId) with '&'. The key is inserted after the client value and the
        // timestamp after the email, so any change to a JSON field must be made here too.
        String signature = SignUtil.getSign(imei + "&2&" + Const.EMAILKEY + "&" + UserEmail + "&" + SystemTime + "&Thank you for choosing Misa &" + mailContent + "&2&1001-5001-5001");
        // The JSON text is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toString());
        // Both result callbacks are empty, so whether the mail was sent has no effect on this
        // screen.
        RequestData.OKHttpPostJson(Const.SEND_EMAIL_CODE, SystemTime, signature, body, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject json) {

            }

            @Override
            public void onFailure(JSONObject json) {

            }
        });
    }
    /**
     * Adds the request to NoHttp's shared queue with what = 0, which is the value passed back to
     * the listener; DefaultResponseListener wraps the given listener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }

    @Override
    public void inputComplete() {
        LogUtil.debug("pin码 entered");
        pin=securityCodeView.getEditContent();
    }

    @Override
    public void deleteContent(boolean isDelete) {
        if(isDelete){
            LogUtil.debug("pin码 " +"isDelete");
            pin=securityCodeView.getEditContent();
        }
    }
}
