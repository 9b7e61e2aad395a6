/*
 * Runs the password-reset screen on the register layout and RegisterLogic, showing the reset
 * button. Reset applies the same password rules as sign-up before calling forgetpassword. The
 * email button sends a verification code.
 */
package com.callatro.ilife.ui.activity;

import android.text.TextUtils;
import android.view.View;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityRegisterBinding;
import com.callatro.ilife.logic.RegisterLogic;

public class RegisterfindActivity extends BasicActivity<ActivityRegisterBinding>{
    RegisterLogic mLogic;

    @Override
    protected void createViewBinding() {
        mLogic = new RegisterLogic(this, mViewDataBinding);
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the reset section is switched on here; the other sections keep the layout's default
        // visibility.
        mViewDataBinding.reset.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.reset) {
            // Same rules as sign-up: at least 6 characters, and both password fields must match
            // exactly.
            if (mViewDataBinding.password.getText().length() < 6) {
                new Toastor(this).showToast(getString(R.string.passwordwarning));
                return;
            } else if (!mViewDataBinding.password.getText().toString().equals(mViewDataBinding.confirmpassword.getText().toString())) {
                new Toastor(this).showToast(getString(R.string.diffpassword));
                return;
            }
            // RegisterLogic reads the email, code and password from the shared binding itself.
            mLogic.forgetpassword();
        } else if (id == R.id.get_verify_code) {
            String email = mViewDataBinding.email.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                mLogic.sendcode(email);
            } else {
                new Toastor(this).showSingletonToast(getString(R.string.emailwarning));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

}
