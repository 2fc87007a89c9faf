/*
 * Shows text that collapses to maxCollapsedLines lines with a toggle label when it is longer.
 * setText and onClick set a relayout flag and request layout; onMeasure then measures the full
 * text once, decides whether the toggle is needed and applies the line limit. When a
 * SparseBooleanArray and position are passed, the collapsed state is read from and written to that
 * array.
 */
package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.lib.R;

/**
 * A text that shows its first maxCollapsedLines lines and a "show more" switch when it is longer.
 * In a list the collapsed state of each row is kept in the caller's SparseBooleanArray.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private final int maxCollapsedLines;
    private final TextView textView;
    private final TextView toggleView;
    private boolean collapsed = true;
    private boolean relayout;
    private SparseBooleanArray states;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults to 3 lines when the attribute is not set.
        maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.collapsible_textview, this, true);
        textView = (TextView) findViewById(R.id.desc_tv);
        toggleView = (TextView) findViewById(R.id.desc_op_tv);
        toggleView.setOnClickListener(this);
    }

    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.states = states;
        this.position = position;
        // With no array, or no entry for this position, the text starts collapsed.
        collapsed = states == null || states.get(position, true);
        // Forces onMeasure to recount lines for the new text.
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (states != null) {
            // Saves the new state under this row's position so a reused view restores it on the
            // next setText.
            states.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending change the last line limit and toggle state are kept, so normal
        // layouts skip the extra measuring.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // Measures with no line limit first so getLineCount gives the full number of lines.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of maxCollapsedLines lines or fewer keeps all lines and no toggle.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        if (collapsed) {
            // Only a collapsed view gets the limit; an expanded one keeps all lines. For example,
            // with a limit of 3, a five-line text shows three lines and the spread label.
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setText(collapsed ? R.string.desc_spread : R.string.desc_shrinkup);
        toggleView.setVisibility(VISIBLE);
        // Measures again so the new line limit and the visible toggle count in the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
