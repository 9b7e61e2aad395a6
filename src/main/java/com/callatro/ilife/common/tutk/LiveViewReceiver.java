package com.callatro.ilife.common.tutk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callatro.ilife.common.App;
import com.callatro.ilife.p2p.P2pVideoUitls;
import com.callatro.ilife.ui.activity.RobotmindActivity;

/**
 * Actions of the ongoing call (registered by MainLogic while TUTK is set up): "action_call_click"
 * brings the live view back to the front, "action_call_remove" hangs up.
 */
public class LiveViewReceiver extends BroadcastReceiver {

    public static final String ACTION_CALL_CLICK = "action_call_click";
    public static final String ACTION_CALL_REMOVE = "action_call_remove";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_CALL_CLICK.equals(action)) {
            if (RobotmindActivity.getinstance() != null) {
                context.startActivity(new Intent(context, RobotmindActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        } else if (ACTION_CALL_REMOVE.equals(action)) {
            // Ends every connection and all media; with the live view open, the emptied list also
            // makes it run its callOff (which tells the server and closes the screen).
            P2pVideoUitls.logout();
            App.sConnectList.clear();
        }
    }
}
