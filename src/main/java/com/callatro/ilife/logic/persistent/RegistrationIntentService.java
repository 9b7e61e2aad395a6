/*
 * Stores each new FCM registration token in shared preferences under the key FCMtoken so other
 * code can read it later; received messages only go to the base class.
 */
package com.callatro.ilife.logic.persistent;

import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class RegistrationIntentService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferencesUtils.setParam(this,"FCMtoken",token );

    }

}
