/*
 * Plain exam fields, plus a plan that is reached through getPlan.
 */
package com.jalvidor.base.ui.entity;

/**
 * An exam of "my examinations"; finish_status 1 = finished (score shown).
 */
public class ExamRecord {
    public String quiz_id;
    public String name;
    public String img;
    public float score;
    public int score_type;
    public int pass_status;
    public int finish_status;
    public int rest_chance;
    public String solution_id;
    private Plan plan;

    public Plan getPlan() {
        // A missing plan becomes a default Plan stored in the field, so getPlan never returns null
        // and later calls get the same object.
        if (plan == null) {
            plan = new Plan();
        }
        return plan;
    }
}
