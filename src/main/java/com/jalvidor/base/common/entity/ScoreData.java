/*
 * Holds a numeric score, with gold and experience values stored as strings.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class ScoreData extends PlaceholderBase {
	public float score;
	public String gold;
	public String experience;
}
