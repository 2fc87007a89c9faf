/*
 * Maps the OrmLite table MomentContact, where each row is one person remembered for one owner: the
 * person's id, name, department and header image plus account_id and the time of last contact.
 * Rows for different owners share the table and are told apart by ownerId.
 */
package com.jalvidor.base.ui.moment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite table of the people a user last mentioned or invited, per owner.
 */
@DatabaseTable(tableName = "MomentContact")
public class MomentContact {
    /**
     * OrmLite fills this key on insert, so an object not yet saved holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Id of the user the remembered contact belongs to; queries for one user's contacts must
     * filter on it.
     */
    @DatabaseField
    private String ownerId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String headerImageUrl;
    @DatabaseField
    private int account_id;
    /**
     * Set through setLastContactTime; this class has no getter for it, so it is read only through
     * the table.
     */
    @DatabaseField
    private long lastContactTime;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setLastContactTime(long lastContactTime) {
        this.lastContactTime = lastContactTime;
    }
}
