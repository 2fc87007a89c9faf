/*
 * Stand-in for MuPDF's MuPDFAlert (com.artifex.mupdfdemo): a form alert of a document.
 */
package com.artifex.mupdfdemo;

public class MuPDFAlert {

    public enum IconType { Error, Warning, Question, Status }

    public enum ButtonGroupType { Ok, OkCancel, YesNo, YesNoCancel }

    public enum ButtonPressed { None, Ok, Cancel, No, Yes }

    public String title;
    public String message;
    public IconType iconType;
    public ButtonGroupType buttonGroupType;
    public ButtonPressed buttonPressed;
}
