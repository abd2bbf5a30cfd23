/*
 * Holds a typed group of BaseData entries and is itself a BaseData, so groups can be nested inside
 * other BaseData lists. The type string and the list are both required.
 */
package mobi.calrono.app.leavemanagement.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final  class ViewPagerItem  extends BaseData {
	@NotNull
	private List<BaseData> data;

	@NotNull
	private String type;

	@NotNull
	public final List<BaseData> getData() {
		return this.data;
	}

	@NotNull
	public final String getType() {
		return this.type;
	}


	/**
	 * Both setters keep the non-null rule, because a null argument throws before the field
	 * changes.
	 */
	public final void setData(@NotNull List<BaseData> list) {
		Intrinsics.checkParameterIsNotNull(list, "<set-?>");
		this.data = list;
	}

	public final void setType(@NotNull String type) {
		Intrinsics.checkParameterIsNotNull(type, "<set-?>");
		this.type = type;
	}

	public ViewPagerItem(@NotNull String type, @NotNull List<BaseData> list) {
		Intrinsics.checkParameterIsNotNull(type, "type");
		Intrinsics.checkParameterIsNotNull(list, "data");
		// The list reference is stored as given.
		this.type = type;
		this.data = list;
	}

}
