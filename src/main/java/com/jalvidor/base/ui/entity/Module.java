package com.jalvidor.base.ui.entity;

/**
 * A feature module (e.g. "live") and whether it is enabled.
 */
public class Module {
    public String module;
    public boolean enable;
}
