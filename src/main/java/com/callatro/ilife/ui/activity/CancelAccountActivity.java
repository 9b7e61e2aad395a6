/*
 * Deletes the signed-in user's account behind two guards: the delete button stays disabled and
 * half transparent until the checkbox is ticked, and a click then asks for confirmation in a
 * Dialogcommit. Once confirmed, a loading tip dialog stays up while two requests run in sequence:
 * a GET to Const.EQUIPMENT_DESTRO and, only if that succeeds, a POST to Const.EQUIPMENT_ACCOUT,
 * both carrying the stored token. Success of the second call hands off to NettyManager.Logout1,
 * and a failure at either step shows the deletion failure toast.
 */
package com.callatro.ilife.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityCancelAccountBinding;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.dialog.Dialogcommit;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CancelAccountActivity extends BasicActivity<ActivityCancelAccountBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void createViewBinding() {
        // The whole title bar listens for clicks and closes the screen, not only the back icon.
        mViewDataBinding.toolbarLayout.titleBar.setTitle(getString(R.string.delete_account));
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Routes the layout's click handlers to onClick below, which is how the delete button
        // reaches its case.
        mViewDataBinding.setClickListener(this);
        // Starts disabled so nothing can be submitted before the checkbox is ticked, with 0.5
        // alpha as the visual cue for that state.
        mViewDataBinding.delete.setEnabled(false);
        mViewDataBinding.delete.setAlpha(0.5f);
        mViewDataBinding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state: ticking enables the button at full opacity, and
                // unticking restores the disabled 0.5 look.
                if (b) {
                    mViewDataBinding.delete.setEnabled(true);
                    mViewDataBinding.delete.setAlpha(1.0f);
                } else {
                    mViewDataBinding.delete.setEnabled(false);
                    mViewDataBinding.delete.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Read once at click time and declared final so both nested callbacks send the
                // same token.
                final String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
                Dialogcommit dialogcommit1 = new Dialogcommit(CancelAccountActivity.this, getString(R.string.enter_sure_1));
                dialogcommit1.setRvItemOnclickListener(new Dialogcommit.ItemOnclickListener() {
                    // The position from the confirm dialog is not inspected, so any item callback
                    // it fires starts the deletion.
                    @Override
                    public void itemOnclick(int position) {
                        // Shared by every callback below, and each success or failure path
                        // dismisses it once.
                        QMUITipDialog dialog = new QMUITipDialog.Builder(CancelAccountActivity.this)
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                .setTipWord(getString(R.string.account_being_destroyed))
                                .create();
                        dialog.show();
                        Request request = new Request.Builder()
                                .url(Const.EQUIPMENT_DESTRO)
                                .addHeader("Content-Type", "application/json")
                                .addHeader("token", token)
                                .get()
                                .build();

                        // The account POST is only attempted from this success callback, so a
                        // failure here stops the flow after one request.
                        RequestData.OKHttpgetjson(request, new RequestData.CallBackResult() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                String timestamp = System.currentTimeMillis() + "";
                                JSONObject params = new JSONObject();
                                RequestBody requestBody = RequestBody
                                        .create(MediaType.parse("application/json; charset=utf-8"), params.toString());

                                // Sends the current epoch milliseconds as a string, an empty
                                // string in the next slot, and an empty JSON object "{}" as the
                                // body.
                                RequestData.OKHttpPostJson1(Const.EQUIPMENT_ACCOUT, timestamp, token, "", requestBody, new RequestData.CallBackResult() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {
                                        dialog.dismiss();
                                        // Only reached when both requests have succeeded.
                                        NettyManager.getmInstance().Logout1(CancelAccountActivity.this);
                                    }

                                    @Override
                                    public void onFailure(JSONObject jsonObject) {
                                        dialog.dismiss();
                                        new Toastor(CancelAccountActivity.this).showToast(getString(R.string.deletion_failure));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(JSONObject jsonObject) {
                                new Toastor(CancelAccountActivity.this).showToast(getString(R.string.deletion_failure));
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialogcommit1.show();
                break;
        }
    }
}
