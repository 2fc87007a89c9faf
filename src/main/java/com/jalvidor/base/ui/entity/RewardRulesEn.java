/*
 * Lists the RewardEn granted for each kind of event, one field per rule; RewardEn is Serializable
 * too, which serializing this class as a whole requires.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.io.Serializable;

public class RewardRulesEn extends BaseEn implements Serializable{ // 奖励规则

    /**
     * Reference fields start as null, so check a rule for null before calling hasReward on it.
     */
    public RewardEn blog_first_every_day;//每日首条动态
    public RewardEn blog_comment_first_every_day;//每日首次评论
    public RewardEn blog_like_first_every_day;//每日首次点赞
    public RewardEn question_like_first_every_day;//每日首条点赞动作
    public RewardEn question_answer_first_every_day;//在某个问题下每日首个回答
    public RewardEn question_first_every_day;//每日首个问题
    public RewardEn entry_anniversary;//入职周年纪念
    public RewardEn upgrade;//等级升级
    public RewardEn question_like_first;
    public RewardEn question_answer_first;
    public RewardEn question_first;//向某一类别下首个提问
    public RewardEn signin_all;
    public RewardEn signin;
    public RewardEn birthday_bless;//生日祝福
    public RewardEn birthday_welfare;//生日福利
    public RewardEn course_pass;//课程完成奖励
    public RewardEn course_evaluation;//课程评估奖励
}
