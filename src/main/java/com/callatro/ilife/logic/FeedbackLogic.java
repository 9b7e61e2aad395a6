/*
 * Reads the text from feedbackEd and trims it. If anything is left, it posts the text as opinion
 * with the login token header, and success closes the given activity. The base class gets a null
 * activity, so every message goes through feedback's argument instead of mActivity.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivityFeedbackBinding;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

/**
 * Sends the typed opinion to APPLY_FEED_BACK. Built from the binding alone; feedback() gets the
 * screen it reports to.
 */
public class FeedbackLogic extends BasicLogic<ActivityFeedbackBinding> {

    public FeedbackLogic(ActivityFeedbackBinding dataBinding) {
        // The cast picks the Activity constructor over the Fragment one; a bare null would be
        // ambiguous.
        super((Activity) null, dataBinding);
    }

    public void feedback(final Activity activity) {
        String opinion = mDataBinding.feedbackEd.getText().toString().trim();
        // Trimming first means whitespace-only input counts as empty and sends nothing.
        if (TextUtils.isEmpty(opinion)) {
            Toast.makeText(activity, activity.getString(R.string.inputcontent), Toast.LENGTH_SHORT).show();
            return;
        }
        StringReqeust request = new StringReqeust(Const.APPLY_FEED_BACK);
        request.add("opinion", opinion);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                Toast.makeText(activity, activity.getString(R.string.submitsuccess), Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                // Only the fixed message is shown; the server's error text is not.
                Toast.makeText(activity, activity.getString(R.string.submitfail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
