package com.jalvidor.base.common.entity;

/**
 * A department of the organisation (id and name from the backend) with the follow state the
 * screens keep: state 0 not followed, 2 followed; stateUI marks a pending change (-1 none).
 */
public class Department {

    public int id;
    public String name;
    public int state;
    public int stateUI;

    /** Entries are the same department when their ids match (the department lists find them so). */
    @Override
    public boolean equals(Object o) {
        return o instanceof Department && ((Department) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
