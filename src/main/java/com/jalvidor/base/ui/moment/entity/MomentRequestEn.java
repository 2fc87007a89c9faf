/*
 * Carries a microblog being posted: its text, the ids and local paths of the attached images, the
 * place name with latitude and longitude as strings, and the ids of the people to notify. Every
 * field is null until its setter runs.
 */
package com.jalvidor.base.ui.moment.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A microblog being posted: text, uploaded images, place and mentioned people.
 */
public class MomentRequestEn {
    private String content;
    /**
     * Has a setter but no getter in this class.
     */
    private ArrayList<Long> thumbList;
    /**
     * Local file paths of the attachments, as plain strings.
     */
    private ArrayList<String> attachmentsPath;
    private String position;
    /**
     * Latitude and longitude are kept as strings, not numbers, so they are not parsed here.
     */
    private String latitude;
    private String longitude;
    private ArrayList<String> notifyPersonList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumbList(ArrayList<Long> thumbList) {
        this.thumbList = thumbList;
    }

    public ArrayList<String> getAttachmentsPath() {
        return attachmentsPath;
    }

    public void setAttachmentsPath(ArrayList<String> attachmentsPath) {
        this.attachmentsPath = attachmentsPath;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored ArrayList as a List without copying, so edits by the caller change this
     * request.
     */
    public List<String> getNotifyPersonList() {
        return notifyPersonList;
    }

    public void setNotifyPersonList(ArrayList<String> notifyPersonList) {
        this.notifyPersonList = notifyPersonList;
    }
}
