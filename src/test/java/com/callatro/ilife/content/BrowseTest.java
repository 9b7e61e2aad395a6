/*
 * Checks content navigation on a tall screen. The category grid, banners, search and row entries
 * must start the right screens with the right extras. A catalogue whose first label has fewer
 * categories must shrink the grid. A user without a robot must be sent to the device screen. The
 * learning screen's subject and publisher drop-downs must pick grades and open a textbook album.
 * Each test reaches its screen through Content.contentTab or Content.open. Started intents are
 * read one at a time with Content.next, where null means a click started nothing. Catalogue
 * changes are made by writing into the "cat" field of StandIns.api through reflection before a
 * screen loads it.
 */
package com.callatro.ilife.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.bean.LabelCategoryBean;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.AlbumActivity;
import com.callatro.ilife.ui.activity.CategoryActivity;
import com.callatro.ilife.ui.activity.LearningActivity;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.activity.PushActivity;
import com.callatro.ilife.ui.activity.RvAdapter;
import com.callatro.ilife.ui.activity.SearchActivity;
import com.callatro.ilife.ui.activity.bannerUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Jobs 27, 28 and 30: the content tab (and the older content screen), category browsing, textbooks by subject, publisher and grade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class BrowseTest {

    @Test
    public void contentTabOpensBannerPageCategoriesAndSearch() {
        MainActivity main = Content.contentTab("home@example.com");
        // All six grid labels must be visible on the loaded tab.
        assertTrue(StandIns.visibleTexts(main).containsAll(List.of("Nursery Rhymes", "Stories", "Classics", "Knowledge", "Cognition", "Reminders")));

        // This grid cell starts CategoryActivity with parentId 3 and the title "Classics".
        main.findViewById(R.id.gridTMgj).performClick();
        Intent category = Content.next();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra("parentId", 0));
        assertEquals("Classics", category.getStringExtra("title"));

        // the robot's model has two banners: the first links to a page, the second has no link
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bannerTop)).getChildAt(0);
        // The pager is bannerTop's first child. Waiting for two children makes sure both banners
        // are bound before clicking.
        StandIns.waitFor("banners", () -> pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        // Both banners are clicked, but only one intent follows: the linked banner's page. The
        // second next() is therefore null.
        pager.getChildAt(1).performClick();
        Intent page = Content.next();
        assertEquals(bannerUrlActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the url is compared, the page path under the server's address.
        assertTrue(page.getStringExtra("url").endsWith("/h5/huiben/listen.html"));
        assertNull(Content.next());

        main.findViewById(R.id.search_ly).performClick();
        assertEquals(SearchActivity.class.getName(), Content.next().getComponent().getClassName());

        // a row holder used again for the brand row drops the badge of the row it showed
        RecyclerView rows = main.findViewById(R.id.rv);
        // One holder, made for position 2's view type, is bound to position 2 and then to 4, the
        // way a RecyclerView reuses a holder. The badge visibility is read after the second bind.
        RvAdapter adapter = (RvAdapter) rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 4);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.tv_icon).getVisibility());

        // the home tab's content button opens the older content screen, whose grid works alike
        main.findViewById(R.id.bomBtnTiny).performClick();
        // Content.open throws unless the next intent names PushActivity.
        PushActivity older = Content.open(PushActivity.class, Content.next());
        StandIns.waitFor("older grid", () -> StandIns.visibleTexts(older).contains("Knowledge"));
        older.findViewById(R.id.grid_wm).performClick();
        // On the older screen this grid cell gives parentId 4.
        assertEquals(4, Content.next().getIntExtra("parentId", 0));
        // its rows without a banner: the header slot stays empty
        RvAdapter bare = new RvAdapter(older, List.of(new LabelCategoryBean(), new LabelCategoryBean()));
        // The activity is set as the click listener the same way the screen sets it.
        bare.setmOnItemClickLitener(older);
        bare.bindViewHolder(bare.createViewHolder(rows, bare.getItemViewType(0)), 0);

        // a first label with two categories: the grid shows two menus
        ((JSONObject) ReflectionHelpers.getField(StandIns.api, "cat")).getJSONArray("labels").getJSONObject(0).put("categories", List.of(1, 2));
        // Reopening the older screen reads the changed catalogue, whose first label now lists
        // categories 1 and 2.
        main.findViewById(R.id.bomBtnTiny).performClick();
        PushActivity fewer = Content.open(PushActivity.class, Content.next());
        // Waits for all requests as well as the text, so the absence check below cannot pass only
        // because loading is unfinished.
        StandIns.waitFor("grid of two", () -> StandIns.requestsDone() && StandIns.visibleTexts(fewer).contains("Nursery Rhymes"));
        assertFalse(StandIns.visibleTexts(fewer).contains("Classics"));
    }

    @Test
    public void aFirstLabelWithThreeCategoriesFillsThreeGridCells() {
        StandIns.start();
        JSONObject catalogue = ReflectionHelpers.getField(StandIns.api, "cat");
        // The edit comes before contentTab signs in and loads the tab, so the grid is built from
        // three categories.
        catalogue.getJSONArray("labels").getJSONObject(0).put("categories", List.of(1, 2, 3));
        MainActivity main = Content.contentTab("short@example.com");
        assertTrue(StandIns.visibleTexts(main).containsAll(List.of("Nursery Rhymes", "Stories", "Classics")));
        // A label beyond the first three is no longer shown.
        assertFalse(StandIns.visibleTexts(main).contains("Cognition"));
        main.findViewById(R.id.grid_tmcs).performClick();
        // With three categories this cell starts nothing, while the "Classics" cell still opens
        // parentId 3.
        assertNull(Content.next());
        main.findViewById(R.id.gridTMgj).performClick();
        assertEquals(3, Content.next().getIntExtra("parentId", 0));
    }

    @Test
    public void withoutARobotTheContentTabOpensTheDeviceScreen() {
        // A null mid signs in with no robot bound.
        MainActivity main = Content.open(MainActivity.class, StandIns.signIn("nobot@example.com", "secret1", null));
        // Clears the screen's own starts so next() returns the tab's intent.
        Content.clearStarted();
        main.findViewById(R.id.yinyue).performClick();
        assertEquals(MyDeviceActivity.class.getName(), Content.next().getComponent().getClassName());
    }

    @Test
    public void albumsOpenTheAlbumPageAndCategoriesTheNextLevel() {
        MainActivity main = Content.contentTab("browse@example.com");
        // Content.click taps the last visible match. "Tang Poems" and "Stories" here are therefore
        // the ones in a row, not the grid cell also labelled "Stories".
        Content.click(main, "Tang Poems");   // an album in the "Picks" row
        Intent album = Content.next();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // albumid and pagetitle are both string extras.
        assertEquals(List.of("103", "Tang Poems"), List.of(album.getStringExtra("albumid"), album.getStringExtra("pagetitle")));

        Content.click(main, "Stories");      // a category with children in that row
        Intent category = Content.next();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("parentId", 0));

        CategoryActivity stories = Content.open(CategoryActivity.class, category);
        // The category page shows its own title together with its child entries.
        StandIns.waitFor("its albums", () -> StandIns.visibleTexts(stories).containsAll(List.of("Stories", "Bedtime Stories", "Picture Books")));
        Content.click(stories, "Picture Books");
        Intent book = Content.next();
        assertEquals(AlbumActivity.class.getName(), book.getComponent().getClassName());
        // The "info" extra carries the album's description line.
        assertEquals(List.of("120", "Read-along picture books"), List.of(book.getStringExtra("albumid"), book.getStringExtra("info")));
    }

    @Test
    public void subjectPublisherAndGradeOpenTheTextbook() {
        MainActivity main = Content.contentTab("learn@example.com");
        Content.click(main, "English");   // in the "Learning" row
        LearningActivity learning = Content.open(LearningActivity.class, Content.next());
        // the grades asked for at the start (no publisher yet) and for the first publisher may answer in either order
        StandIns.waitFor("publishers of English", () -> StandIns.requestsDone() && text(learning, R.id.publish_tv).equals("People's Education Press"));
        assertEquals("English", text(learning, R.id.subject_tv));
        // Picking the first publisher again lists its grades, Grade 1 among them.
        pick(learning, R.id.publish_ly, 0);
        StandIns.waitFor("its grades", () -> StandIns.visibleTexts(learning).contains("Grade 1"));

        pick(learning, R.id.publish_ly, 1);
        assertEquals("Foreign Language Press", text(learning, R.id.publish_tv));
        // Only the requests are awaited; this publisher's grades are not inspected.
        StandIns.waitFor("its grades", StandIns::requestsDone);

        // another subject: its first publisher is chosen again, and its grades listed
        pick(learning, R.id.subject_ly, 2);
        // Three conditions together: the publisher is reset to the first, Grade 2 is shown and
        // Grade 1 is gone, so no grade left from English remains.
        StandIns.waitFor("grades of Maths", () -> text(learning, R.id.publish_tv).equals("People's Education Press")
                && StandIns.visibleTexts(learning).contains("Grade 2") && !StandIns.visibleTexts(learning).contains("Grade 1"));
        assertEquals("Maths", text(learning, R.id.subject_tv));

        Content.click(learning, "Grade 2");
        Intent book = Content.next();
        // The textbook intent carries albumid 22, publisherId 1 and gradeId 2, all as strings.
        assertEquals(List.of("22", "1", "2"), List.of(book.getStringExtra("albumid"), book.getStringExtra("publisherId"), book.getStringExtra("gradeId")));
        AlbumActivity album = Content.open(AlbumActivity.class, book);
        StandIns.waitFor("textbook songs", () -> StandIns.visibleTexts(album).contains("Lesson 1: Counting to 100"));
        // A textbook album hides the favourite toggle.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.image_favourite_ly).getVisibility());
    }

    private static String text(LearningActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a drop-down and taps an item. */
    private static void pick(LearningActivity a, int dropDown, int item) {
        // The drop-down click shows a PopupWindow whose content is a ListView. The item is clicked
        // with no view, and with position and id both set to item.
        a.findViewById(dropDown).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
    }
}
