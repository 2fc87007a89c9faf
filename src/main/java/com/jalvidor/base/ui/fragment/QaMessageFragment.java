/*
 * Shows a pull-to-refresh list of personal Q&A messages for one show type taken from the fragment
 * arguments. initView wires the list, adapter and empty container, then asks StudyApiManager for
 * the first page; the reply is taken by the public onMessagesLoaded. The messages list is the one
 * object given to the adapter, and it is only cleared or appended to, followed by
 * notifyDataSetChanged. Paging is keyed by the id of the last shown message, and a from value of 0
 * marks the first page.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class QaMessageFragment extends BaseFragment implements XListView.IXListViewListener{
    /**
     * Read from the EXTRA_SHOW_TYPE argument, -1 when absent, and passed unchanged with every load
     * request.
     */
    private int showType;

    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private QaMessageAdapter adapter;
    /**
     * The same list object is handed to the adapter in initView; this class only clears and
     * appends to it.
     */
    private ArrayList<LGAnswerCommentEn> messages = new ArrayList<>();

    /**
     * Stores the type under EXTRA_SHOW_TYPE, the key onCreateView reads back.
     */
    public static QaMessageFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        QaMessageFragment fragment = new QaMessageFragment();
        bundle.putInt("EXTRA_SHOW_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qa_message, container, false);
        showType = getArguments().getInt("EXTRA_SHOW_TYPE", -1);
        initView(root);
        return root;
    }
    /**
     * Pull-to-refresh starts on and load-more off; the loading style is set before the first
     * request so the empty container covers the list until a reply arrives.
     */
    private void initView(View root){
        listView = (XListView) root.findViewById(R.id.msg_list);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new QaMessageAdapter(this,messages);
        listView.setAdapter(adapter);
        emptyContainer = (EmptyEmbeddedContainer) root.findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadFirstPage();
    }

    /**
     * Resets the style to NORMAL first so a stale LOADING or RETRY is cleared. On success with a
     * batch, from 0 replaces the list and any other value appends; a null batch or a failure keeps
     * what is shown and offers RETRY only when nothing is shown.
     */
    public void onMessagesLoaded(boolean success, long from, List<LGAnswerCommentEn> messages) {
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if(success){
            if(messages != null){
                if(from == 0){
                    this.messages.clear();
                }
                this.messages.addAll(messages);
                adapter.notifyDataSetChanged();
                if(this.messages.size() == 0){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                // The flag comes from this batch alone: 20 messages gives false, 7 gives true.
                listView.onRefreshComplete(messages.size() >= 20 ? false : true);
            }else{
                // Without a batch the flag falls back to the total already shown, e.g. 25 held
                // gives false.
                listView.onRefreshComplete(this.messages.size() >= 20 ? false : true);
                if(this.messages.isEmpty()){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }else{
            listView.onRefreshComplete(this.messages.size() >= 20 ? false : true);
            if(this.messages.isEmpty()){
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }
    /**
     * A cursor of 0 asks for the first page, the same value onMessagesLoaded treats as a replace.
     */
    void loadFirstPage(){
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadPersonalMessages(showType,0l);
    }
    private void loadNextPage(){
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        // Needs at least one loaded message, since the last message's id is the paging cursor; an
        // empty list would make get(-1) throw.
        manager.loadPersonalMessages(showType,this.messages.get(this.messages.size() - 1).getId());
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onPullStart() {

    }
}
