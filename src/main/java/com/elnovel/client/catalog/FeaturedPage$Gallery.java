package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.elnovel.client.ProtobufConverter;
import com.elnovel.model.Color;
import com.elnovel.protobuf.network.FeaturedPageProto$FeaturedPage$Gallery;

import java.util.List;

/**
 * A titled collection of issues (@see IssueSummary) with a primary color.
 */
public class FeaturedPage$Gallery implements Parcelable {
	private final String title;
	private final Color primaryColor;
	private final List issues;

	public FeaturedPage$Gallery(FeaturedPageProto$FeaturedPage$Gallery protoGallery) {
		// Null, not an empty string, when the message has no title. toString shows "N/A" for both.
		title = protoGallery.hasTitle() ? protoGallery.getTitle() : null;

		// Converted even when the message does not set a color.
		primaryColor = ProtobufConverter.toColor(protoGallery.getPrimaryColor());

		issues = Lists.newArrayListWithExpectedSize(protoGallery.getIssueCount());
		for (int i = 0; i < protoGallery.getIssueCount(); i++) {
			issues.add(ProtobufConverter.toIssueSummary(protoGallery.getIssue(i)));
		}
	}

	protected FeaturedPage$Gallery(Parcel source) {
		title = source.readString();
		// The color travels as its int value rather than as a Parcelable, so it is rebuilt here.
		// The order title, color, issues must match writeToParcel.
		primaryColor = new Color(source.readInt());

		issues = Lists.newArrayList();
		source.readList(issues, IssueSummary.class.getClassLoader());
	}

	public String getTitle() {
		return title;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public List getIssues() {
		return issues;
	}

	@Override
	public String toString() {
		return String.format("Gallery [title=%s, primaryColor=%s, issues=%s]",
				TextUtils.isEmpty(title) ? "N/A" : title,
				primaryColor.toString(), issues.toString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getTitle());
		// Flattened to an int; the Parcel constructor turns it back into a Color.
		dest.writeInt(getPrimaryColor().getValue());
		dest.writeList(getIssues());
	}

	public static final Creator CREATOR = new FeaturedPageGalleryCreator();
}
