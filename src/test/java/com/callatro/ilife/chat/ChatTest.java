/*
 * Robolectric tests of the chat screen reached from the home screen's chat button. They are
 * checked against the 110017 chat frames the robot server records and against the rows the message
 * list shows. home resets StandIns, signs in and waits for the IsOnline preference to contain ON.
 * openChat first fills in the bind-phone dialog that the chat button shows to an account without a
 * phone, then clicks again to start mychatActivity. Messages the robot says before the chat opens
 * are paged in as history, and setRobotOnline switches the robot's presence to test the offline
 * send path.
 */
package com.callatro.ilife.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.standin.RobotServer;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.mychatActivity;
import com.callatro.ilife.ui.dialog.DialogchangePhone;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import sample.demo.ProtoDemo.EduGroupChat;
import sample.demo.ProtoDemo.EduMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String MID = "CZ1001-0001";

    /** Each test is a new process (StandIns.start resets what an earlier test left). */
    static void newProcess() {
        StandIns.start();
    }

    /** Signs in, opens home and waits for the robot's presence. */
    static MainActivity home(String email) throws Exception {
        newProcess();
        Intent main = StandIns.signIn(email, "secret1", MID);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The default OLE_OFFLINE does not contain ON, so an unset preference never counts as
        // online.
        StandIns.waitFor("robot online", () -> online().contains("ON"));
        return home;
    }

    /** The home screen's chat button; an account with no phone number is first asked to bind one. */
    static mychatActivity openChat(MainActivity home, String phone) throws Exception {
        home.findViewById(R.id.baobao).performClick();
        // The first click must show DialogchangePhone and start no activity.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof DialogchangePhone);
        assertNull(shadowOf(home).getNextStartedActivity());
        ((TextView) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.get_phone_code).performClick();
        // The SMS code is keyed by 1 joined to the phone, because no country is picked.
        StandIns.waitFor("SMS code", () -> ApiServer.lastCode("1" + phone) != null);
        ((TextView) bind.findViewById(R.id.phone_code_et)).setText(ApiServer.lastCode("1" + phone));
        bind.findViewById(R.id.yes).performClick();
        // The dialog closing shows the bind succeeded, so the next click can open the chat.
        StandIns.waitFor("phone bound", () -> !bind.isShowing());

        home.findViewById(R.id.baobao).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(mychatActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(mychatActivity.class, chat).setup().get();
    }

    static String online() {
        return (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
    }

    /** The row at position i as the list shows it. */
    static View rowView(mychatActivity chat, int i) {
        // Scrolling and then idling the looper makes RecyclerView lay out the row; an off-screen
        // row has no view holder, and the call would then hit null.
        RecyclerView list = chat.findViewById(R.id.msg_recycle_view);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of row i (its left or right bubble). */
    static String row(mychatActivity chat, int i) {
        View v = rowView(chat, i);
        // Reads whichever bubble the row shows, checking the left one first.
        boolean left = v.findViewById(R.id.left_layout).getVisibility() == View.VISIBLE;
        return ((TextView) v.findViewById(left ? R.id.left_msg : R.id.right_msg)).getText().toString();
    }

    static int rows(mychatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.msg_recycle_view)).getAdapter().getItemCount();
    }

    static long chatsSent() {
        return StandIns.robot.received.stream().filter(f -> f.cmd() == 110017).count();
    }

    static EduGroupChat lastSent() throws Exception {
        RobotServer.Frame last = null;
        // Keeps the last chat frame. With none, last stays null and the cast throws, which
        // contentOfLast turns into null.
        for (RobotServer.Frame f : StandIns.robot.received) if (f.cmd() == 110017) last = f;
        return EduGroupChat.parseFrom(((EduMessage) last.msg()).getMsg());
    }

    @Test
    public void chatFromHomeShowsPagedHistorySendsAndHearsTheRobot() throws Exception {
        newProcess();
        String[] said = new String[26];
        // Builds 26 messages, story 1 to story 26, as history for the robot to hold before the
        // chat opens.
        for (int i = 0; i < said.length; i++) said[i] = "story " + (i + 1);
        StandIns.robot.robotSays(MID, said);
        mychatActivity chat = openChat(home("chat1@example.com"), "5550101");

        // the newest page: 24 messages, oldest first
        StandIns.waitFor("first page", () -> rows(chat) == 24);
        assertEquals("story 3", row(chat, 0));
        assertEquals("story 26", row(chat, 23));

        // pulling down loads the page before the stored lastpage on top
        chat.onRefresh((RefreshLayout) chat.findViewById(R.id.refreshLayout));
        StandIns.waitFor("older page", () -> rows(chat) > 24);
        int older = rows(chat) - 24;
        assertEquals("story 1", row(chat, older - 2));
        assertEquals("story 2", row(chat, older - 1));

        ((TextView) chat.findViewById(R.id.input_text)).setText("Good night, robot");
        chat.findViewById(R.id.send).performClick();
        // Also matches the content, since a count alone could be met by an earlier chat frame.
        StandIns.waitFor("chat at the robot", () -> chatsSent() > 0 && "Good night, robot".equals(contentOfLast()));
        EduGroupChat sent = lastSent();
        assertEquals(MID, sent.getGroupId());
        // The message is sent to the robot's group as IDEN_DAD, added as the last row, and the
        // input is cleared.
        assertEquals("IDEN_DAD", sent.getFromClient().getIdentity().name());
        assertEquals("Good night, robot", row(chat, rows(chat) - 1));
        assertEquals("", ((TextView) chat.findViewById(R.id.input_text)).getText().toString());

        // a new message from the robot arrives and is added at the end
        int before = rows(chat);
        StandIns.robot.robotSays(MID, "Good night!");
        // The robot's new message is appended at index before, the old row count.
        StandIns.waitFor("robot's answer", () -> rows(chat) == before + 1);
        assertEquals("Good night!", row(chat, before));
    }

    @Test
    public void emptyTextIsNotSentAndAnOfflineMessageIsResentFromItsMark() throws Exception {
        newProcess();
        StandIns.robot.robotSays(MID, "Hello!");
        mychatActivity chat = openChat(home("chat2@example.com"), "5550102");
        StandIns.waitFor("first page", () -> rows(chat) > 0);
        long sent = chatsSent();
        int before = rows(chat);
        // With empty input the send click adds no row.
        chat.findViewById(R.id.send).performClick();
        assertEquals(before, rows(chat));

        StandIns.robot.setRobotOnline(MID, false);
        StandIns.waitFor("robot offline", () -> !online().contains("ON"));
        ((TextView) chat.findViewById(R.id.input_text)).setText("Are you asleep?");
        chat.findViewById(R.id.send).performClick();
        // The offline message is still added at index before, with its usr_status mark shown and a
        // send-failure toast.
        View mark = rowView(chat, before).findViewById(R.id.usr_status);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("宝宝不在线,发送失败", ShadowToast.getTextOfLatestToast());
        // Tapping the mark while offline only shows the resend-failure toast.
        mark.performClick();
        assertEquals("宝宝不在线,重新发送失败", ShadowToast.getTextOfLatestToast());

        StandIns.robot.setRobotOnline(MID, true);
        StandIns.waitFor("robot online", () -> online().contains("ON"));
        // No chat frame was sent while the robot was offline.
        assertEquals(sent, chatsSent());
        // Once the robot is back online, tapping the mark sends exactly one frame with the
        // original text and hides the mark.
        mark.performClick();
        StandIns.waitFor("resent chat", () -> chatsSent() == sent + 1);
        assertEquals("Are you asleep?", lastSent().getContent());
        assertEquals("IDEN_DAD", lastSent().getFromClient().getIdentity().name());
        assertEquals(View.GONE, mark.getVisibility());
    }

    static String contentOfLast() {
        // Returns null instead of throwing while no chat frame exists yet or parsing fails, so it
        // can be used inside a wait condition.
        try {
            return lastSent().getContent();
        } catch (Exception e) {
            return null;
        }
    }
}
