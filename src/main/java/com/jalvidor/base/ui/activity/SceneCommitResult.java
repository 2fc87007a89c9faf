package com.jalvidor.base.ui.activity;

/**
 * Answer to a course scene submission: whether it passed and the rewards it earned.
 */
public class SceneCommitResult {
    public int pass_state;
    public int coin;
    public int exp;
    public int rank;
}
