/*
 * Holds an error code and a message, with no behaviour of its own.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class ErrorResponse extends PlaceholderBase {
    public int errorCode;
    public String message;
}
