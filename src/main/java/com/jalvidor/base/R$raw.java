/*
 * Holds the only raw resource ID: type 0x06, entry 0.
 */
package com.jalvidor.base;

public final class R$raw {
    public static final int keep=0x7f060000;
}
