/*
 * No-argument action; TitleBar runs one when a title bar button is clicked.
 */
package com.jalvidor.base.common.util;

public interface ActionCallback {
	void run();
}
