/*
 * Shows one page image, whose URL newInstance stores in the arguments and onCreateView reads back.
 */
package com.jalvidor.base.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.luye.R;

/**
 * One page of a magazine volume: its image.
 */
public class MagazineReadFragment extends BaseFragment {

    public static Fragment newInstance(String url) {
        MagazineReadFragment fragment = new MagazineReadFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so the URL survives the framework recreating the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_read_fg, container, false);
        // A missing URL is replaced by an empty string before parsing, so Uri.parse never receives
        // null.
        String url = getArguments().getString("url");
        ((SimpleDraweeView) view.findViewById(R.id.mgreaditem_image)).setImageURI(Uri.parse(url == null ? "" : url));
        return view;
    }
}
