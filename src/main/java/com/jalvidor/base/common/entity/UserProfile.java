/*
 * Data holder for a user's profile: id, signature, header image URL, name, level name, three
 * counts held as ints and three more held as strings.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class UserProfile extends PlaceholderBase {
    public String user_id;
    public String personal_signature;
    public String header_url;
    public String person_name;
    public String level_name;

    public int answer_count;
    public int liked_count;
    public int comment_count;

    public String my_question_count;
    public String my_answer_count;
    public String my_focus_count;
}
