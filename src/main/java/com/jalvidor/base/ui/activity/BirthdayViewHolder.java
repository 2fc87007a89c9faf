/*
 * Holds the left, middle and right cells of one three-cell birthday row.
 */
package com.jalvidor.base.ui.activity;

class BirthdayViewHolder {

    BirthdayItemView leftItem;
    BirthdayItemView middleItem;
    BirthdayItemView rightItem;
}
