/*
 * Builds contact tree nodes for the invite screen on a background thread, then expands one of them
 * on the UI thread. A query starting with "org:" or "dept:" parses departments and staff from the
 * JSON passed as the first execute argument. "latest:" instead reads the current user's recent
 * contacts from the local contact store. The activity's add methods return the nodes kept in
 * latestResult and deptResult. onPreExecute restores treeItems from displayItemsCopy, and
 * onPostExecute saves treeItems back before expanding a node and dismissing progress.
 */
package com.jalvidor.base.ui.activity;

import android.os.AsyncTask;

import com.jalvidor.base.common.db.ContactDao;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.adapter.tree.TreeNode;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.jalvidor.lib.log.FLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class InvitePersonLoadTask extends AsyncTask<String, Void, Void> {

    final InvitePersonActivity activity;

    /**
     * Its prefix selects the loading path. It is read without a null check, so it must be set.
     */
    String query;
    /**
     * Node returned by addPersonItems on whichever path ran. It stays null if no path ran, the
     * contact query returned null, or parsing threw first.
     */
    TreeNode latestResult = null;
    TreeNode deptResult = null;

    public InvitePersonLoadTask(InvitePersonActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadInBackground(params);
    }

    /**
     * The first matching branch wins: a collapsed person node is toggled before a collapsed
     * department node. Only for "latest:", when neither applies, is adapter item 0 flipped
     * directly, so an already expanded top node collapses.
     */
    protected void refreshList(Void result) {
        super.onPostExecute(result);

        activity.displayItemsCopy.clear();
        activity.displayItemsCopy.addAll(activity.treeItems);
        if (latestResult != null && !latestResult.isExpanded()) {
            activity.contactsAdapter.toggleNode(latestResult);
        } else if (deptResult != null && !deptResult.isExpanded()) {
            activity.contactsAdapter.toggleNode(deptResult);
        } else if (query.equals("latest:")) {
            TreeNode node = (TreeNode) activity.contactsAdapter.getItem(0);
            node.setExpanded(!node.isExpanded());
            activity.contactsAdapter.notifyDataSetChanged();
        }

        activity.dismissProgress();
    }

    @Override
    protected void onPostExecute(Void result) {
        refreshList(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.treeItems.clear();
        activity.treeItems.addAll(activity.displayItemsCopy);
    }

    protected Void loadInBackground(String... params) {
        if (query.startsWith("org:") || query.startsWith("dept:")) {
            try {
                long startTime = System.currentTimeMillis();
                // optString returns an empty string for a missing key. When JSONObject rejects the
                // payload, the JSONException is printed and both result nodes stay null.
                JSONObject jo = new JSONObject(params[0]);
                String deptListString = jo.optString("department_vo_list");
                String contactListString = jo.optString("staff_vo_list");
                List<DepartmentEn> departmentEns = JsonUtil.fromJsonList(deptListString, DepartmentEn.class);
                List<ContactEn> contactEns = JsonUtil.fromJsonList(contactListString, ContactEn.class);
                long currentTimeMillis = System.currentTimeMillis();
                // Logs the milliseconds spent mapping JSON; the second log covers building the
                // tree items.
                FLog.d("InvitePersonActivity", "jiexi gson:" + (currentTimeMillis - startTime));
                latestResult = activity.addPersonItems(contactEns, false);
                deptResult = activity.addDepartmentItems(departmentEns);
                long endTime = System.currentTimeMillis();
                FLog.d("InvitePersonActivity", "jiexi list:" + (endTime - currentTimeMillis));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (query.equals("latest:")) {
            String userId = UserInfo.getInstance(activity).user_id;

            ContactDao contactDao = new ContactDao(activity);
            List<MomentContact> contactEns = contactDao.queryContacts(userId);
            if (contactEns != null) {
                // Only the 10 most recent contacts are listed.
                if (contactEns.size() > 10) {
                    // subList keeps indexes 0 to 9, so 25 stored contacts become the first 10 in
                    // query order.
                    contactEns = contactEns.subList(0, 10);
                }

                List<ContactEn> items = activity.convertToContacts(contactEns);
                latestResult = activity.addPersonItems(items, true);
            }
        }

        return null;
    }
}
