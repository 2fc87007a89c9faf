/*
 * Describes a department and its child departments as a tree that can be passed as a Parcelable or
 * Java-serialized. Each node writes its own ids and strings and then its sub_department list. The
 * elements of that list are themselves DepartmentEn and are written the same way, so a whole
 * subtree travels in one parcel.
 */
package com.jalvidor.base.ui.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentEn extends BaseEntity implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int department_parent_id;
    public int department_id;
    public String department_name;
    public String department_code;
    public ArrayList<DepartmentEn> sub_department;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(department_parent_id);
        dest.writeInt(department_id);
        dest.writeString(department_name);
        dest.writeString(department_code);

        dest.writeList(sub_department);
    }

    public static final Parcelable.Creator<DepartmentEn> CREATOR = new Parcelable.Creator() {
        public DepartmentEn createFromParcel(Parcel in) {
            DepartmentEn department = new DepartmentEn();
            department.department_parent_id = in.readInt();
            department.department_id = in.readInt();
            department.department_name = in.readString();
            department.department_code = in.readString();
            // The DepartmentEn class loader lets the nested Parcelable children be re-created, and
            // the reads must follow the write order exactly.
            department.sub_department = in.readArrayList(DepartmentEn.class.getClassLoader());
            return department;
        }

        @Override
        public DepartmentEn[] newArray(int size) {
            return new DepartmentEn[size];
        }
    };
}
