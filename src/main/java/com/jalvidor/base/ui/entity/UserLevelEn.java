/*
 * Holds the user's level number, the current and next level names, exp alongside max_exp, gold,
 * person_name and header_url. All fields are private with getters only, and this class has no code
 * that assigns them.
 */
package com.jalvidor.base.ui.entity;

/**
 * The user's level, experience and gold.
 */
public class UserLevelEn {
    private long exp;
    private long max_exp;
    private long gold;
    private String level_name;
    private String next_level_name;
    private String person_name;
    private String header_url;
    private int level;

    public long getExp() {
        return exp;
    }

    public long getMax_exp() {
        return max_exp;
    }

    public long getGold() {
        return gold;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getNext_level_name() {
        return next_level_name;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getHeader_url() {
        return header_url;
    }

    public int getLevel() {
        return level;
    }
}
