package com.callatro.ilife.parent;

import static com.callatro.ilife.StandIns.robot;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callatro.ilife.StandIns;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.standin.RobotServer;
import com.callatro.ilife.ui.MainActivity;
import com.google.protobuf.ByteString;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import sample.demo.ProtoDemo.EduPipelineMessage;

/** Test helper: the home screen of a signed-in account whose robot is online, and what reached the robot. */
final class Robot {
    static MainActivity home(String email, String mid) throws Exception {
        Intent main = StandIns.signIn(email, "secret1", mid);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StandIns.waitFor("the robot online", () -> online(home));
        return home;
    }

    static boolean online(MainActivity home) {
        return ((String) SharedPreferencesUtils.getParam(home, "IsOnline", "")).contains("ON");
    }

    /** Bodies of the pipeline messages with this cmd the robot got after the first `from` frames. */
    static List<ByteString> sent(int from, int cmd) {
        List<ByteString> out = new ArrayList<>();
        for (RobotServer.Frame f : (Iterable<RobotServer.Frame>) robot.received.stream().skip(from)::iterator) {
            if (f.cmd() == 110019 && ((EduPipelineMessage) f.msg()).getCmd() == cmd) out.add(((EduPipelineMessage) f.msg()).getMsg());
        }
        return out;
    }

    /** The shown texts of each row of a list, joined with " | ". */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
