/*
 * Searches from the content tab's search screen and checks the album preview, the full album list,
 * a paged song list, what clicking a result starts, and the search history's order, single entries
 * and deletion. The second test plays nine found songs one by one on a second robot. It then pages
 * through that robot's recently played list, pulls to refresh, replays a song, and checks the
 * refusal while the robot is offline. Both tests search through submit, which types into the field
 * and presses the search button, and read rows from the children a recycler view currently shows.
 */
package com.callatro.ilife.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.PlaypushActivity;
import com.callatro.ilife.ui.activity.RecentListActivity;
import com.callatro.ilife.ui.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 31 and 34: searching albums and songs, paged, with a search history; the robot's recently played songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class SearchTest {
    @Test
    public void findsAlbumsAndSongsPagesThemAndKeepsTheHistory() {
        MainActivity main = Content.contentTab("search@example.com");
        main.findViewById(R.id.search_ly).performClick();
        Content.touchMode();
        SearchActivity search = Content.open(SearchActivity.class, Content.next());

        submit(search, "grade");
        StandIns.waitFor("album preview", () -> StandIns.visibleTexts(search).containsAll(List.of("Chinese Grade 1", "English Grade 1")));
        // The preview holds only two albums; the third appears after "see more", when the count
        // reads "3".
        assertFalse(StandIns.visibleTexts(search).contains("Maths Grade 2"));
        ((RecyclerView) search.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seemore).performClick();
        StandIns.waitFor("all albums", () -> text(search, R.id.albumnum).equals("3") && StandIns.visibleTexts(search).contains("Maths Grade 2"));
        Content.click(search, "Maths Grade 2");
        // Clicking an album starts a screen with its "albumid" extra.
        assertEquals("112", Content.next().getStringExtra("albumid"));

        submit(search, "e");
        search.findViewById(R.id.onmouth).performClick();
        RecyclerView songs = search.findViewById(R.id.rvsong);
        // "e" matches 11 songs, and the first page holds 10 of them.
        StandIns.waitFor("first page of songs", () -> text(search, R.id.songnum).equals("11") && songs.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) search.findViewById(R.id.songswp)).autoLoadMore();
        // autoLoadMore, then 2 s of idle clock, lets the loader run and request the second page,
        // which holds the 11th song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitFor("second page of songs", () -> songs.getAdapter().getItemCount() == 11);
        Content.click(search, "Where Is the Moon");
        Intent play = Content.next();
        assertEquals(PlaypushActivity.class.getName(), play.getComponent().getClassName());
        // The player's songlist starts with the clicked song's id.
        assertEquals("1013", ((List<Songlistbean>) play.getSerializableExtra("songlist")).get(0).getId());

        // newest first, a term once only; an empty search is refused
        submit(search, "grade");
        // The wait lasts until the songs of "e" are gone, so the preview that is seen belongs to
        // "grade".
        StandIns.waitFor("preview of grade", Content.withFrames(Duration.ofMillis(100), () -> StandIns.visibleTexts(search).containsAll(List.of("Chinese Grade 1", "English Grade 1"))
                && !StandIns.visibleTexts(search).contains("Twinkle Little Star")));
        // Focusing the field makes the history list appear, so its entry "e" can be clicked.
        history(search);
        Content.click(search, "e");
        StandIns.waitFor("preview of the history entry", Content.withFrames(Duration.ofMillis(100), () -> StandIns.visibleTexts(search).containsAll(List.of("Twinkle Little Star", "The Sleepy Moon"))));
        // A term of blanks only is refused with a toast, and no new search is run.
        submit(search, "  ");
        assertTrue(ShadowToast.showedToast("请输入内容"));
        search.findViewById(R.id.onmouth).performClick();   // the songs of the term before
        // The wait covers the finished requests, then one idle lets the results update the count.
        StandIns.waitFor("songs searched", StandIns::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", text(search, R.id.songnum));
        // "e" was searched again after "grade", so it comes first; "grade", searched twice,
        // appears once.
        assertEquals(List.of("e", "grade"), history(search));
        ((View) Content.find(search, "grade").getParent()).findViewById(R.id.shanchu).performClick();
        assertEquals(List.of("e"), history(search));
    }

    @Test
    public void recentlyPlayedPagesThroughTheRobotsPlays() {
        // A second robot, so the plays counted below are this robot's only.
        String robot2 = "CZ1002-0002";
        MainActivity main = Content.contentTab("recent@example.com", robot2);
        main.findViewById(R.id.search_ly).performClick();
        Content.touchMode();
        SearchActivity search = Content.open(SearchActivity.class, Content.next());
        submit(search, "e");
        search.findViewById(R.id.onmouth).performClick();
        RecyclerView found = search.findViewById(R.id.rvsong);
        // found.getChildCount() == 10 means the first ten rows are laid out, so view holders exist
        // for positions 0 to 8.
        StandIns.waitFor("songs found", () -> found.getAdapter() != null && found.getChildCount() == 10);

        // nine songs played on the robot, one after another
        List<String> played = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            View row = found.findViewHolderForAdapterPosition(i).itemView;
            played.add(((TextView) row.findViewById(R.id.song_name)).getText().toString());
            row.findViewById(R.id.item_layout).performClick();
            // Creating the player pushes the song and records the play. Waiting for count i+1
            // before the next click fixes the order of the plays.
            Robolectric.buildActivity(PlaypushActivity.class, Content.next()).create();
            int count = i + 1;
            StandIns.waitFor("play recorded", () -> StandIns.api.records("push").stream().filter(r -> robot2.equals(r.getString("mid"))).count() == count);
        }
        // Reversed so the list is newest first, as the recent list shows it.
        Collections.reverse(played);

        Content.clearStarted();
        main.findViewById(R.id.playhistory).performClick();
        RecentListActivity recent = Content.open(RecentListActivity.class, Content.next());
        SmartRefreshLayout pull = recent.findViewById(R.id.refreshLayout);
        // Nine plays make a first page of 8, and the second page holds only the 9th, the song
        // played first.
        StandIns.waitFor("first page", () -> songs(recent).equals(played.subList(0, 8)));
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitFor("second page", () -> songs(recent).equals(played.subList(8, 9)));
        // the footer closes on the clock, however late the page came
        StandIns.waitFor("pull closed", Content.withFrames(Duration.ofMillis(100), () -> pull.getState() == RefreshState.None));
        // A refresh loads the first page again, replacing the second.
        assertTrue(pull.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitFor("first page again", () -> songs(recent).equals(played.subList(0, 8)));

        // played.get(1) is the second newest play.
        Content.click(recent, played.get(1));
        Intent again = Content.next();
        assertEquals(PlaypushActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(played.get(1), ((List<Songlistbean>) again.getSerializableExtra("songlist")).get(0).getProgramName());

        // The finally block restores the online state even if an assertion fails.
        Content.setRobotOnline(false);
        try {
            Content.click(recent, played.get(1));
            assertNull(Content.next());
            assertTrue(ShadowToast.showedToast(recent.getString(R.string.offonline_not_push)));
        } finally {
            Content.setRobotOnline(true);
        }
    }

    private static void submit(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.edit)).setText(text);
        search.findViewById(R.id.sousuo).performClick();
    }

    private static String text(SearchActivity search, int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    /** The history, shown when the search field takes the focus. */
    private static List<String> history(SearchActivity search) {
        // The idle runs the focus handling that shows the list; only rows the recycler view
        // currently shows are read.
        search.findViewById(R.id.edit).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.historylist);
        List<String> terms = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) terms.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_songname)).getText().toString());
        return terms;
    }

    private static List<String> songs(Activity recent) {
        RecyclerView rows = recent.findViewById(R.id.recentrv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        return names;
    }
}
