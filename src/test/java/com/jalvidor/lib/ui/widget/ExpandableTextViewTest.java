/*
 * Lays out an ExpandableTextView 200 px wide and checks that sixty lines of text collapse behind a
 * visible toggle. Clicking the toggle must then both lift the line limit and record a state in the
 * caller's SparseBooleanArray under the position passed to setText.
 */
package com.jalvidor.lib.ui.widget;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.lib.R;
import com.jalvidor.lib.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExpandableTextViewTest {

    private void layout(View view) {
        // Exact width but unspecified height, so the view measures to the full height its text
        // asks for before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 200, view.getMeasuredHeight());
    }

    @Test
    public void longTextCollapsesAndItsRowRemembersTheExpansion() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication());
        SparseBooleanArray states = new SparseBooleanArray();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("line ").append(i).append('\n');
        }
        view.setText(text.toString(), states, 4);
        layout(view);
        TextView toggle = (TextView) view.findViewById(R.id.desc_op_tv);
        TextView body = (TextView) view.findViewById(R.id.desc_tv);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(3, body.getMaxLines());

        toggle.performClick();
        layout(view);

        // The default is true, so this fails unless position 4 really holds false after the click.
        assertFalse(states.get(4, true));
        assertEquals(Integer.MAX_VALUE, body.getMaxLines());
    }
}
