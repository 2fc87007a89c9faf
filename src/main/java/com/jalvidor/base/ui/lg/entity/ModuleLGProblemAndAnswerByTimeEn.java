/*
 * Pairs a question with one answer for the question timeline. Gson fills the pair from the JSON
 * keys "question" and "answer", and the pair also travels as a Parcelable. Each nested object
 * handles its own parceling. The outer write and read steps must keep the question-then-answer
 * order.
 */
package com.jalvidor.base.ui.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提问时间轴我的回答实体类
 * */
public class ModuleLGProblemAndAnswerByTimeEn extends PlaceholderBase implements Parcelable, Serializable{

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("question")
	public LGProblemEn problemEn;
	
	@Expose
	@SerializedName("answer")
	public LGAnswerEn answerEn;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the nested objects with flags 0, each tagged with its class name. A null value is
		// written as a null marker, so readParcelable restores it as null.
		dest.writeParcelable(problemEn, 0);
		dest.writeParcelable(answerEn, 0);
	}
	
	public static final Parcelable.Creator<ModuleLGProblemAndAnswerByTimeEn> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel source) {
			return readProblemAndAnswer(source);
		}

		@Override
		public Object[] newArray(int size) {
			return createProblemAndAnswerArray(size);
		}

		// Reads the question before the answer to match the write order, using each nested class's
		// own loader.
		public ModuleLGProblemAndAnswerByTimeEn readProblemAndAnswer(Parcel in) {
			ModuleLGProblemAndAnswerByTimeEn paa = new ModuleLGProblemAndAnswerByTimeEn();
			paa.problemEn = in.readParcelable(LGProblemEn.class.getClassLoader());
			paa.answerEn = in.readParcelable(LGAnswerEn.class.getClassLoader());
			return paa;
		}

		public ModuleLGProblemAndAnswerByTimeEn[] createProblemAndAnswerArray(int size) {
			return new ModuleLGProblemAndAnswerByTimeEn[size];
		}
	};
}
