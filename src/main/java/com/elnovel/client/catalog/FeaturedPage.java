package com.elnovel.client.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;
import com.elnovel.client.ProtobufConverter;
import com.elnovel.client.image.ImageDescriptorSet;
import com.elnovel.model.Color;
import com.elnovel.protobuf.network.FeaturedPageProto$FeaturedPage;
import com.elnovel.protobuf.network.FeaturedPageProto$FeaturedPage$Brick;
import com.elnovel.protobuf.network.FeaturedPageProto$FeaturedPage$Gallery;

import java.util.List;

/**
 * Describes the visual layout of the featured content page.
 */
public class FeaturedPage implements Parcelable {
	private final List coverGalleries;
	private final Color backgroundColor;
	private final List smallSquareBricks;
	private final FeaturedPage$Brick largeBrick;
	private final List smallFlatBricks;
	private final ImageDescriptorSet banner;
	private final ImageAlignment bannerAlignment;

	/**
	 * Builds the layout from the network message. The large brick, banner and background color
	 * stay null when the message lacks them. The brick and gallery lists are always created, and
	 * are empty when the message has none.
	 */
	public FeaturedPage(FeaturedPageProto$FeaturedPage featuredPage) {
		if (featuredPage.hasLargeBrick()) {
			largeBrick = new FeaturedPage$Brick(featuredPage
					.getLargeBrick());
		} else {
			largeBrick = null;
		}

		// Small square bricks.
		smallSquareBricks = Lists.newArrayListWithCapacity(featuredPage
				.getSmallSquareBrickCount());

		for (int i = 0; i < featuredPage.getSmallSquareBrickCount(); i++) {
			FeaturedPageProto$FeaturedPage$Brick protoBrick = featuredPage.getSmallSquareBrick(i);
			smallSquareBricks.add(new FeaturedPage$Brick(protoBrick));

		}

		// Small flat bricks.
		smallFlatBricks = Lists.newArrayListWithCapacity(featuredPage.getSmallFlatBrickCount());

		for (int i = 0; i < featuredPage.getSmallFlatBrickCount(); i++) {
			FeaturedPageProto$FeaturedPage$Brick protoBrick = featuredPage.getSmallFlatBrick(i);
			smallFlatBricks.add(new FeaturedPage$Brick(protoBrick));
		}

		// Galleries.
		coverGalleries = Lists.newArrayListWithCapacity(featuredPage.getCoverGalleryCount());

		for (int i = 0; i < featuredPage.getCoverGalleryCount(); i++) {
			FeaturedPageProto$FeaturedPage$Gallery protoGallery = featuredPage.getCoverGallery(i);
			coverGalleries.add(new FeaturedPage$Gallery(protoGallery));
		}

		// Banner.
		banner = featuredPage.hasBannerImage() ?
				ProtobufConverter.toImageDescriptorSet(
						featuredPage.getBannerImage()) : null;

		// Banner alignment.
		bannerAlignment = ProtobufConverter.toImageAlignment(featuredPage.getBannerAlignment());

		// Background color.
		backgroundColor = featuredPage.hasBackgroundTintColor() ?
				ProtobufConverter.toColor(
						featuredPage.getBackgroundTintColor()) : null;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: large brick, square bricks,
	 * flat bricks, galleries, banner, alignment, color. Changing either side alone shifts every
	 * later read.
	 */
	protected FeaturedPage(Parcel source) {
		largeBrick = (FeaturedPage$Brick) source.readParcelable(FeaturedPage$Brick.class.getClassLoader());

		// Lists start empty and readList appends to them, so an empty written list comes back
		// empty rather than null.
		smallSquareBricks = Lists.newArrayList();
		source.readList(smallSquareBricks, FeaturedPage$Brick.class.getClassLoader());

		smallFlatBricks = Lists.newArrayList();
		source.readList(smallFlatBricks, FeaturedPage$Brick.class.getClassLoader());

		coverGalleries = Lists.newArrayList();
		source.readList(coverGalleries, FeaturedPage$Gallery.class.getClassLoader());

		banner = (ImageDescriptorSet) source.readParcelable(ImageDescriptorSet.class
				.getClassLoader());
		bannerAlignment = (ImageAlignment) source.readParcelable(ImageAlignment.class
				.getClassLoader());
		backgroundColor = (Color) source.readParcelable(Color.class.getClassLoader());
	}

	public FeaturedPage$Brick getLargeBrick() {
		return largeBrick;
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this page.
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
		// Optional parts print as "N/A" when null; the lists are never null.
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
		dest.writeParcelable(getBackgroundColor(), flags);
	}

	public static final Creator CREATOR = new FeaturedPageCreator();
}
