package com.jalvidor.base.ui.entity;

import java.util.List;

/**
 * A live session with its description, labels and room.
 */
public class LiveDetailEn extends LiveEn {
    private String description;
    private List<LiveLabelEn> labels;
    private String room_uuid;

    public String getDescription() {
        return description;
    }

    public List<LiveLabelEn> getLabels() {
        return labels;
    }

    public String getRoom_uuid() {
        return room_uuid;
    }
}
