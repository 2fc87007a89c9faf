package com.jalvidor.base.ui.activity;

/**
 * Shared list paging constants.
 */
final class Constant {
    /** Page size the search requests ask for (StudyApiManager.searchCoursesByName sends size=20). */
    static final int COUNT_PER_PAGE = 20;

    private Constant() {
    }
}
