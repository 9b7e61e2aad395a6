/*
 * Runs the sign-up screen on the shared register layout, making the phone fields and the sign-up
 * button visible. Every click reaches onClick. Sign-up checks the password length and confirmation
 * before RegisterLogic.regist runs. The code buttons send an email or SMS verification code. The
 * country-code field opens CountryActivity, whose result fills the dial prefix.
 */
package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityRegisterBinding;
import com.callatro.ilife.logic.RegisterLogic;
import com.callatro.ilife.utils.LogUtil;

public class RegisterActivity extends BasicActivity<ActivityRegisterBinding>{
    RegisterLogic mLogic;

    @Override
    protected void createViewBinding() {
        // RegisterLogic gets the binding itself, so regist() takes no arguments and reads the form
        // fields on its own.
        mLogic = new RegisterLogic(this, mViewDataBinding);
        // Routes clicks declared in the layout to this activity's onClick.
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewDataBinding.title.setText(getString(R.string.signup));
        // The layout is shared with RegisterfindActivity, which shows the reset button instead, so
        // each screen turns on only its own sections.
        mViewDataBinding.phonelayout.setVisibility(View.VISIBLE);
        mViewDataBinding.phoneCodeLayout.setVisibility(View.VISIBLE);
        mViewDataBinding.signup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.signup) {
            // Rejects passwords shorter than 6 characters; for example, a 5-character entry shows
            // a toast and returns before the confirmation check.
            if (mViewDataBinding.password.getText().length() < 6) {
                new Toastor(this).showToast(getString(R.string.passwordwarning));
                return;
            } else if (!mViewDataBinding.password.getText().toString().equals(mViewDataBinding.confirmpassword.getText().toString())) {
                new Toastor(this).showToast(getString(R.string.diffpassword));
                return;
            }
            mLogic.regist();
        } else if (id == R.id.get_verify_code) {
            String email = mViewDataBinding.email.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                mLogic.sendcode(email);
            } else {
                new Toastor(this).showSingletonToast(getString(R.string.emailwarning));
            }
        } else if (id == R.id.get_phone_code) {
            // Joins the dial prefix and the number with no separator. Only the local number is
            // checked, and it must have at least 7 characters.
            String phone = mViewDataBinding.phonecode.getText() + mViewDataBinding.phone.getText().toString();
            LogUtil.debug("get_phone_code" + phone);
            if (!TextUtils.isEmpty(mViewDataBinding.phone.getText().toString()) && mViewDataBinding.phone.getText().toString().length() >= 7) {
                mLogic.sendsmscode(phone);
            } else {
                new Toastor(this).showSingletonToast(getString(R.string.inputphone));
            }
        } else if (id == R.id.phonecode) {
            Intent intent = new Intent();
            intent.setClass(this, CountryActivity.class);
            // Request code 1002 is matched in onActivityResult to pick up the chosen country.
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the country picker is used; it is expected to carry extras, and
        // only countryNumber is written into the prefix field.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            String countryNumber = bundle.getString("countryNumber");
            mViewDataBinding.phonecode.setText(countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
