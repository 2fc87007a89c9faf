/*
 * Holds the invitees of a question: a count and a list of items with each invitee's id, name,
 * header image and department. The count and the list are separate fields, so nothing here keeps
 * them in step.
 */
package com.jalvidor.base.ui.lg.entity;

import java.util.ArrayList;

/**
 * The people invited to a question, with their count.
 */
public class LGInviteeEn {
    /**
     * Has a getter but no setter in this class, so it is not updated when setQuestionInviteeVos
     * replaces the list.
     */
    private int invitedCnt;
    private ArrayList<LGInviteeItemEn> questionInviteeVos;

    public int getInvitedCnt() {
        return invitedCnt;
    }

    public ArrayList<LGInviteeItemEn> getQuestionInviteeVos() {
        return questionInviteeVos;
    }

    public void setQuestionInviteeVos(ArrayList<LGInviteeItemEn> questionInviteeVos) {
        this.questionInviteeVos = questionInviteeVos;
    }

    /**
     * Read-only item: it has getters but no setters, so its fields are filled without calling its
     * methods.
     */
    public static class LGInviteeItemEn {
        private long id;
        private String inviteeId;
        private String inviteeName;
        private String headerUrl;
        private String departmentName;

        public long getId() {
            return id;
        }

        public String getInviteeId() {
            return inviteeId;
        }

        public String getInviteeName() {
            return inviteeName;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
