/*
 * Walks the album page and the favourites list on a tall screen. The test opens "Tang Poems" from
 * the content tab, favourites it and finds it in the me tab's favourites list. It reopens the
 * album to see the liked heart, and checks that play all starts PlaypushActivity with the songs as
 * JSON. It then unfavourites it from a second instance and favourites it again from an instance
 * whose songs are not yet read. Finally, with the robot offline, play all only toasts. open waits
 * for both song titles. favourites clears the started queue, opens the list from the me tab and
 * waits until it is read.
 */
package com.callatro.ilife.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.AlbumActivity;
import com.callatro.ilife.ui.activity.FavouriteListActivity;
import com.callatro.ilife.ui.activity.PlaypushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Jobs 29 and 35: the album page with its favourite toggle and "play all", and the favourites list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AlbumTest {

    @Test
    public void favouriteAlbumIsListedAndPlayAllPushesItsSongsOnlyWhenOnline() {
        MainActivity main = Content.contentTab("album@example.com");
        Content.click(main, "Tang Poems");
        Intent albumIntent = Content.next();
        AlbumActivity album = open(albumIntent);
        // listnum holds the song count as text, "2" for the two songs open waited for.
        assertEquals("2", ((TextView) album.findViewById(R.id.listnum)).getText().toString());

        album.findViewById(R.id.image_favourite_ly).performClick();
        FavouriteListActivity[] list = new FavouriteListActivity[1];
        // Each poll opens a fresh favourites screen and stores it in list[0], so after the wait it
        // holds the list that contained the title.
        StandIns.waitFor("favourite listed", () -> StandIns.visibleTexts(list[0] = favourites(main)).contains("Tang Poems"));
        Content.click(list[0], "Tang Poems");
        // Tapping the listed favourite starts the album with albumid "103".
        assertEquals("103", Content.next().getStringExtra("albumid"));

        AlbumActivity again = open(albumIntent);
        ImageView heart = again.findViewById(R.id.image_favourite);
        // Compares the heart's drawable resource id, so only the liked icon ends the wait.
        StandIns.waitFor("shown as favourite", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.playing_icon_like02);

        // play all pushes the album's songs, also once the favourites were read again
        album.findViewById(R.id.play_layout).performClick();
        // The first album instance is used for play all, after the second instance has re-read the
        // favourites.
        Intent play = Content.next();
        assertEquals(PlaypushActivity.class.getName(), play.getComponent().getClassName());
        // songurl is a JSON array; its programName values must appear in this order.
        assertEquals(List.of("Quiet Night Thoughts", "Spring Morning"), JSON.parseArray(play.getStringExtra("songurl"), JSONObject.class).stream()
                .map(s -> s.getString("programName")).collect(Collectors.toList()));

        // The second instance shows the album as favourite, so its toggle removes it.
        again.findViewById(R.id.image_favourite_ly).performClick();
        StandIns.waitFor("favourite removed", () -> !StandIns.visibleTexts(favourites(main)).contains("Tang Poems"));
        // a tap before the songs are read
        Content.open(AlbumActivity.class, albumIntent).findViewById(R.id.image_favourite_ly).performClick();
        // The instance opened without waiting for songs was tapped at once, and the album must
        // still end up listed.
        StandIns.waitFor("favourite again", () -> StandIns.visibleTexts(favourites(main)).contains("Tang Poems"));

        Content.setRobotOnline(false);
        // finally brings the robot back online even when an assertion fails.
        try {
            again.findViewById(R.id.play_layout).performClick();
            // Offline play all starts no screen; it only shows the offline toast.
            assertNull(Content.next());
            assertTrue(ShadowToast.showedToast(again.getString(R.string.offonline_not_push)));
        } finally {
            Content.setRobotOnline(true);
        }
    }

    private static AlbumActivity open(Intent intent) {
        AlbumActivity album = Content.open(AlbumActivity.class, intent);
        // Polls until both song titles are visible, so the page has read its songs.
        StandIns.waitFor("songs", () -> StandIns.visibleTexts(album).containsAll(List.of("Quiet Night Thoughts", "Spring Morning")));
        return album;
    }

    /** Me, "my favourites", once read. */
    private static FavouriteListActivity favourites(MainActivity main) {
        // Clears older starts so next() returns the favourites screen's intent.
        Content.clearStarted();
        main.findViewById(R.id.myfavour).performClick();
        FavouriteListActivity list = Content.open(FavouriteListActivity.class, Content.next());
        RecyclerView rows = list.findViewById(R.id.recentrv);
        // A set adapter means the list was read.
        StandIns.waitFor("favourites read", () -> rows.getAdapter() != null);
        // Idling the main looper then runs the pending layout, so the rows are visible to
        // visibleTexts.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
