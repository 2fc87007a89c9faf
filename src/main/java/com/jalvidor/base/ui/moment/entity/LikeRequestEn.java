package com.jalvidor.base.ui.moment.entity;

/**
 * Body of a like request.
 */
public class LikeRequestEn {
    public long blog_id;
    public String blog_author_id;
}
