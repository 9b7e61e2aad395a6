/*
 * Routes to a start screen by the stored token and then closes itself.
 */
package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;

/**
 * Launcher: a stored login token opens MainActivity, otherwise LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splan);
        // Null and empty tokens both count as logged out.
        if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
