package com.jalvidor.base.common.util;

import com.jalvidor.base.common.db.a.SessionLength;

/**
 * One span of app use to count and upload: who, when, how many seconds, and whether it opens
 * a new active session. Events that go up together are chained through next.
 */
public class ChangeEvent {

    public final String userId;
    public final boolean active;
    /** The part of a span that fell on the previous day. */
    public final boolean jumpDay;
    public final long time;
    public final int onlineTime;
    public ChangeEvent next;
    public SessionLength sessionLength;

    public ChangeEvent(String userId, boolean active, boolean jumpDay, long time, long onlineTime) {
        this.userId = userId;
        this.active = active;
        this.jumpDay = jumpDay;
        this.time = time;
        this.onlineTime = (int) onlineTime;
    }

    @Override
    public String toString() {
        return "ChangeEvent{userId=" + userId + ", active=" + active + ", jumpDay=" + jumpDay
                + ", time=" + time + ", onlineTime=" + onlineTime + ", next=" + next + "}";
    }
}
