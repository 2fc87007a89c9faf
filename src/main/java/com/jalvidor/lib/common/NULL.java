package com.jalvidor.lib.common;

/**
 * Placeholder for an empty slot in the data a manager hands to its observers.
 */
public enum NULL {
    NULL
}
