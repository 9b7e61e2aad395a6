// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): the NoHttp listener that
// sorts a reply into the ResponseListener's onSucceed (success envelope) or onFailed (error envelope, HTTP or parse
// error). NoHttp's queue calls it on the main thread. A null ResponseListener means nobody waits for the outcome.
// An envelope with code 401 (token unknown or expired) is also broadcast in the app as the invalid-token action.
package cn.nineox.xframework.core.common.http;

import android.content.Intent;

import cn.nineox.xframework.core.android.log.Log;

import com.callatro.ilife.common.Const;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {
    private static final String TAG = "DefaultResponseListener";
    private static final int CODE_INVALID_TOKEN = 401;

    private final AbstractRequest<T> mRequest;
    private final ResponseListener<T> mListener;

    public DefaultResponseListener(AbstractRequest<T> request, ResponseListener<T> listener) {
        mRequest = request;
        mListener = listener;
    }

    @Override
    public void onSucceed(int what, Response<Result<T>> response) {
        Result<T> result = response.get();
        if (result.isSucceed()) {
            if (mListener != null) mListener.onSucceed(what, result);
        } else {
            if (result.getCode() == CODE_INVALID_TOKEN) {
                NoHttp.getContext().sendBroadcast(new Intent(Const.ACTION_ERROR_CODE_INVALID_TOKEN).setPackage(NoHttp.getContext().getPackageName()));
            }
            fail(what, result.getMsg());
        }
    }

    @Override
    public void onFailed(int what, Response<Result<T>> response) {
        Exception e = response.getException();
        fail(what, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    private void fail(int what, String error) {
        Log.e(TAG, mRequest.url() + ": " + error);
        if (mListener != null) mListener.onFailed(what, error);
    }
}
