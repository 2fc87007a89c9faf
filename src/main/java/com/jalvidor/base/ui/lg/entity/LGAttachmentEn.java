package com.jalvidor.base.ui.lg.entity;

import java.io.Serializable;

/**
 * An uploaded file of a question or answer: its name and URL.
 */
public class LGAttachmentEn implements Serializable {
    private static final long serialVersionUID = 1L;

    public String filename;
    public String filepath;
}
