package com.jalvidor.base.base;

/**
 * Base of the JSON entities passed between screens; each subclass declares its own Parcelable
 * support.
 */
public class BaseEntity {
}
