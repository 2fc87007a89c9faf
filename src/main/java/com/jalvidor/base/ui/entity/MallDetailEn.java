/*
 * Holds one points-mall product's details and passes them through a Parcel, writing and reading
 * all nine fields in declaration order.
 */
package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;

public class MallDetailEn extends BaseEntity implements Parcelable {
    /**
     product_id (string): 商品id ,
     inventory (integer): 库存 （-1：没有限制 ; 0：没货了 ; 正数：剩余量） ,
     product_name (string): 商品名称 ,
     product_spec (string): 商品规格 ,
     is_num_limit (integer): 兑换数量限制（-1：无限制 ; 正数：限制兑换数量） ,
     img_url (string): 图片地址 ,
     cost_fee (integer): 积分价格 ,
     cost_fee_object (string): 积分对象（"gold":"金币" ; "experience":"经验..."） ,
     product_desc (string): 内容描述
     */
    public String product_id;
    public int inventory;
    public String product_name;
    public String product_spec;
    public int is_num_limit;
    public String img_url;
    public int cost_fee;
    public String cost_fee_object;
    public String product_desc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the Parcel constructor reads them back in
        // the same order. A new field must be added at the same position on both sides.
        dest.writeString(this.product_id);
        // Sentinel values such as -1 for inventory or is_num_limit travel unchanged as plain ints.
        dest.writeInt(this.inventory);
        dest.writeString(this.product_name);
        dest.writeString(this.product_spec);
        dest.writeInt(this.is_num_limit);
        dest.writeString(this.img_url);
        dest.writeInt(this.cost_fee);
        dest.writeString(this.cost_fee_object);
        dest.writeString(this.product_desc);
    }

    public MallDetailEn() {
    }

    /**
     * Called only through CREATOR. A read that falls out of step with the writer would pick up
     * another field's data.
     */
    protected MallDetailEn(Parcel in) {
        this.product_id = in.readString();
        this.inventory = in.readInt();
        this.product_name = in.readString();
        this.product_spec = in.readString();
        this.is_num_limit = in.readInt();
        this.img_url = in.readString();
        this.cost_fee = in.readInt();
        this.cost_fee_object = in.readString();
        this.product_desc = in.readString();
    }

    /**
     * createFromParcel and newArray simply delegate to the two helper methods below.
     */
    public static final Parcelable.Creator<MallDetailEn> CREATOR = new Parcelable.Creator<MallDetailEn>() {
        @Override
        public MallDetailEn createFromParcel(Parcel source) {
            return createInstance(source);
        }

        @Override
        public MallDetailEn[] newArray(int size) {
            return createArray(size);
        }

        public MallDetailEn createInstance(Parcel source) {
            return new MallDetailEn(source);
        }

        public MallDetailEn[] createArray(int size) {
            return new MallDetailEn[size];
        }
    };
}
