/*
 * Carries one contact's account, department, staff, post and position fields between screens,
 * either as a Parcelable or through Java serialization. Identity rests only on account_id: equals
 * and hashCode both use it, so lists and hash sets treat two contacts with the same account_id as
 * one even when their names differ.
 */
package com.jalvidor.base.ui.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;

public class ContactEn extends BaseEntity implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int account_id;
    public String account_name;
    public String department_id;
    public String department_name;
    public String staff_id;
    public String staff_name;
    public String header_url;

    public int post_id;
    public String post_name;

    public int position_id;
    public String position_name;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel field for field; adding or
        // moving a field on one side only misaligns every later value.
        dest.writeInt(account_id);
        dest.writeString(account_name);
        dest.writeString(department_id);
        dest.writeString(department_name);
        dest.writeString(staff_id);
        dest.writeString(staff_name);
        dest.writeString(header_url);
        dest.writeInt(post_id);
        dest.writeString(post_name);
        dest.writeInt(position_id);
        dest.writeString(position_name);
    }

    public static final Parcelable.Creator<ContactEn> CREATOR = new Parcelable.Creator() {
        public ContactEn createFromParcel(Parcel in) {
            // Rebuilds a contact with the no-argument constructor, reading ints and strings back
            // in exactly the order writeToParcel wrote them.
            ContactEn contact = new ContactEn();
            contact.account_id = in.readInt();
            contact.account_name = in.readString();
            contact.department_id = in.readString();
            contact.department_name = in.readString();
            contact.staff_id = in.readString();
            contact.staff_name = in.readString();
            contact.header_url = in.readString();
            contact.post_id = in.readInt();
            contact.post_name = in.readString();
            contact.position_id = in.readInt();
            contact.position_name = in.readString();
            return contact;
        }

        @Override
        public ContactEn[] newArray(int size) {
            return new ContactEn[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ContactEn)) {
            return false;
        }
        // Every other field is ignored, e.g. two contacts with account_id 3 but different
        // staff_name are equal.
        return account_id == ((ContactEn) obj).account_id;
    }

    @Override
    public int hashCode() {
        return account_id;
    }
}
