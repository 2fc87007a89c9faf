/*
 * Stand-in for MuPDF's MuPDFView (com.artifex.mupdfdemo): a page view.
 */
package com.artifex.mupdfdemo;

public interface MuPDFView {

    void releaseBitmaps();
}
