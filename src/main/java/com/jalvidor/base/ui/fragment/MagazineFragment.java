/*
 * Renders one magazine's cover image, title and latest volume from the parcelable passed in
 * through newInstance. A tap anywhere on its view is reported to the host through
 * onMagazineSelected. The magazine is read back from the arguments in onCreateView, so the
 * fragment has one only when it is built with newInstance.
 */
package com.jalvidor.base.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.luye.R;

/**
 * One magazine of the shelf: its cover and latest volume; a tap opens it in the host.
 */
public class MagazineFragment extends BaseFragment<MagazineSelectionListener> implements View.OnClickListener {

    private MagazineEn magazine;

    public static Fragment newInstance(MagazineEn magazine) {
        MagazineFragment fragment = new MagazineFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the framework can restore it when it recreates the fragment.
        args.putParcelable("magazine", magazine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        magazine = getArguments().getParcelable("magazine");
        View view = inflater.inflate(R.layout.magazine_fragment, container, false);
        SimpleDraweeView cover = (SimpleDraweeView) view.findViewById(R.id.magazinefg_image);
        // A null cover URL becomes an empty string before Uri.parse, so parse never receives null.
        cover.setImageURI(Uri.parse(magazine.getCover() == null ? "" : magazine.getCover()));
        ((TextView) view.findViewById(R.id.magazine_title)).setText(magazine.getTitle());
        ((TextView) view.findViewById(R.id.magazine_version)).setText(magazine.getLast_update_vol());
        // The whole page is the click target.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        mDelegate.onMagazineSelected(magazine);
    }
}
