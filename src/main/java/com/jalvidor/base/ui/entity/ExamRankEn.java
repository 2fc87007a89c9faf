/*
 * Ranking data for one exam: rank rows, my_rank, and a best score formatted by getBestScore.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.util.ArrayList;

/**
 *考试排行榜
 *
 */
public class ExamRankEn extends BaseEn {

    public String examName;
    public String examSourceName;//来源名称
    public String planName;//计划名称
    public String current_time;
    private float best_score;
    public ArrayList<RankItemEn> rank_data;
    public String time_spend;
    public int pass_type;

    public int my_rank;

    /**
     * With pass_type 0 the score is truncated, e.g. 87.9 gives "87"; otherwise it is cut to two
     * decimals and shown whole when they are zero, e.g. 87.456 gives "87.45" and 90.0 gives "90".
     */
    public String getBestScore(){
        if(pass_type == 0){
            return Integer.toString((int)best_score);
        }else{
            int float_score = (int)(best_score * 100);
            return float_score % 100 == 0 ? Integer.toString(float_score/100) : Float.toString(float_score*1.0f/100);
        }
    }
}
