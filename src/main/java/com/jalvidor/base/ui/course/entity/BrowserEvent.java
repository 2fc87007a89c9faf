/*
 * Carries one course resource or browsing action, such as a URL, a local file, a set of URIs or a
 * chapter reference, and can be passed through an Android Parcel. Each constructor fills only the
 * fields its caller needs and leaves the rest at Java defaults, so which fields mean anything
 * depends on how the object was built. writeToParcel and the Parcel constructor walk all fields in
 * one fixed order, so every value survives, including ones no constructor set.
 */
package com.jalvidor.base.ui.course.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

public class BrowserEvent implements Parcelable {
	public static final int EVENT_COURSE_EXERCISE = 11;
	public boolean selected;
	public String title;
	public String code;
	public int index;
	public ArrayList<Uri> uris;
	public String type;
	public String name;
	public String key;

	public String url;

	public boolean isLocal;
	public String extra;

	/** 文件 */
	public File file;
	public String source;
	public String cacheKey;
	public int status;
	public int duration;

	/** 当前资源所在的节点 */
	public CourseChapterNodeEn chapter;

    public String cover;
    public String author;
    public String subtitle;
    public String summary;

	public BrowserEvent(String url, String key, String name, int index, String type, String cover, String author, String code, String title,
	                    boolean isLocal, boolean selected, CourseChapterNodeEn chapter, int duration) {
		this.url = url;
		this.key = key;
		this.name = name;
		this.index = index;
		this.type = type;
        this.cover = cover;
        this.author = author;
		this.code = code;
        this.title = title;
		this.isLocal = isLocal;
		this.selected = selected;
		this.chapter = chapter;
		this.duration = duration;
	}

	// name 与 source 相同，参数 name 存入 url
	public BrowserEvent(File file, String code, String source, String key,
	                    String name, boolean selected, String cacheKey, CourseChapterNodeEn chapter) {
		this.file = file;
		this.code = code;
		this.source = source;
		this.name = source;
		this.key = key;
		this.url = name;
		this.selected = selected;
		this.cacheKey = cacheKey;
		this.chapter = chapter;
	}

	/**
	 * The numeric key and code become decimal strings, e.g. key 7 and code 1024L give "7" and
	 * "1024"; coursewareid goes into name.
	 */
	public BrowserEvent(int key, String coursewareid, long code, boolean selected) {
		this.key = key + "";
		this.name = coursewareid;
		this.code = code + "";
		this.selected = selected;
	}

	/**
	 * Parameters do not land in the fields of the same name: extra is stored in name and name in
	 * code, while the extra field stays null.
	 */
	public BrowserEvent(int status, String key, String extra, String type, String name) {
		this.status = status;
		this.key = key;
		this.name = extra;
		this.type = type;
		this.code = name;
	}

	/**
	 * The int key is stored as its decimal string, as in the other int-key constructor.
	 */
	public BrowserEvent(ArrayList<Uri> uris, int key, boolean selected,
	                    String name, String code, CourseChapterNodeEn chapter) {
		this.uris = uris;
		this.key = key + "";
		this.selected = selected;
		this.name = name;
		this.code = code;
		this.chapter = chapter;
	}

	public BrowserEvent(String url, String title, boolean selected, boolean shareable) {
		this.url = url;
		this.title = title;
		this.selected = selected;
		this.shareable = shareable;
	}

	/**
	 * Only this constructor and the URI constructor give uris a value; the others leave it null.
	 */
	public BrowserEvent() {
		this.uris = new ArrayList<>();
	}

	public BrowserEvent(String title, String cover, String author, String code,
	                    String subtitle, String summary, String key) {
        this.title = title;
        this.cover = cover;
		this.author = author;
		this.code = code;
        this.subtitle = subtitle;
        this.summary = summary;
		this.key = key;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans travel as one byte, 1 or 0, and the Parcel constructor treats any non-zero byte
		// as true. Every write here has a matching read at the same position there, so a new field
		// must go into both at the same place.
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
		dest.writeString(this.title);
		dest.writeString(this.code);
		dest.writeInt(this.index);
		dest.writeTypedList(uris);
		dest.writeString(this.type);
		dest.writeString(this.name);
		dest.writeString(this.key);
		dest.writeString(this.url);
		dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
		dest.writeString(this.extra);
		// The File goes through Java serialization, and chapter goes as a nested Parcelable that
		// is read back with the CourseChapterNodeEn class loader.
		dest.writeSerializable(this.file);
		dest.writeString(this.source);
		dest.writeString(this.cacheKey);
		dest.writeInt(this.status);
		dest.writeInt(this.duration);
		dest.writeParcelable(this.chapter, 0);
        dest.writeString(this.cover);
        dest.writeString(this.author);
        dest.writeString(this.subtitle);
        dest.writeString(this.summary);
		// shareable is written last and read last; it is declared at the end of the class but must
		// keep this position in the stream.
		dest.writeByte(this.shareable ? (byte) 1 : (byte) 0);
	}

	protected BrowserEvent(Parcel in) {
		this.selected = in.readByte() != 0;
		this.title = in.readString();
		this.code = in.readString();
		this.index = in.readInt();
		this.uris = in.createTypedArrayList(Uri.CREATOR);
		this.type = in.readString();
		this.name = in.readString();
		this.key = in.readString();
		this.url = in.readString();
		this.isLocal = in.readByte() != 0;
		this.extra = in.readString();
		this.file = (File) in.readSerializable();
		this.source = in.readString();
		this.cacheKey = in.readString();
		this.status = in.readInt();
		this.duration = in.readInt();
		this.chapter = in.readParcelable(CourseChapterNodeEn.class.getClassLoader());
        this.cover = in.readString();
        this.author = in.readString();
        this.subtitle = in.readString();
        this.summary = in.readString();
		this.shareable = in.readByte() != 0;
	}

	public static final Parcelable.Creator<BrowserEvent> CREATOR = new Parcelable.Creator<BrowserEvent>() {
		@Override
		public BrowserEvent createFromParcel(Parcel source) {
			return new BrowserEvent(source);
		}

		@Override
		public BrowserEvent[] newArray(int size) {
			return new BrowserEvent[size];
		}
	};

	/**
	 * Whether the node may be shared.
	 */
	public boolean shareable;
}
