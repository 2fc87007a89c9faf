/*
 * Stand-in for MuPDF's Hit (com.artifex.mupdfdemo): what a tap on a page met.
 */
package com.artifex.mupdfdemo;

public enum Hit {
    Nothing
}
