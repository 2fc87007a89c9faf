/*
 * A Department with an added parent id, used for nodes of a tree.
 */
package com.jalvidor.base.common.entity;

/*
树形结构节点对象
 */
public class TreeNode extends Department {

    public int parent_id;
}
