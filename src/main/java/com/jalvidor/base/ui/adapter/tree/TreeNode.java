/*
 * Holds one entry of a tree flattened into a list: its payload, display name, depth level, its own
 * key and its parent's key, and whether it has children and is expanded. Parents are linked by key
 * only. Equality and hashing use the key, so two nodes with the same key count as one in list
 * operations such as indexOf or removeAll.
 */
package com.jalvidor.base.ui.adapter.tree;

public class TreeNode<T> {
    //数据
    private T data;
    //名称
    private String name;
    //层级
    private int level;
    //唯一值
    private String key;
    //父唯一值
    private String parentKey;
    //是否展开、是否有孩子
    private boolean isExpanded, hasChildren;

    public TreeNode() {
        super();
    }

    public TreeNode(T data, String name, int level, String key, String parentKey, boolean hasChildren, boolean isExpanded) {
        super();
        this.data = data;
        this.name = name;
        this.level = level;
        this.key = key;
        this.parentKey = parentKey;
        this.isExpanded = isExpanded;
        this.hasChildren = hasChildren;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public String getParentKey() {
        return parentKey;
    }

    public T getData() {
        return data;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when key is null, so a node used in a hash-based collection
        // needs a key.
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Compares keys only. If the other node's key is null the result is false, even when this
        // node's key is null too.
        boolean isEqual = false;
        if (object != null && object instanceof TreeNode) {
            String key = ((TreeNode) object).getKey();
            if (key != null) {
                isEqual = key.equals(this.key);
            }
        }
        return isEqual;
    }
}
