/*
 * Tests the two push services. RegistrationIntentService stores a token under "FCMtoken", and
 * sign-in then sends it as the account's "osToken". FCMMessagingService receives message bodies.
 * push builds FCMMessagingService with a "from" and a "messageBody" extra and runs one start
 * command. The second test feeds it pushes that must start no screen: a ring before sign-in, a
 * ring for the signed-in user with its command changed to 110017, a body with only "msg", and a
 * notification-only message.
 */
package com.callatro.ilife.chat;

import static com.callatro.ilife.chat.ChatTest.MID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.logic.persistent.FCMMessagingService;
import com.callatro.ilife.logic.persistent.RegistrationIntentService;
import com.callatro.ilife.netty.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The push service gets a message whose data is the server's "messageBody". */
    static void push(String messageBody) {
        Robolectric.buildService(FCMMessagingService.class, new Intent().putExtra("from", "push").putExtra("messageBody", messageBody))
                .create().startCommand(0, 1);
    }

    @Test
    public void pushTokenIsSavedAndSentAtLogin() {
        Robolectric.buildService(RegistrationIntentService.class, new Intent().putExtra("token", "push-7f3a")).create().startCommand(0, 1);
        assertEquals("push-7f3a", SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "FCMtoken", ""));
        StandIns.signIn("push1@example.com", "secret1", MID);
        // The saved token reaches the account record only through the sign-in that follows.
        assertEquals("push-7f3a", StandIns.api.account("push1@example.com").getString("osToken"));
    }

    @Test
    public void onlyRingPushesOfASignedInUserWakeTheApp() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // A ring addressed to user "1" while nobody is signed in.
        push(StandIns.robot.ringPush(MID, "1"));
        assertNull(shadowOf(app).getNextStartedActivity());
        StandIns.signIn("push2@example.com", "secret1", MID);
        String user = APPDataPersistent.getInstance().getLoginInfoBean().getUserId();
        // The ring is built for the signed-in user's id, and then only its "cmd" field is
        // overwritten, so the command is the one difference from a ring this user would get.
        push(JSONObject.parseObject(StandIns.robot.ringPush(MID, user)).fluentPut("cmd", "110017").toJSONString());
        push("{\"msg\":\"Hello\"}");
        // No messageBody extra at all, only a notification body.
        Robolectric.buildService(FCMMessagingService.class, new Intent().putExtra("gcm.notification.body", "Hello")).create().startCommand(0, 1);
        // One null check covers all three pushes, since the queue was not drained after the first
        // check and any start would still be waiting in it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
