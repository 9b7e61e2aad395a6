/*
 * Login screen. It sends the password login to LoginLogic, signs in with a Google account and
 * opens the register and find screens. On creation it builds LoginLogic from the binding, asks for
 * any missing runtime permissions with code 114 and builds a Google sign-in client that also
 * requests the email. Tapping wechat_btn signs out of Google and launches the sign-in intent. The
 * result returns through onActivityResult under RC_SIGN_IN, and handleSignInResult passes the
 * account's email and id to LoginLogic with the source "google". Permission answers for code 114
 * are handed to grantedResultDeal one at a time.
 */
package com.callatro.ilife.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityLoginBinding;
import com.callatro.ilife.logic.LoginLogic;
import com.callatro.ilife.utils.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class LoginActivity extends BasicActivity<ActivityLoginBinding> {
    /**
     * Request code used only by getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private LoginLogic mLogic;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void createViewBinding() {
        // LoginLogic needs this activity and the binding set up by BasicActivity.
        mLogic = new LoginLogic(this, mViewDataBinding);
        // The layout's click handlers route to onClick through this binding variable.
        mViewDataBinding.setClickListener(this);
        // The five permissions are requested together under code 114 when any of them is not
        // granted.
        requestPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

// Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @TargetApi(23)
    private void getPersimmions() {
        ArrayList<String> permissions = new ArrayList<String>();
        //GPS權限
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // No dialog is shown when both location permissions are already granted.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login) {
            mLogic.newlogin(this);
        } else if (id == R.id.qq_btn) {
        } else if (id == R.id.wechat_btn) {
            // The sign-out runs asynchronously and its completion is ignored. The sign-in intent
            // is started right after, without waiting for it.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);

        } else if (id == R.id.register) {
            Intent intent = new Intent( this, RegisterActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the register screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.registerfind) {
            Intent intent = new Intent( this, RegisterfindActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * When any permission is missing, all of the passed ones are requested again, granted or not.
     * For example, with camera granted and audio denied, both go into the request.
     */
    public void requestPermission(String... permissions) {
        //判断是否拥有权限
        if (checkPremission(permissions)) {
            //有权限，直接do anything.
        } else {
            //执行申请权限
            ActivityCompat.requestPermissions(this, permissions, 114);

        }
    }

    /**
     * Returns true only if no permission is denied for this app's package. With no arguments it
     * returns true.
     */
    public boolean checkPremission(String... permissions) {
        PackageManager pm = getPackageManager();
        boolean flag = true;
        for (String item : permissions) {
            if (pm.checkPermission(item, getApplication().getPackageName()) == PackageManager.PERMISSION_DENIED) {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 114:
                if (permissions == null || permissions.length <= 0) {
                    return;
                }
                for (int i = 0; i < permissions.length; i++) {
                    grantedResultDeal(permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                break;
        }
    }

    /**
     * The listed permissions take no action, and any other permission falls through the switch.
     */
    protected void grantedResultDeal(String permission, boolean isGranted) {
        switch (permission) {
            case Manifest.permission.CAMERA:

                break;
            case Manifest.permission.RECORD_AUDIO:

                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            LogUtil.debug("");
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * getResult throws ApiException when sign-in failed, and then only the status code is logged.
     * On success the account's email and id go to WXQQlogin with the source "google".
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, log in with the Google account.
            mLogic.WXQQlogin(account.getEmail(), account.getId(),"google");
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("googlesign failed", "signInResult:failed code=" + e.getStatusCode());
        }
    }

}
