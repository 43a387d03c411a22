package com.elnovel.client.catalog;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.client.ProtobufConverter;
import com.elnovel.client.image.ImageDescriptorSet;
import com.elnovel.protobuf.network.FeaturedPageProto$FeaturedPage$Brick;

/**
 * Visual component of the Featured Content Page layout representing a simple image with a given
 * alignment and an associated target uri.
 */
public class FeaturedPage$Brick implements Parcelable {
	private final ImageAlignment alignment;
	private final ImageDescriptorSet image;
	private final Uri uri;

	/**
	 * Image, target uri and alignment are converted whether or not the message sets them. This
	 * differs from the optional parts of the page.
	 */
	public FeaturedPage$Brick(FeaturedPageProto$FeaturedPage$Brick protoBrick) {
		uri = Uri.parse(protoBrick.getTargetUri());
		image = ProtobufConverter.toImageDescriptorSet(protoBrick.getImage());
		alignment = ProtobufConverter.toImageAlignment(protoBrick.getImageAlignment());
	}

	/**
	 * Reads in the order writeToParcel writes: uri, image, alignment.
	 */
	protected FeaturedPage$Brick(Parcel source) {
		uri = (Uri) source.readParcelable(Uri.class.getClassLoader());
		image = (ImageDescriptorSet) source.readParcelable(ImageDescriptorSet.class.getClassLoader());
		alignment = (ImageAlignment) source.readParcelable(ImageAlignment.class.getClassLoader());
	}

	public ImageDescriptorSet getImage() {
		return image;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return String.format("Brick [uri=%s, image=%s, alignment=%s]", uri.toString(), image.toString(), alignment.toString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor.
		dest.writeParcelable(uri, flags);
		dest.writeParcelable(image, flags);
		dest.writeParcelable(alignment, flags);
	}

	public static final Creator CREATOR = new FeaturedPageBrickCreator();
}
