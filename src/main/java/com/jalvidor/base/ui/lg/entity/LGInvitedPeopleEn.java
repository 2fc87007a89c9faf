/*
 * Holds one invitee's id and name as a Serializable value; both fields are set through setters,
 * and only the name can be read back, through getInvite_name.
 */
package com.jalvidor.base.ui.lg.entity;

import java.io.Serializable;

/**
 * A person invited to answer a question.
 */
public class LGInvitedPeopleEn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String invitee_id;
    private String invitee_name;

    public void setInvitee_id(String invitee_id) {
        this.invitee_id = invitee_id;
    }

    public void setInvitee_name(String invitee_name) {
        this.invitee_name = invitee_name;
    }

    public String getInvite_name() {
        return invitee_name;
    }
}
