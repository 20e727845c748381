/*
 * Builds a tree in which each bean wraps one TreeGridNode value and keeps its child beans in rows,
 * so nested rows give any depth.
 */
package com.zk.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 通用树型结构
 */
public class TreeGridBean {

    private TreeGridNode value;
    private List<TreeGridBean> rows;

    public TreeGridBean() {
        // Rows start as an empty list, not null, so children can be added at once.
        rows = new ArrayList<>();
    }

    public TreeGridBean(TreeGridNode value) {
        this.value = value;
        this.rows = new ArrayList<>();
    }

    public TreeGridBean(TreeGridNode value, List<TreeGridBean> rows) {
        this.value = value;
        // The list reference is stored as given, so a null list leaves rows null.
        this.rows = rows;
    }

    public TreeGridNode getValue() {
        return value;
    }

    public void setValue(TreeGridNode value) {
        this.value = value;
    }

    public List<TreeGridBean> getRows() {
        return rows;
    }

    public void setRows(List<TreeGridBean> rows) {
        this.rows = rows;
    }
}
