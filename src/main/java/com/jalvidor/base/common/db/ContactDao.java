/*
 * Stores and reads MomentContact rows for an owner and a contact user through the shared
 * BaseDataHelper. saveContact replaces any row with the same ownerId and userId before writing.
 * queryContacts returns an owner's most recent contacts.
 */
package com.jalvidor.base.common.db;

import android.content.Context;

import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactDao {
    Dao<MomentContact, Integer> dao;

    public ContactDao(Context context) {
        try {
            dao = BaseDataHelper.getInstance(context).getDao(MomentContact.class);
        } catch (SQLException t) {
            t.printStackTrace();
        }

    }

    /**
     * Deleting the matching rows first means that, after a successful call, only the passed
     * contact holds that ownerId/userId pair, even if its id differs from the old row's.
     * createOrUpdate then inserts it, or updates it if its id still exists.
     */
    public void saveContact(MomentContact momentContact) {
        try {
            DeleteBuilder<MomentContact, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("ownerId", momentContact.getOwnerId()).and().eq("userId", momentContact.getUserId());
            deleteBuilder.delete();
            dao.createOrUpdate(momentContact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<MomentContact> queryContacts(String ownerId) {
        // Returned empty if the query throws.
        ArrayList<MomentContact> contacts = new ArrayList<MomentContact>();
        try {
            QueryBuilder<MomentContact, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("ownerId", ownerId);
            // Descending by lastContactTime, so the newest contacts come first; at most 10 rows.
            queryBuilder.orderBy("lastContactTime", false).limit(10L);
            contacts = (ArrayList<MomentContact>) dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return contacts;
    }
}
