/*
 * Two view-sizing helpers. setEllipsize lays the text out with a StaticLayout at the view's
 * current inner width, keeps the first maxLines lines and trims characters until the last kept
 * line plus "..." fits. setGridViewHeightWithinScrollView measures one item per row and sets the
 * grid's layout height to their sum plus spacing and padding. The first needs a view that has
 * already been laid out; the second needs an adapter already set.
 */
package com.jalvidor.lib.util;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

public final class NDTextUtil {

    private NDTextUtil() {
    }

    /** Shows text in at most maxLines lines of the view's width, ending in "..." when cut. */
    public static void setEllipsize(Activity activity, TextView view, String text, int maxLines) {
        if (text == null) {
            view.setText("");
            return;
        }
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Before layout the width is 0, so the text is shown uncut rather than measured against no
        // width.
        if (width <= 0) {
            view.setText(text);
            return;
        }
        StaticLayout layout = new StaticLayout(text, view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= maxLines) {
            view.setText(text);
            return;
        }
        // End of the last allowed line; maxLines must be at least 1, since 0 would ask getLineEnd
        // for line -1.
        int end = layout.getLineEnd(maxLines - 1);
        // The last kept line's own line break is left out, so "..." stays on that line.
        while (end > layout.getLineStart(maxLines - 1) && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        String shown = text.substring(0, end);
        // Drops one character at a time from the end until the text of the last kept line plus
        // "..." measures no wider than the view.
        while (shown.length() > 0 && layout.getPaint().measureText(shown.substring(layout.getLineStart(maxLines - 1)) + "...") > width) {
            shown = shown.substring(0, shown.length() - 1);
        }
        // A cut between a surrogate pair would leave half of a character such as an emoji, so a
        // trailing high surrogate is removed too.
        if (shown.length() > 0 && Character.isHighSurrogate(shown.charAt(shown.length() - 1))) {
            shown = shown.substring(0, shown.length() - 1);
        }
        view.setText(TextUtils.concat(shown, "..."));
    }

    /** Gives a grid inside a scroll view the height of all its rows. */
    public static void setGridViewHeightWithinScrollView(Activity activity, GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        // A column count below 1 is treated as 1, which keeps the division below from dividing by
        // zero or a negative number.
        int columns = Math.max(1, grid.getNumColumns());
        // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int i = 0; i < rows; i++) {
            // Only the first item of each row is measured, so each row counts as tall as its first
            // item.
            View item = adapter.getView(i * columns, null, grid);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (rows > 1) {
            // Spacing only goes between rows: 3 rows add 2 gaps.
            height += grid.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = height + grid.getPaddingTop() + grid.getPaddingBottom();
        grid.setLayoutParams(params);
    }
}
