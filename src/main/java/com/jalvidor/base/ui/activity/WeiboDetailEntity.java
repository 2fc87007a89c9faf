/*
 * Gson-mapped wrapper whose micro_blog JSON field is read into a MomentEn. @Expose includes the
 * field when Gson is set to require exposure.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeiboDetailEntity extends BaseEntity {

    @SerializedName("micro_blog")
    @Expose
    public MomentEn momentEntity;

}
