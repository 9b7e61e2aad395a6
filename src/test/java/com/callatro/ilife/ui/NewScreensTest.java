package com.callatro.ilife.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.activity.ConversationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The conversation record (ConversationDetailActivity): the robot's recent chat lines, pulled over Netty and listed. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    static final String MID = "CZ1001-0001";

    @Test
    public void conversationRecordListsTheRobotsRecentChatLines() {
        StandIns.start();
        StandIns.robot.robotSays(MID, "hello", "time for bed");
        int mark = StandIns.robot.received.size();   // the robot stand-in keeps what earlier tests sent
        Intent main = StandIns.signIn("screens@example.com", "pw12345", MID);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        StandIns.waitFor("the home's pull of the newest line", () -> StandIns.robot.received.stream().skip(mark).anyMatch(f -> f.cmd() == 110014));

        Intent device = new Intent(RuntimeEnvironment.getApplication(), ConversationDetailActivity.class)
                .putExtra(Const.EXTRA_DEVICE, APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean());
        ConversationDetailActivity record = Robolectric.buildActivity(ConversationDetailActivity.class, device).setup().get();
        // frames lay the list out; the home's own pull of the newest line may land first, above the screen's answer
        StandIns.waitFor("the listed lines", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> texts = StandIns.visibleTexts(record);
            return texts.size() > 2 && texts.subList(texts.size() - 2, texts.size()).equals(List.of("hello", "time for bed"));
        });
        assertTrue(StandIns.visibleTexts(record).contains(MID));
    }
}
