/*
 * Keeps the selection in ContactCache in step with a contact row's checkbox. The ContactEn stored
 * in the view's tag is added when the box ends up checked and removed otherwise. The adapter then
 * redraws, so every row re-reads its checked state from the cache.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.View;
import android.widget.CheckBox;

import com.jalvidor.base.ui.contacts.ContactCache;
import com.jalvidor.base.ui.contacts.ContactEn;

class ContactCheckClickListener implements View.OnClickListener {
    final ContactTreeAdapter adapter;

    ContactCheckClickListener(ContactTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof ContactEn)) {
            return;
        }

        ContactEn contact = (ContactEn) tag;
        boolean checkState = ((CheckBox) v).isChecked();
        if (checkState) {
            ContactCache.getInstance().add(contact);
        } else {
            ContactCache.getInstance().remove(contact);
        }

        adapter.notifyDataSetChanged();
    }
}
