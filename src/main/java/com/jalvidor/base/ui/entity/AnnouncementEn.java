package com.jalvidor.base.ui.entity;

/**
 * An announcement of the notice list; read_status 0 unread, 1 read.
 */
public class AnnouncementEn {
    public int item_id;
    public String title;
    public String content_text;
    public String begin_time;
    public int read_status;
}
