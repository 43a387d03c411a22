/*
 * Builds the client model of a featured page from the server's FeaturedPageProto and carries it
 * between Android components as a Parcelable. The proto constructor turns each nested message into
 * a Brick, a Gallery or a converted value through ProtobufConverter, while the Parcel constructors
 * read fields back in the same order that writeToParcel writes them. Brick and Gallery nest inside
 * the page and follow the same pattern, each with its own CREATOR, so the page's lists can be
 * rebuilt from a Parcel.
 */
package com.elnovel.client.catalog;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.elnovel.client.ProtobufConverter;
import com.elnovel.client.image.ImageDescriptorSet;
import com.elnovel.model.Color;
import com.elnovel.protobuf.network.FeaturedPageProto;

import java.util.List;

/**
 * Describes the visual layout of the featured content page.
 */
public class FeaturedPage implements Parcelable {
	/**
	 * Holds Gallery objects in the proto's order, and is empty rather than null when the proto
	 * lists none.
	 */
	private final List coverGalleries;
	/**
	 * Null when the proto has no background tint color, which toString prints as N/A.
	 */
	private final Color backgroundColor;
	private final List smallSquareBricks;
	/**
	 * Optional, so it is null when the proto's large_brick is absent.
	 */
	private final Brick largeBrick;
	private final List smallFlatBricks;
	private final ImageDescriptorSet banner;
	private final ImageAlignment bannerAlignment;

	/**
	 * The kinds of featured page the server serves: the store's home page (asked for with no
	 * type) and the pages of series, creators, genres and story lines.
	 */
	public enum FeaturedType {
		HOME,
		SERIES,
		CREATORS,
		GENRES,
		STORYLINES
	}

	/**
	 * The repeated proto fields are used through size() and get() with no null check, so this
	 * expects them to be present, even if empty.
	 */
	public FeaturedPage(FeaturedPageProto featuredPage) {
		if (featuredPage.large_brick != null) {
			largeBrick = new Brick(featuredPage
					.large_brick);
		} else {
			largeBrick = null;
		}

		// Small square bricks.
		smallSquareBricks = Lists.newArrayListWithCapacity(featuredPage
				.small_square_brick.size());

		// Index order is kept, so bricks keep the order the server sent them in.
		for (int i = 0; i < featuredPage.small_square_brick.size(); i++) {
			FeaturedPageProto.Brick protoBrick = featuredPage.small_square_brick.get(i);
			smallSquareBricks.add(new Brick(protoBrick));

		}

		// Small flat bricks.
		smallFlatBricks = Lists.newArrayListWithCapacity(featuredPage.small_flat_brick.size());

		for (int i = 0; i < featuredPage.small_flat_brick.size(); i++) {
			FeaturedPageProto.Brick protoBrick = featuredPage.small_flat_brick.get(i);
			smallFlatBricks.add(new Brick(protoBrick));
		}

		// Galleries.
		coverGalleries = Lists.newArrayListWithCapacity(featuredPage.cover_gallery.size());

		for (int i = 0; i < featuredPage.cover_gallery.size(); i++) {
			FeaturedPageProto.Gallery protoGallery = featuredPage.cover_gallery.get(i);
			coverGalleries.add(new Gallery(protoGallery));
		}

		// Banner.
		banner = featuredPage.banner_image != null ?
				ProtobufConverter.toImageDescriptorSet(
						featuredPage.banner_image) : null;

		// Banner alignment.
		bannerAlignment = ProtobufConverter.toImageAlignment(featuredPage.banner_alignment);

		// Background color.
		backgroundColor = featuredPage.background_tint_color != null ?
				ProtobufConverter.toColor(
						featuredPage.background_tint_color) : null;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: large brick, square bricks, flat bricks,
	 * galleries, banner, alignment, color. Changing the order on only one side makes fields read
	 * the wrong data.
	 */
	protected FeaturedPage(Parcel source) {
		// A null written by writeParcelable reads back as null here, so a missing large brick,
		// banner or color comes through the round trip as null.
		largeBrick = (Brick) source.readParcelable(Brick.class.getClassLoader());

		smallSquareBricks = Lists.newArrayList();
		// readList needs Brick's class loader to find Brick.CREATOR and rebuild each element.
		source.readList(smallSquareBricks, Brick.class.getClassLoader());

		smallFlatBricks = Lists.newArrayList();
		source.readList(smallFlatBricks, Brick.class.getClassLoader());

		coverGalleries = Lists.newArrayList();
		source.readList(coverGalleries, Gallery.class.getClassLoader());

		banner = (ImageDescriptorSet) source.readParcelable(ImageDescriptorSet.class
				.getClassLoader());
		bannerAlignment = (ImageAlignment) source.readParcelable(ImageAlignment.class
				.getClassLoader());
		backgroundColor = (Color) source.readParcelable(Color.class.getClassLoader());
	}

	public Brick getLargeBrick() {
		return largeBrick;
	}

	/**
	 * Returns the field's own list rather than a copy, so a caller that changes it changes this
	 * page.
	 */
	public List getSmallSquareBricks() {
		return smallSquareBricks;
	}

	public List getSmallFlatBricks() {
		return smallFlatBricks;
	}

	public List getCoverGalleries() {
		return coverGalleries;
	}

	public ImageDescriptorSet getBanner() {
		return banner;
	}

	public ImageAlignment getBannerAlignment() {
		return bannerAlignment;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public String toString() {
		// The optional fields are printed as N/A when null, so logging a page with no banner,
		// alignment, color or large brick does not throw.
		String bannerString = banner == null ? "N/A" : banner
				.toString();
		String bannerAlignmentString = bannerAlignment == null ? "N/A" : bannerAlignment.toString();
		String backgroundColorString = backgroundColor == null ? "N/A"
				: backgroundColor.toString();
		String largeBrickString = largeBrick == null ? "N/A" : largeBrick.toString();
		return "FeaturedPage{" + ", " + "largeBrick=" + largeBrickString
				+ ", smallSquareBricks=" + smallSquareBricks.toString() + ", smallFlatBricks="
				+ smallFlatBricks.toString() + ", coverGalleries="
				+ coverGalleries.toString() + ", " + "bannerAlignment="
				+ bannerAlignmentString + ", " + "banner=" + bannerString + ", "
				+ "backgroundColor=" + backgroundColorString + "}";
	}

	@Override
	public int describeContents() {
		// Zero, because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getLargeBrick(), flags);
		dest.writeList(getSmallSquareBricks());
		dest.writeList(getSmallFlatBricks());
		dest.writeList(getCoverGalleries());
		dest.writeParcelable(getBanner(), flags);
		dest.writeParcelable(getBannerAlignment(), flags);
		// A null color is written as a null parcelable, which the Parcel constructor reads back as
		// null.
		dest.writeParcelable(getBackgroundColor(), flags);
	}

	/**
	 * Android looks up this static field by name to rebuild pages from a Parcel.
	 */
	public static final Creator CREATOR = new FeaturedPageCreator();

	private static class FeaturedPageCreator implements Creator<FeaturedPage> {
		@Override
		public FeaturedPage createFromParcel(Parcel source) {
			return new FeaturedPage(source);
		}

		@Override
		public FeaturedPage[] newArray(int size) {
			return new FeaturedPage[size];
		}
	}

	/**
	 * Visual component of the Featured Content Page layout representing a simple image with a given
	 * alignment and an associated target uri.
	 */
	public static class Brick implements Parcelable {
		private final ImageAlignment alignment;
		private final ImageDescriptorSet image;
		private final Uri uri;

		/**
		 * The target URI string is parsed with Uri.parse, and the image and its alignment are
		 * mapped by ProtobufConverter.
		 */
		public Brick(FeaturedPageProto.Brick protoBrick) {
			uri = Uri.parse(protoBrick.target_uri);
			image = ProtobufConverter.toImageDescriptorSet(protoBrick.image);
			alignment = ProtobufConverter.toImageAlignment(protoBrick.image_alignment);
		}

		protected Brick(Parcel source) {
			// Reads uri, image and alignment in the same order that writeToParcel writes them.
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
			// Calls toString on all three fields, so it throws if the uri, the image or the
			// alignment is null.
			return String.format("Brick [uri=%s, image=%s, alignment=%s]", uri.toString(), image.toString(), alignment.toString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(uri, flags);
			dest.writeParcelable(image, flags);
			dest.writeParcelable(alignment, flags);
		}

		public static final Creator CREATOR = new FeaturedPageBrickCreator();

		private static class FeaturedPageBrickCreator implements Creator<Brick> {
			@Override
			public Brick createFromParcel(Parcel source) {
				return new Brick(source);
			}

			@Override
			public Brick[] newArray(int size) {
				return new Brick[size];
			}
		}
	}

	/**
	 * A titled collection of issues (@see IssueSummary) with a primary color.
	 */
	public static class Gallery implements Parcelable {
		private final String title;
		private final Color primaryColor;
		private final List issues;

		/**
		 * Each proto issue is converted to a summary by ProtobufConverter.toIssueSummary, in list
		 * order.
		 */
		public Gallery(FeaturedPageProto.Gallery protoGallery) {
			title = protoGallery.title;

			primaryColor = ProtobufConverter.toColor(protoGallery.primary_color);

			// Guava's expected-size factory sizes the list so it can hold every issue without
			// growing.
			issues = Lists.newArrayListWithExpectedSize(protoGallery.issue.size());
			for (int i = 0; i < protoGallery.issue.size(); i++) {
				issues.add(ProtobufConverter.toIssueSummary(protoGallery.issue.get(i)));
			}
		}

		/**
		 * Reads title, color and issues in the order writeToParcel writes them.
		 */
		protected Gallery(Parcel source) {
			title = source.readString();
			// The primary color travels as its raw int and is rebuilt with new Color(int). The
			// page's background color is parcelled as a Parcelable instead.
			primaryColor = new Color(source.readInt());

			issues = Lists.newArrayList();
			// Issues are rebuilt with IssueSummary's class loader.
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
			// A null or empty title prints as N/A, but primaryColor and issues must be non-null.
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
			// Calls getValue on the color, so writing a gallery whose primary color is null
			// throws.
			dest.writeInt(getPrimaryColor().getValue());
			dest.writeList(getIssues());
		}

		/**
		 * Android uses this to rebuild galleries, including those inside the page's coverGalleries
		 * list.
		 */
		public static final Creator CREATOR = new FeaturedPageGalleryCreator();

		private static class FeaturedPageGalleryCreator implements Creator<Gallery> {
			@Override
			public Gallery createFromParcel(Parcel source) {
				return new Gallery(source);
			}

			@Override
			public Gallery[] newArray(int size) {
				return new Gallery[size];
			}
		}
	}
}
