/*
 * Logs in through the real login screen against the test backend and opens the community tab of
 * Home, then checks the mixed feed and where its rows lead. The public static home helper can be
 * reused by other tests. The test waits for a blog post and a question to load into the list
 * adapter. It finds each one's row with position, checks the post's like flag and author name, and
 * clicks each row. It then reads the started intent's target class and its parcelable extra.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.WeiboDetailActivity;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab: the mixed feed of posts and questions (W10) and its rows opening their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeCommunityFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in through the login screen and opens Home on the given tab, as HomeActivity.launch does. */
    public static HomeActivity home(String user, String password, String tab) {
        // a session left by an earlier test or login would make its requests in flight answer 403 and log this login out
        TestBackend.awaitRequests();
        // Clears the stored ticket and online flag, so the login screen starts from a logged-out
        // state.
        SharedPrefs.getInstance().putDefaultString("ticket", "").putDefaultBoolean("key_isOnline", false).commit();
        // setup() takes the activity through create, start and resume, so its views are ready to
        // fill in and click.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tenant_edittext)).setText("acmecorp");
        ((EditText) login.findViewById(R.id.account_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.submit_btn).performClick();
        // A one-element array lets the lambda store the found intent, because a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so starts of other screens
            // are dropped while polling for Home.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(HomeActivity.class.getName())) next[0] = i;
            return next[0] != null;
        }, 10000));
        // Builds Home from the login's own intent, so its extras carry over, plus the requested
        // tab.
        return Robolectric.buildActivity(HomeActivity.class, next[0].putExtra(HomeActivity.EXTRA_TAB, tab)).setup().get();
    }

    /**
     * Returns the index of the first TopicItemEn whose type and id both match; other item kinds
     * are skipped, and -1 means not found.
     */
    static int position(ListAdapter adapter, String type, long id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof TopicItemEn && type.equals(((TopicItemEn) o).getType()) && ((TopicItemEn) o).getId() == id) return i;
        }
        return -1;
    }

    @Test
    public void feedShowsPostsAndQuestionsAndRowsOpenTheirDetail() {
        HomeActivity home = home("zhangsan", "123456", "tab_community");
        ListView list = (ListView) home.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // The feed fills in asynchronously, so this polls until both the blog 201 and question 204
        // rows are in the adapter.
        assertTrue(TestBackend.waitUntil(() -> position(adapter, "blog", 201) >= 0 && position(adapter, "question", 204) >= 0, 10000));

        int blog = position(adapter, "blog", 201);
        assertTrue(((TopicItemEn) adapter.getItem(blog)).getBlog().is_like);
        // Passing a null convertView makes the adapter build a new row, whose click handler is
        // then exercised directly.
        android.view.View row = adapter.getView(blog, null, list);
        assertEquals("Li Si", ((android.widget.TextView) row.findViewById(R.id.txt_author_name)).getText().toString());
        row.performClick();
        // The row click starts the detail screen from Home, so the intent is read from Home's
        // shadow, not the application's.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WeiboDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, ((MomentEn) detail.getParcelableExtra("EXTRA_DATA")).getBlogId());

        // Looks up the question's position again because the blog index does not apply to it.
        adapter.getView(position(adapter, "question", 204), null, list).performClick();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(QaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(204, ((LGProblemEn) detail.getParcelableExtra("problemEn")).getId());
    }
}
