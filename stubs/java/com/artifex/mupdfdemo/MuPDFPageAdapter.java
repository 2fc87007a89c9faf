/*
 * Stand-in for MuPDF's MuPDFPageAdapter (com.artifex.mupdfdemo): one placeholder page view per
 * page of the document.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context context;
    private final MuPDFCore core;

    /**
     * The file picker support is ignored here, whereas MuPDF's adapter passes it on to each page
     * view it builds.
     */
    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MuPDFPageView view = convertView instanceof MuPDFPageView ? (MuPDFPageView) convertView : new MuPDFPageView(context);
        view.setPage(position, getCount());
        return view;
    }
}
