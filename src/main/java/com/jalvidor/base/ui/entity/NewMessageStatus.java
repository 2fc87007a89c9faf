package com.jalvidor.base.ui.entity;

/**
 * Whether there are new Q&A messages and new questions to answer.
 */
public class NewMessageStatus {
    public boolean qa_msg;
    public boolean to_answer_msg;
}
