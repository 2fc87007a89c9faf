/*
 * Read-only node data behind getters. pass_state is exposed only through isSuccess and isFail.
 */
package com.jalvidor.base.ui.entity;

/**
 * A node of a solution (course, exam or survey) with the user's pass state.
 */
public class CourseNodeEn {
    private long id;
    private long node_id;
    private String node_name;
    private int node_type;
    private String node_cover_url;
    private int study_count;
    private int pass_state;

    public long getId() {
        return id;
    }

    public long getNode_id() {
        return node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public int getNode_type() {
        return node_type;
    }

    public String getNode_cover_url() {
        return node_cover_url;
    }

    public int getStudy_count() {
        return study_count;
    }

    /**
     * pass_state 1 means success and 2 means failure; any other value, such as 0, makes both
     * methods return false.
     */
    public boolean isSuccess() {
        return pass_state == 1;
    }

    public boolean isFail() {
        return pass_state == 2;
    }
}
