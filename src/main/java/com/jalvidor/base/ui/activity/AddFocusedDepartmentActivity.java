/*
 * Keeps three node lists. treeNodes is the whole loaded department tree in display order, allNodes
 * is the full list given to the adapter, and visibleNodes holds the rows the list shows. onCreate
 * requests the top level, and each subdivision reply is spliced into treeNodes right after its
 * parent. A top-level reply is shown fresh, while a child reply opens its parent. A search reply
 * swaps in a flat level-0 list without touching treeNodes, so an empty search can restore the
 * tree. Follow results reported to focusListener are passed to the adapter, which redraws.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.entity.DepartmentItem;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.ui.adapter.tree.DepartmentTreeAdapter;
import com.jalvidor.base.ui.adapter.tree.TreeNode;
import com.jalvidor.luye.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Department tree to follow or unfollow departments from (the rows' buttons, DepartmentTreeAdapter).
 * A department's subdivisions are loaded when it is first opened; a keyword search lists matching
 * departments flat, and an empty search goes back to the tree.
 */
public class AddFocusedDepartmentActivity extends TitlebarActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows in list order. onItemClick indexes this list by position.
     */
    private final LinkedList<TreeNode<DepartmentItem>> visibleNodes = new LinkedList<TreeNode<DepartmentItem>>();
    private final LinkedList<TreeNode<DepartmentItem>> allNodes = new LinkedList<TreeNode<DepartmentItem>>();
    private final LinkedList<TreeNode<DepartmentItem>> treeNodes = new LinkedList<TreeNode<DepartmentItem>>();
    /**
     * Ids whose subdivisions have been requested. An id is added before the reply arrives and
     * removed if the request fails, so a later tap can retry.
     */
    private final Set<Integer> loaded = new HashSet<Integer>();
    private DepartmentTreeAdapter adapter;
    private EditText searchEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddFocusedDepartmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_focused_dep);
        setTitle(R.string.add_focused_departments);
        adapter = new DepartmentTreeAdapter(visibleNodes, allNodes);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        appRuntime.registerObserver(departmentListener);
        appRuntime.registerObserver(focusListener);
        // Id 0 with parent 0 requests the top level. Its reply finds no node keyed dept:0, so the
        // results land at level 0 at the end of treeNodes.
        loadSubdivisions(0, 0);
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(departmentListener);
        appRuntime.unregisterObserver(focusListener);
        super.onDestroy();
    }

    private void loadSubdivisions(int departmentId, int parentId) {
        loaded.add(departmentId);
        ((HomeManager) appRuntime.getManager(1)).listSubdivisions(departmentId, parentId);
    }

    private void search(String keyword) {
        closeInputMethod(this);
        if (TextUtils.isEmpty(keyword)) {
            // An empty search rebuilds the list from treeNodes, so every top-level node shows
            // again, collapsed.
            showNodes(treeNodes);
        } else {
            ((HomeManager) appRuntime.getManager(1)).searchDepartments(keyword);
        }
    }

    /**
     * Only level-0 nodes become visible, and each is collapsed. The full list is copied into
     * allNodes for the adapter to draw on.
     */
    private void showNodes(List<TreeNode<DepartmentItem>> nodes) {
        visibleNodes.clear();
        for (TreeNode<DepartmentItem> node : nodes) {
            if (node.getLevel() == 0) {
                node.setExpanded(false);
                visibleNodes.add(node);
            }
        }
        allNodes.clear();
        allNodes.addAll(nodes);
        adapter.notifyDataSetChanged();
    }

    /** The row's item; its follow state is whether the followed list holds the department. */
    private DepartmentItem toItem(Department department) {
        DepartmentItem item = new DepartmentItem();
        item.id = department.id;
        item.name = department.name;
        item.state = ((MomentManager) appRuntime.getManager(2)).hasDepartment(department.id) ? 2 : 0;
        item.stateUI = -1;
        return item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode<DepartmentItem> node = visibleNodes.get(position);
        int departmentId = node.getData().id;
        // The first tap on a parent whose children are not yet loaded fetches them instead of
        // toggling. Later taps, and taps on leaf rows, just toggle.
        if (node.hasChildren() && !loaded.contains(departmentId)) {
            loadSubdivisions(departmentId, node.getLevel());
        } else {
            adapter.toggleNode(node);
        }
    }

    private ApiResponseObserver departmentListener = new ApiResponseObserver() {
        @Override
        public void onDepartmentSubdivision(boolean result, int departmentId, int parentId, List<com.jalvidor.base.common.entity.TreeNode> list) {
            // A failed reply or a null list forgets the request, so the next tap asks again.
            if (!result || list == null) {
                loaded.remove(departmentId);
                return;
            }
            TreeNode<DepartmentItem> parentNode = null;
            // Scans the whole tree, and the last node with a matching key wins.
            for (TreeNode<DepartmentItem> node : treeNodes) {
                if (node.getKey().equals("dept:" + departmentId)) {
                    parentNode = node;
                }
            }
            int level = parentNode == null ? 0 : parentNode.getLevel() + 1;
            // Children go right after the parent, in reply order. With the parent at index 3, two
            // children go to 4 and 5, and the nodes that followed the parent move down.
            int index = parentNode == null ? treeNodes.size() : treeNodes.indexOf(parentNode) + 1;
            for (Department department : list) {
                // Each key is dept:<id> and each parent key is the parent's dept key, which the
                // parent lookup above relies on.
                treeNodes.add(index++, new TreeNode<DepartmentItem>(toItem(department), department.name, level,
                        "dept:" + department.id, "dept:" + departmentId, true, false));
            }
            if (parentNode == null) {
                // A top-level reply redraws everything through showNodes.
                showNodes(treeNodes);
            } else {
                // For a child load only allNodes is refreshed, then the adapter toggles the parent
                // as a tap would have.
                allNodes.clear();
                allNodes.addAll(treeNodes);
                adapter.toggleNode(parentNode);
            }
        }

        @Override
        public void onDepartments(boolean result, String keyword, List<Department> list) {
            if (!result || list == null) {
                return;
            }
            LinkedList<TreeNode<DepartmentItem>> found = new LinkedList<TreeNode<DepartmentItem>>();
            for (Department department : list) {
                DepartmentItem item = toItem(department);
                // Found nodes use a separate found: key, level 0 and an empty parent key, so
                // showNodes lists all of them, and treeNodes stays untouched for the way back.
                found.add(new TreeNode<DepartmentItem>(item, department.name, 0, "found:" + department.id, "", false, false));
            }
            showNodes(found);
        }
    };

    private MomentNoticeObserver focusListener = new MomentNoticeObserver() {
        @Override
        public void onDepartmentFollowed(boolean success, Department department, int state) {
            // The adapter applies the reported follow state, and notifyDataSetChanged redraws the
            // rows.
            adapter.updateFocusState(success, department, state);
            adapter.notifyDataSetChanged();
        }
    };
}
