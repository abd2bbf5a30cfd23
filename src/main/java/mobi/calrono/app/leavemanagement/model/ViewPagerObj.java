/*
 * Holds a typed ArrayList of BaseData entries and is itself a BaseData, so it can sit in lists of
 * the same kind. Its constructor and setters reject null.
 */
package mobi.calrono.app.leavemanagement.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ViewPagerObj extends BaseData {
	@NotNull
	private ArrayList<BaseData> data;

	@NotNull
	private String type;

	/**
	 * Returns the stored list itself, so any change the caller makes to it is seen by this object.
	 */
	@NotNull
	public final ArrayList<BaseData> getData() {
		return this.data;
	}

	public final String getType() {
		return this.type;
	}

	public final void setData(@NotNull ArrayList<BaseData> arrayList) {
		Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
		this.data = arrayList;
	}

	public final void setType(@NotNull String type) {
		Intrinsics.checkParameterIsNotNull(type, "<set-?>");
		this.type = type;
	}

	public ViewPagerObj(@NotNull String type, @NotNull ArrayList<BaseData> list) {
		super();
		// Both arguments are checked for null before either field is assigned, so a failed check
		// leaves no half-built state.
		Intrinsics.checkParameterIsNotNull(type, "type");
		Intrinsics.checkParameterIsNotNull(list, "data");
		this.type = type;
		this.data = list;
	}

}
