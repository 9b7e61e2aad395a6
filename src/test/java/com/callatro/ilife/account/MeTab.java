package com.callatro.ilife.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.PersonalActivity;
import com.callatro.ilife.ui.fragment.MeFragmet;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test helper for the account screens: the signed-in app's "me" tab and what it opens. */
final class MeTab {
    static final String PASSWORD = "secret1";

    /** Signs in (bound as admin to mid, unless null), opens MainActivity and its "me" tab. */
    static MeFragmet signedIn(String email, String mid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn(email, PASSWORD, mid)).setup().visible().get();
        main.findViewById(R.id.mine).performClick();
        settle();
        return (MeFragmet) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragmet).findFirst().get();
    }

    /** Clicks a row of the "me" tab and returns the intent it starts. */
    static Intent open(MeFragmet me, int row) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        me.requireView().findViewById(row).performClick();
        while (shadowOf(me.requireActivity()).getNextStartedActivityForResult() != null) ;
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    /** The profile screen as the "me" tab's head row opens it. */
    static PersonalActivity profile(String email, String mid) {
        return Robolectric.buildActivity(PersonalActivity.class, open(signedIn(email, mid), R.id.head)).setup().visible().get();
    }

    /** Runs the main looper's due work and 100 ms of frames (layout of lists and dialogs). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the clickable view holding the text, below root. */
    static void clickText(View root, String text) {
        View v = StandIns.viewWithText(root, text);
        assertNotNull("no view with text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** A request to the API stand-in with a login's token (a form POST when form names and values are given); the reply's envelope. */
    static JSONObject api(String url, String token, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) request.addHeader("token", token);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
