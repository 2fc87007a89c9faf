/*
 * Holds one chapter's id, name and node list. The id arrives as a string and is stored as a long.
 */
package com.jalvidor.base.ui.course.entity;

import java.util.ArrayList;

/**
 * One chapter of a course with its nodes.
 */
public class CourseChapterDataEn {
    private long chapter_id;
    private String chapter_name;
    /**
     * The list starts empty, so getChapter_nodes returns a list unless null is set later.
     */
    private ArrayList<CourseChapterNodeEn> chapter_nodes = new ArrayList<CourseChapterNodeEn>();

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        // A null or non-numeric id throws NumberFormatException.
        this.chapter_id = Long.parseLong(chapter_id);
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public ArrayList<CourseChapterNodeEn> getChapter_nodes() {
        return chapter_nodes;
    }

    public void setChapter_nodes(ArrayList<CourseChapterNodeEn> chapter_nodes) {
        this.chapter_nodes = chapter_nodes;
    }
}
