/*
 * Backs a collapsible tree list: rows come only from visibleNodes, a flat list in display order in
 * which each node's descendants follow it at higher levels. allNodes is the full pool that
 * children are drawn from when a node expands. toggleNode edits visibleNodes in place and then
 * calls notifyDataSetChanged, so subclasses' getView only has to read the node at the requested
 * position. Both lists are kept by reference, so the caller and the adapter share them.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class BaseTreeAdapter<T> extends BaseAdapter {

    protected LinkedList<TreeNode<T>> visibleNodes;
    protected LinkedList<TreeNode<T>> allNodes;

    protected int indentWidth; // 缩进宽度

    public BaseTreeAdapter(LinkedList<TreeNode<T>> visibleNodes, LinkedList<TreeNode<T>> allNodes) {
        super();
        this.visibleNodes = visibleNodes;
        this.allNodes = allNodes;
        indentWidth = 20;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing for a node without children. Collapsing removes the run of entries after the
     * node whose level is higher than its own. For example, a level-1 node at index 3 followed by
     * levels 2, 3 and 1 loses indices 4 and 5, and the scan stops at 6.
     */
    public void toggleNode(TreeNode<T> node) {
        if (node.hasChildren()) {
            int index = 0;
            int length = visibleNodes.size();
            // 从可见节点中先查找到此group的坐标
            for (; index < length; index++) {
                if (visibleNodes.get(index).equals(node)) {
                    // Switches to the list's own instance, so the expanded flag changes on the
                    // object the rows are drawn from.
                    node = visibleNodes.get(index);
                    break;
                }
            }
            // 未找到时从头部开始
            if (index >= length) {
                index = 0;
            }

            if (node.isExpanded()) { // 闭合
                if (node.isExpanded()) {
                    node.setExpanded(false);
                    ArrayList<TreeNode> compareDeleteNodes = new ArrayList<TreeNode>();

                    index++;
                    while (index < length && node.getLevel() < visibleNodes.get(index).getLevel()) {
                        compareDeleteNodes.add(visibleNodes.get(index));
                        index++;
                    }

                    // removeAll matches with TreeNode.equals, so every visible entry whose key
                    // equals a collected one is removed.
                    visibleNodes.removeAll(compareDeleteNodes);
                    this.notifyDataSetChanged();//刷新视图
                }
            } else { // 展开
                node.setExpanded(true);
                int j = 1;
                // 遍历所有，然后查找到属于此node的孩子并按照顺序插入
                for (TreeNode<T> n : allNodes) {
                    // Children are found by comparing the hash code of their parentKey with that
                    // of this node's key. Only direct children are added, and each is reset to
                    // collapsed, so a subtree reopens one level at a time.
                    if (n.getParentKey().hashCode() == node.getKey().hashCode()) {
                        n.setExpanded(false);

                        // index + j places the children right after the node in allNodes order;
                        // for a node at index 2 with three children they land at 3, 4 and 5.
                        visibleNodes.add(index + j, n);
                        j++;
                    }
                }

                this.notifyDataSetChanged();//刷新视图
            }
        }
    }
}
