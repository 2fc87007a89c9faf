/*
 * Shows the address held by the host's TextValueHolder and, when the unbind button is tapped,
 * passes that same value back through setText.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * The bound address with a button to unbind it.
 */
public class UnbindEmailFragment extends BaseFragment<TextValueHolder> implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unbind_email, container, false);
        ((TextView) view.findViewById(R.id.tv_email)).setText(mDelegate.getText());
        // Only the unbind button is wired; the address is read from the host once, when the view
        // is created.
        view.findViewById(R.id.unbind_email_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The current text is read and written back unchanged; what setText does with it is up to
        // the host.
        mDelegate.setText(mDelegate.getText());
    }
}
