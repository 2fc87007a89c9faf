/*
 * Receives a request's outcome: the response body or an error text.
 */
package com.jalvidor.lib.util.upload;

public interface IRequestCallback {

    void onResponse(String response);

    void onErrorResponse(String error);
}
