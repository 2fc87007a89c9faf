/*
 * Keeps an in-memory list of ContactEn objects, and getInstance returns a shared instance created
 * on its first call. Membership checks use ContactEn.equals, so two contacts with the same
 * account_id count as one.
 */
package com.jalvidor.base.ui.contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactCache {
    private List<ContactEn> contacts = null;
    private static ContactCache instance;

    public ContactCache() {
        contacts = new ArrayList<ContactEn>();
    }

    public static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public void clear() {
        contacts.clear();
    }

    /**
     * Skips a contact already present, e.g. a second entry with account_id 5.
     */
    public void add(ContactEn con) {
        if (!contacts.contains(con)) {
            contacts.add(con);
        }
    }

    public void addAll(List<ContactEn> cons) {
        for (int i = 0; i < cons.size(); i++) {
            contacts.add(cons.get(i));
        }
    }

    public void remove(ContactEn con) {
        contacts.remove(con);
    }

    public boolean contains(ContactEn con) {
        return contacts.contains(con);
    }

    /**
     * Returns the backing list itself, so changes the caller makes alter the cache.
     */
    public List<ContactEn> getContacts() {
        return contacts;
    }

}
