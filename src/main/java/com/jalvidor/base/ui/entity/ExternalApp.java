package com.jalvidor.base.ui.entity;

/**
 * An external app of the discover tab: where to download it and how to open it.
 */
public class ExternalApp {
    public String down_url;
    public String open_url;
}
