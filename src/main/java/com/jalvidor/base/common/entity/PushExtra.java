package com.jalvidor.base.common.entity;

/**
 * The extras of a push notification: what it points at and the inbox message it belongs to.
 */
public class PushExtra {

    private String type;
    private String id;
    private int message_id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getMessage_id() {
        return message_id;
    }
}
