/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvidor.base.base;

public class PlaceholderBase {
}
