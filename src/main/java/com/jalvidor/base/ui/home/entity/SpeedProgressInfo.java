/*
 * Progress figure for a task: a label with current and total counts, exposed both as public fields
 * and through matching getters and setters.
 */
package com.jalvidor.base.ui.home.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class SpeedProgressInfo extends PlaceholderBase{
    public int getProgress_total_count() {
        return progress_total_count;
    }

    public void setProgress_total_count(int progress_total_count) {
        this.progress_total_count = progress_total_count;
    }

    public String getProgress_name() {
        return progress_name;
    }

    public void setProgress_name(String progress_name) {
        this.progress_name = progress_name;
    }

    public int getProgress_current_count() {
        return progress_current_count;
    }

    public void setProgress_current_count(int progress_current_count) {
        this.progress_current_count = progress_current_count;
    }

    /**
     * Nothing here keeps progress_current_count at or below progress_total_count, and both start
     * at zero.
     */
    public int progress_total_count;

    public String progress_name;

    public int progress_current_count;

}
