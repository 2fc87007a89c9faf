/*
 * Describes one level; the exp figures are boxed Integers, so any of them may be null, and
 * unboxing a null one throws.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class LevelEn extends BaseEn {

    public int item_id;
    public String level_name;
    public Integer upgrade_need_exp;
    public Integer start_exp;
    public Integer end_exp;
}
