/*
 * Holds a message, an id and a list of string data.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

import java.util.ArrayList;

public class MessageResult extends PlaceholderBase {
	public String message;
	public ArrayList<String> data;
	public long id;
}
