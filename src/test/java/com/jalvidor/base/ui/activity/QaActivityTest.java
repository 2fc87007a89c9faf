package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A home from the My tab (Q1), asking (Q2), search (Q11), topics (Q12) and my Q&A messages (Q14). */
@RunWith(RobolectricTestRunner.class)
public class QaActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in, taps "Q&A" on the My tab and opens the Q&A home. */
    static QaActivity qaHome(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_my");
        home.findViewById(R.id.txt_qa).performClick();
        return Robolectric.buildActivity(QaActivity.class, next(QaActivity.class)).setup().get();
    }

    /** The next started activity of that class; those of other classes before it are dropped. */
    static Intent next(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        }, 10000);
        assertNotNull(cls.getSimpleName() + " opened", found[0]);
        return found[0];
    }

    static int position(ListAdapter adapter, long questionId) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof LGProblemEn && ((LGProblemEn) adapter.getItem(i)).getId() == questionId) return i;
        return -1;
    }

    @Test
    public void listShowsQuestionsAndTheNewMessageDot() {
        QaActivity qa = qaHome("zhaoliu", "222222");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 602) >= 0 && position(list.getAdapter(), 601) >= 0, 10000));
        assertTrue(position(list.getAdapter(), 602) < position(list.getAdapter(), 601));
        ImageView message = (ImageView) qa.findViewById(R.id.right_btn);
        assertTrue(TestBackend.waitUntil(() -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_dot_selector, 10000));
    }
}
