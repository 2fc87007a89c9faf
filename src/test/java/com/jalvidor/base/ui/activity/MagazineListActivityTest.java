/*
 * Tests the business-magazine screens from the Discover tab: the shelf, the reader for an issue,
 * and one magazine's list of issues. shelf signs in, opens the shelf and waits for its two
 * magazines. read builds a reader from an intent and waits for its issue to load. The favourite
 * test builds the reader three times from the same intent, so each new instance reads the
 * favourite state back from the backend and not from an earlier screen. It leaves the issue
 * unfavoured again when it ends.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Magazines from the Discover tab: the shelf and its latest issue (M1), a magazine's issues (M2), reading and favouring an issue (M3). */
@RunWith(RobolectricTestRunner.class)
public class MagazineListActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static MagazineListActivity shelf() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_discover");
        home.findViewById(R.id.txt_business_magazine).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MagazineListActivity.class.getName(), intent.getComponent().getClassName());
        MagazineListActivity shelf = Robolectric.buildActivity(MagazineListActivity.class, intent).setup().get();
        // magazines is null until the request finishes, so it is checked for null before its size.
        assertTrue(TestBackend.waitUntil(() -> shelf.magazines != null && shelf.magazines.size() == 2, 10000));
        return shelf;
    }

    static MagazineReadActivity read(Intent intent) {
        assertEquals(MagazineReadActivity.class.getName(), intent.getComponent().getClassName());
        MagazineReadActivity read = Robolectric.buildActivity(MagazineReadActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> read.getMagazine() != null, 10000));
        return read;
    }

    static String favourText(MagazineReadActivity read) {
        return ((TextView) read.findViewById(R.id.title_right_tv)).getText().toString();
    }

    @Test
    public void shelfOpensTheLatestIssueAndTheIssuesOfAMagazine() {
        MagazineListActivity shelf = shelf();
        assertEquals("Sales Monthly", shelf.magazines.get(0).getTitle());
        assertEquals("Issue 12 (December)", shelf.magazines.get(0).getLast_update_vol());
        // Choosing a magazine on the shelf opens its latest issue directly in the reader.
        shelf.onMagazineSelected(shelf.magazines.get(0));
        MagazineReadActivity latest = read(shadowOf(shelf).getNextStartedActivity());
        assertEquals(3, latest.getMagazine().getImgs().size());
        // The progress text reads current page over page count, so "1/3" means the first of the
        // issue's three images.
        assertTrue(TestBackend.waitUntil(() -> "1/3".equals(((TextView) latest.findViewById(R.id.mgread_progress_txt)).getText().toString()), 10000));

        shelf.findViewById(R.id.magazine_viewall).performClick();
        MagazineDetailActivity issues = Robolectric.buildActivity(MagazineDetailActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        ListView list = (ListView) issues.findViewById(R.id.mgdetail_list);
        // The issues are read from the loaded magazine's volumes, not from the list views.
        assertTrue(TestBackend.waitUntil(() -> issues.magazine.getVolumes() != null && issues.magazine.getVolumes().size() == 3, 10000));
        // The first data row sits just after the header rows, so getHeaderViewsCount is used as
        // its position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Each row shows more than one issue; the second slot of the first row holds "Issue 10
        // (October)".
        View oldest = row.findViewById(R.id.mgdetail_item_contain2);
        assertEquals("Issue 10 (October)", ((TextView) oldest.findViewById(R.id.mgdetail_item_txt)).getText().toString());
        oldest.performClick();
        assertEquals(3, read(shadowOf(issues).getNextStartedActivity()).getMagazine().getImgs().size());
    }

    @Test
    public void issueIsFavouredAndUnfavouredAndTheServerKeepsIt() {
        MagazineListActivity shelf = shelf();
        shelf.onMagazineSelected(shelf.magazines.get(1));
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        MagazineReadActivity read = read(intent);
        // The second magazine's issue starts out not favoured, so the button offers to favour it.
        assertEquals(read.getString(R.string.magazine_favor), favourText(read));
        read.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(() -> favourText(read).equals(read.getString(R.string.magazine_unfavor)), 10000));

        // A new reader built from the same intent shows "unfavor", which shows the backend kept
        // the favourite.
        MagazineReadActivity again = read(intent);
        assertEquals(again.getString(R.string.magazine_unfavor), favourText(again));
        again.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(() -> favourText(again).equals(again.getString(R.string.magazine_favor)), 10000));
        // A third reader confirms that unfavouring was also saved.
        assertEquals(again.getString(R.string.magazine_favor), favourText(read(intent)));
    }
}
