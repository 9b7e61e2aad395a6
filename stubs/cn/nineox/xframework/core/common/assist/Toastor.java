// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): shows toasts.
package cn.nineox.xframework.core.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    /** The one toast that showSingletonToast reuses, so repeated messages replace each other. */
    private static Toast sSingleton;

    private final Context mContext;

    public Toastor(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    public void showSingletonToast(String text) {
        if (sSingleton != null) {
            sSingleton.cancel();
        }
        sSingleton = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        sSingleton.show();
    }
}
