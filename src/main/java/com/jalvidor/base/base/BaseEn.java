package com.jalvidor.base.base;

/**
 * Base of the JSON entities in ui.entity; each subclass declares its own Parcelable or
 * Serializable support.
 */
public class BaseEn {
}
