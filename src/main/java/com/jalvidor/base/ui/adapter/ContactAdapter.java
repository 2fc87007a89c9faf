/*
 * Lists contacts with an avatar, a name and a department, optionally with a check box that mirrors
 * membership in the shared ContactCache singleton. getView reuses recycled rows through a
 * ContactViewHolder kept in the row's tag. Every bind re-reads the checked state from the cache,
 * so selections survive scrolling and are shared with other readers of ContactCache. Ticking or
 * unticking a box adds the contact to the cache or removes it, and the adapter's own list is left
 * unchanged.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.contacts.ContactCache;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    private List<ContactEn> contacts;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; when false, the check box is hidden in every row.
     */
    private boolean checkable;

    public ContactAdapter(Context context, List<ContactEn> contacts,
                          boolean checkable) {
        this.contacts = contacts;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    public ContactEn getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the contact when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup group) {
        ContactViewHolder vHolder = null;
        // Only a fresh row is inflated and its views looked up; a recycled row reuses the holder
        // from its tag.
        if (v == null) {
            vHolder = new ContactViewHolder();
            v = inflater.inflate(R.layout.contact_listview_child_cell, null);
            vHolder.icon = (SimpleDraweeView) v.findViewById(R.id.head);
            vHolder.name = (TextView) v.findViewById(R.id.contact_name);
            vHolder.message = (TextView) v.findViewById(R.id.contact_message);
            vHolder.checkBox = (CheckBox) v
                    .findViewById(R.id.contact_listview_child_cell_CB);
            v.setTag(vHolder);
        }
        vHolder = (ContactViewHolder) v.getTag();
        ContactEn contact = getContact(position);

        vHolder.icon.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(contact.header_url)));
        vHolder.name.setText(contact.staff_name);
        vHolder.message.setText(contact.department_name);
        if (checkable) {
            // The checked state comes from the cache rather than the CheckBox, since a recycled
            // box may still show the previous contact's state.
            vHolder.checkBox.setChecked(ContactCache.getInstance().contains(
                    contact));
            // The contact is stored on the box itself, so the listener, recreated on each bind,
            // always acts on the row's current contact.
            vHolder.checkBox.setTag(contact);
            vHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof ContactEn) {
                        ContactEn tagContact = (ContactEn) tag;
                        boolean isChecked = ((CheckBox) v).isChecked();
                        if (isChecked) {
                            ContactCache.getInstance().add(tagContact);
                        } else {
                            ContactCache.getInstance().remove(tagContact);
                        }
                    }
                }
            });
        } else {
            vHolder.checkBox.setVisibility(View.GONE);
        }
        return v;
    }
}
