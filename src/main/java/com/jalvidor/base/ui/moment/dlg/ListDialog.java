/*
 * Shows a cancellable dialog with a title over a list of strings and reports which row was tapped.
 * newInstance stores the title and items in the arguments Bundle, and onCreate reads them back.
 * onCreateView then inflates the layout and puts in the title. onActivityCreated attaches a
 * ListDialogAdapter, which reads items, context and listener straight from this fragment's fields.
 */
package com.jalvidor.base.ui.moment.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.thirdpart.CustomDialogFragment;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class ListDialog extends CustomDialogFragment {

    String title;
    ArrayList<String> items;
    Context context;
    ListView listView;
    ListDialogAdapter adapter;
    OnItemClickListener listener;

    /**
     * The Bundle keys here must match the ones onCreate reads; a null items list makes the adapter
     * show no rows.
     */
    public static ListDialog newInstance(String title, ArrayList<String> items) {
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("EXTRA_DATA", items);
        args.putString("EXTRA_TITLE", title);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Left empty because all state comes from the arguments set in newInstance.
     */
    public ListDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Runs before onCreateView, so title is already set when initViews writes it into the
        // header.
        items = getArguments().getStringArrayList("EXTRA_DATA");
        title = getArguments().getString("EXTRA_TITLE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listdialog, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    void initViews(View v) {
        // INVISIBLE hides the left button but keeps its space in the layout.
        v.findViewById(R.id.left_btn).setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(title);
        listView = (ListView) v.findViewById(R.id.dialog_list);
    }

    void setupList() {
        // Tapping outside or pressing back dismisses the dialog without calling the listener,
        // which only row taps reach.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        // The adapter takes its inflater from context and its rows from items, so onCreate must
        // have run first.
        adapter = new ListDialogAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * The adapter reads this field when a row is tapped, not when the list is built, so it may be
     * set at any time before the first tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
