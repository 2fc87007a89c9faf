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
}
