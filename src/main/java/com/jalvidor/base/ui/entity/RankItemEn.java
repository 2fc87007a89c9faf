/*
 * One row of an exam ranking.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class RankItemEn extends BaseEn {

    public int rank;
    public int staff_id;
    public String staff_name;
    public String time_spend;
    public String img;
    private float score;
    /**
     * Formats score with the caller's pass_type, as ExamRankEn.getBestScore does: 0 truncates,
     * e.g. 91.7 gives "91"; any other value keeps two decimals, e.g. 91.75 gives "91.75" and 91.0
     * gives "91".
     */
    public String getScore(int pass_type){
        if(pass_type == 0){
            return Integer.toString((int)score);
        }else{
            int float_score = (int)(score * 100);
            return float_score % 100 == 0 ? Integer.toString(float_score/100) : Float.toString(float_score*1.0f/100);
        }
    }
}
