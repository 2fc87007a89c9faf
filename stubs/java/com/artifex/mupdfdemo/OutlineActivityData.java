/*
 * Stand-in for MuPDF's OutlineActivityData (com.artifex.mupdfdemo): the outline state kept
 * between documents.
 */
package com.artifex.mupdfdemo;

public class OutlineActivityData {

    private static OutlineActivityData singleton;

    public static void set(OutlineActivityData data) {
        singleton = data;
    }
}
