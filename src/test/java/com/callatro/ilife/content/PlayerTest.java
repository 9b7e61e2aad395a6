/*
 * Plays an album on the robot through the remote player screen and checks both directions of the
 * traffic. Outgoing are the pushed list and position, the command each control sends, and
 * favourite toggling, which is read back over HTTP. Incoming, the screen closes when the robot
 * reports the end of playing or stops sending play states. The second test runs the floating
 * mini-player service with choreographer frames paused, clicks its controls, and checks that its
 * window leaves the window manager in the background, when playing ends, and when the service is
 * destroyed. Both tests note the size of Content.playerCommands() first and compare only the
 * commands added after that point.
 */
package com.callatro.ilife.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.AlbumActivity;
import com.callatro.ilife.ui.activity.FloatingService;
import com.callatro.ilife.ui.activity.PlaypushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sample.demo.ProtoDemo.EduPushSonglist;

/** Jobs 32 and 33: the remote player (pushed list, controls, the robot's play state, favourite songs, its end) and the floating mini-player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PlayerTest {
    @Test
    public void playerDrivesTheRobotAndClosesWhenItStops() throws Exception {
        MainActivity main = Content.contentTab("player@example.com");
        Content.click(main, "Tang Poems");
        AlbumActivity album = Content.open(AlbumActivity.class, Content.next());
        StandIns.waitFor("songs", () -> StandIns.visibleTexts(album).contains("Spring Morning"));
        Content.click(album, "Spring Morning");
        PlaypushActivity player = Content.open(PlaypushActivity.class, Content.next());
        // Without overlay permission, the player also starts the overlay settings screen; that
        // intent comes right after the player's.
        assertEquals("no overlay permission yet: its settings page", Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Content.next().getAction());

        StandIns.waitFor("robot plays the second song", () -> text(player, R.id.bbtv_title).equals("Spring Morning"));
        EduPushSonglist push = Content.lastPush();
        // Clicking the second song pushes the whole two-song album with position 1 (zero-based).
        assertEquals(1, push.getListposition());
        assertEquals(List.of("Quiet Night Thoughts", "Spring Morning"), JSON.parseArray(push.getSonglist(), JSONObject.class).stream()
                .map(s -> s.getString("programName")).collect(Collectors.toList()));
        assertEquals("00:55", text(player, R.id.totle_time));
        // The play must be recorded as a "push" record with the album's content id and this
        // robot's mid.
        StandIns.waitFor("play recorded", () -> StandIns.api.records("push").stream()
                .anyMatch(r -> "1006".equals(r.getString("contentId")) && Content.MID.equals(r.getString("mid"))));

        // Only commands after this index are checked, so anything sent while the player opened is
        // left out.
        int from = Content.playerCommands().size();
        player.findViewById(R.id.playing_icon_next).performClick();
        // Next from the second and last song wraps around to the first.
        StandIns.waitFor("next song (after the last, the first)", () -> text(player, R.id.bbtv_title).equals("Quiet Night Thoughts"));
        player.findViewById(R.id.playing_icon_play).performClick();
        player.findViewById(R.id.image_shufflelayout).performClick();
        player.findViewById(R.id.image_timelayout).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        player.findViewById(R.id.bbrz_button).performClick();
        // drag only sets the progress and fires onStopTrackingTouch, so the stop event alone must
        // send the command. The volume popup goes to 5 and the song's seek bar to 50.
        drag((SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 5);
        drag(player.findViewById(R.id.seekBar), 50);
        StandIns.waitFor("commands", () -> Content.playerCommands().size() >= from + 6);
        // The six actions in click order are next, play, shuffle, timer item 3, volume 5 and seek
        // 50; each entry carries the argument where its action had one.
        assertEquals(List.of("130003", "130002", "130006", "130010 3", "130011 5", "130009 50"), Content.playerCommands().subList(from, from + 6));

        // the song playing becomes a favourite; the player opened again (from the mini-player) shows it and removes it
        player.findViewById(R.id.image_favouritelayout).performClick();
        // The favourites are read from the server on every poll, so this waits for the saved
        // state, not just the icon.
        StandIns.waitFor("song favourite", () -> favouriteSongs().equals(List.of("Quiet Night Thoughts")));
        PlaypushActivity again = reopen();
        // The favourite state is seen through the resource id that the heart icon's drawable was
        // created from.
        StandIns.waitFor("shown as favourite", () -> shadowOf(((ImageView) again.findViewById(R.id.image_favourite)).getDrawable())
                .getCreatedFromResId() == R.drawable.playing_icon_like02);
        again.findViewById(R.id.image_favouritelayout).performClick();
        StandIns.waitFor("song no longer favourite", () -> favouriteSongs().isEmpty());

        // The robot sends code 130013 with its name. The player finishes, and its toast is that
        // name followed by a fixed suffix.
        StandIns.robot.robotSends(Content.MID, 130013, "Robot 1 ");
        StandIns.waitFor("closed by the robot", player::isFinishing);
        assertTrue(ShadowToast.showedToast("Robot 1 设备播放已结束"));

        // 10 s without a play state close it too
        PlaypushActivity last = reopen();
        StandIns.waitFor("play state", () -> text(last, R.id.bbtv_title).equals("Quiet Night Thoughts"));
        // Offline, no play states arrive. Idling 11 s of clock passes the limit by a second, so
        // the player is already finishing.
        Content.setRobotOnline(false);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(last.isFinishing());
        } finally {
            Content.setRobotOnline(true);
        }
    }

    @Test
    public void miniPlayerShowsTheSongControlsTheRobotAndGoesWhenPlayingEnds() {
        // With overlay permission granted, no settings page opens, so Content.next() below yields
        // the player directly.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Content.contentTab("float@example.com");
        Content.click(main, "Tang Poems");
        Intent albumIntent = Content.next();
        AlbumActivity album = Content.open(AlbumActivity.class, albumIntent);
        StandIns.waitFor("songs", () -> StandIns.visibleTexts(album).contains("Quiet Night Thoughts"));
        // play_layout plays the whole album from its first song.
        album.findViewById(R.id.play_layout).performClick();
        Content.open(PlaypushActivity.class, Content.next());

        // the player starts it, and so does the main screen at the robot's first play state
        Application app = RuntimeEnvironment.getApplication();
        // The first service start is the player's, and its "bgvalue" extra carries the album
        // intent's "bigIcon".
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), started.getComponent().getClassName());
        assertEquals(albumIntent.getStringExtra("bigIcon"), started.getStringExtra("bgvalue"));
        // The loop polls until a second start of the same service appears, which comes from the
        // main screen.
        StandIns.waitFor("started by the main screen", () -> {
            Intent i = shadowOf(app).getNextStartedService();
            return i != null && i.getComponent().getClassName().equals(FloatingService.class.getName());
        });

        // The mini-player's record turns without end. With frames that move the clock, one idle could run 15 s of it and
        // the 10 s watch for the robot's play state (sent every 3 s of real time) would end the playing. So frames wait
        // for the clock, which the waits below move one frame at a time.
        ShadowChoreographer.setPaused(true);
        // The service is driven by hand with the player's intent; each startCommand gets a new
        // start id (1, 2, 3).
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, started).create().startCommand(0, 1);
        View mini = mini();
        // withFrames moves the clock by one frame delay per poll, so the spinning record advances
        // a frame at a time.
        StandIns.waitFor("song shown", Content.withFrames(ShadowChoreographer.getFrameDelay(), () -> ((TextView) mini.findViewById(R.id.song_name)).getText().toString().equals("Quiet Night Thoughts")));

        int from = Content.playerCommands().size();
        // Play is clicked before next, so its command comes first. After next the button shows
        // pause, whatever play had toggled.
        mini.findViewById(R.id.rl_play).performClick();
        mini.findViewById(R.id.rl_next).performClick();
        assertEquals("next plays: the pause button shows", R.drawable.recent_icon_pause, shadowOf(((ImageView) mini.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        StandIns.waitFor("commands", Content.withFrames(ShadowChoreographer.getFrameDelay(), () -> Content.playerCommands().size() >= from + 2));
        assertEquals(List.of("130002", "130003"), Content.playerCommands().subList(from, from + 2));

        // Clearing first makes Content.next() return the intent started by toPlay.
        Content.clearStarted();
        mini.findViewById(R.id.toPlay).performClick();
        Intent player = Content.next();
        assertEquals(PlaypushActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("isfloat", false));

        // gone when another app comes to the front; shown again by the next start
        inFront(false);
        StandIns.waitFor("gone in the background", Content.withFrames(ShadowChoreographer.getFrameDelay(), () -> !windows().contains(mini)));
        inFront(true);
        // The second start, with the process back in front, adds a new window, which mini() picks
        // up.
        service.startCommand(0, 2);
        View again = mini();

        // The end-of-playing code 130013, here with an empty name, removes the window.
        StandIns.robot.robotSends(Content.MID, 130013, "");
        StandIns.waitFor("gone when playing ends", Content.withFrames(ShadowChoreographer.getFrameDelay(), () -> !windows().contains(again)));
        // the service stopped while the app is in front takes the mini-player with it
        service.startCommand(0, 3);
        View last = mini();
        // destroy removes the window synchronously, which is why no wait comes before the
        // assertion.
        service.destroy();
        assertFalse(windows().contains(last));
    }

    /** The player as the mini-player opens it. */
    private static PlaypushActivity reopen() {
        // Only the "isfloat" flag is set, as the mini-player's toPlay intent carries it.
        return Content.open(PlaypushActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaypushActivity.class).putExtra("isfloat", true));
    }

    /** The favourite songs the API stand-in keeps for the account. */
    private static List<String> favouriteSongs() {
        // GET with the saved login token; the result is the "programName" of each entry in "data".
        Request request = new Request.Builder().url(Const.GET_FAVOURITE_SONG)
                .header("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(r.body().string()).getJSONArray("data").stream()
                    .map(o -> ((JSONObject) o).getString("programName")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void drag(SeekBar bar, int to) {
        bar.setProgress(to);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String text(PlaypushActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static View mini() {
        // get() throws when no window holds rl_play, so this is called only while the mini-player
        // is shown.
        return windows().stream().filter(v -> v.findViewById(R.id.rl_play) != null).findFirst().get();
    }

    /** The app's process state: foreground while one of its activities is on top, else cached. */
    private static void inFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The process carries this process's own pid so the app finds itself in the list;
        // setProcesses replaces the whole list.
        process.pid = android.os.Process.myPid();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    private static List<View> windows() {
        // Every view currently added to the application's window manager, in the order the shadow
        // keeps them.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
    }
}
