/*
 * Data holder for a question: its id, its author's id, the text content and a list of attachments.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;

import java.util.ArrayList;

public class QuestionEntity extends PlaceholderBase {
    public long question_id;
    public String question_author_id;

    public String content;

    public ArrayList<LGAttachmentEn>  attachments;

}
