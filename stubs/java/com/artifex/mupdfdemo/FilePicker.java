/*
 * Stand-in for MuPDF's FilePicker (com.artifex.mupdfdemo): a file choice a document asks for.
 */
package com.artifex.mupdfdemo;

public class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
