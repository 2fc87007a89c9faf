/*
 * Amounts of exp, lottery chances and gold for one reward.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.io.Serializable;

public class RewardEn extends BaseEn implements Serializable{ // 奖励

    public int exp;//经验
    public int lottery;// 抽奖机会
    public int gold;//金币

    /**
     * True when any of the three is above zero, e.g. 0, 0, 5 gives true; all zero or negative
     * gives false.
     */
    public boolean hasReward(){
        return exp > 0 || lottery > 0 || gold > 0;
    }
}
