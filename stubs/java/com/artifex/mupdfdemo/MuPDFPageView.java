/*
 * Part of the MuPDF stand-in: the page view, a plain placeholder that shows the page number,
 * as no page is rendered.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MuPDFPageView extends TextView implements MuPDFView {

    public MuPDFPageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
    }

    void setPage(int page, int count) {
        setText((page + 1) + " / " + count);
    }

    @Override
    public void releaseBitmaps() {
    }
}
