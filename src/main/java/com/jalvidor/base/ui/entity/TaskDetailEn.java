/*
 * Models a task plan with its list of task items and carries both through a Parcel. The plan
 * writes its string fields and then the item list as a typed list. The nested TaskItem supplies
 * the CREATOR used to rebuild each entry. A TaskItem's identity rests on task_id alone, since
 * equals, hashCode and compareTo all use it, so items can be deduplicated in hash sets or sorted
 * by id.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

public class TaskDetailEn extends BaseEntity implements Parcelable {
    /**
     my_task_items (Array[任务项数据]): 任务集合 ,
     plan_id (string): 任务计划id ,
     plan_name (string): 名称 ,
     end_time (string): 结束时间 ,
     experience (string): 经验 ,
     plan_img_url (string): 封面图
     */
    public String plan_id;
    public String plan_name;
    public String plan_type;
    public String end_time;
    public String status;
    public String experience;
    public String gold;
    public String plan_img_url;
    public String training_type_code_name;
    /**
     * Left null by the public constructor. A null list is parcelled as a -1 count and reads back
     * as null, not as an empty list.
     */
    public ArrayList<TaskItem> my_task_items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings, then the item list. The Parcel constructor must read them in exactly this
        // order.
        dest.writeString(this.plan_id);
        dest.writeString(this.plan_name);
        dest.writeString(this.plan_type);
        dest.writeString(this.end_time);
        dest.writeString(this.status);
        dest.writeString(this.experience);
        dest.writeString(this.gold);
        dest.writeString(this.plan_img_url);
        dest.writeString(this.training_type_code_name);
        dest.writeTypedList(this.my_task_items);
    }

    public TaskDetailEn() {
    }

    protected TaskDetailEn(Parcel in) {
        this.plan_id = in.readString();
        this.plan_name = in.readString();
        this.plan_type = in.readString();
        this.end_time = in.readString();
        this.status = in.readString();
        this.experience = in.readString();
        this.gold = in.readString();
        this.plan_img_url = in.readString();
        this.training_type_code_name = in.readString();
        // Each element is rebuilt by TaskItem.CREATOR, so TaskItem's own write and read order must
        // match as well.
        this.my_task_items = in.createTypedArrayList(TaskItem.CREATOR);
    }

    public static final Parcelable.Creator<TaskDetailEn> CREATOR = new Parcelable.Creator<TaskDetailEn>() {
        @Override
        public TaskDetailEn createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public TaskDetailEn[] newArray(int size) {
            return createArray(size);
        }

        public TaskDetailEn createInstance(Parcel source) {
            return new TaskDetailEn(source);
        }

        public TaskDetailEn[] createArray(int size) {
            return new TaskDetailEn[size];
        }
    };

    /**
     * 任务明细
     */
    public static class TaskItem extends BaseEntity implements Parcelable,
            Comparable<TaskItem> {
        /**
         * These three values match those listed for task_type in the field comment below.
         */
        public static final String TYPE_EXAM = "exam", TYPE_SOLUTION = "solution", TYPE_COURSE = "course";
        public static final String TYPE_PASS_FAILED = "failed", TYPE_PASS_PASSED = "passed";
        /**
         * task_id (string): 任务id ,
         * task_img_url (string): 图片 ,
         * task_name (string): 名称 ,
         * task_type (string): 类型（course--课程,solution--解决方案,exam--考试） ,
         * is_lock (string): 是否锁定 ,
         * progress_name (string): 进度名称 ,
         * progress_current_count (integer): 当前进度个数 ,
         * progress_total_count (integer): 总个数 ,
         * finish_count (integer): 完成个数
         */
        public long task_id;
        public boolean is_lock;
        public String task_img_url;
        public String task_name;
        public String task_type;
        public int progress_current_count;
        public int progress_total_count;

        public String progress_name;
        public int finish_count;
        public String pass_state;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.task_id);
            dest.writeString(this.task_img_url);
            dest.writeString(this.task_name);
            dest.writeString(this.task_type);
            // is_lock goes out as one byte, 1 for true, before the progress counts.
            dest.writeByte(this.is_lock ? (byte) 1 : (byte) 0);
            dest.writeInt(this.progress_current_count);
            dest.writeInt(this.progress_total_count);
            dest.writeString(this.progress_name);
            dest.writeInt(this.finish_count);
            dest.writeString(this.pass_state);
        }

        public TaskItem() {
        }

        /**
         * Reads in the same order that writeToParcel writes. Swapping two int reads, such as the
         * current and total counts, would quietly exchange their values.
         */
        protected TaskItem(Parcel in) {
            this.task_id = in.readLong();
            this.task_img_url = in.readString();
            this.task_name = in.readString();
            this.task_type = in.readString();
            this.is_lock = in.readByte() != 0;
            this.progress_current_count = in.readInt();
            this.progress_total_count = in.readInt();
            this.progress_name = in.readString();
            this.finish_count = in.readInt();
            this.pass_state = in.readString();
        }

        public static final Parcelable.Creator<TaskItem> CREATOR = new Parcelable.Creator<TaskItem>() {
            @Override
            public TaskItem createFromParcel(Parcel source) {
                return createInstance(source);
            }

            @Override
            public TaskItem[] newArray(int size) {
                return createArray(size);
            }

            public TaskItem createInstance(Parcel source) {
                return new TaskItem(source);
            }

            public TaskItem[] createArray(int size) {
                return new TaskItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            // Two items are equal when their task_id matches, and all other fields are ignored.
            // The argument must be null or a TaskItem, since it is cast without a type check. Null
            // gives false.
            return !(o == null || task_id != ((TaskItem) o).task_id);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits by XOR-ing its halves, so equal ids give equal
            // hashes. For example, id 5 gives 5, and id 4294967296 gives 1.
            return (int) (task_id ^ (task_id >>> 32));
        }

        @Override
        public int compareTo(TaskItem taskItem) {
            // Sorts ascending by task_id using comparisons rather than subtraction, so large ids
            // cannot overflow the int result. For example, 3 against 7 gives -1. It agrees with
            // equals, giving 0 exactly when the ids match.
            return (this.task_id < taskItem.task_id) ? -1 : ((this.task_id == taskItem.task_id) ? 0 : 1);
        }
    }


}
