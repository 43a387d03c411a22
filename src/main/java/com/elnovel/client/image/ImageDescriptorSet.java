package com.elnovel.client.image;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovel.graphics.ScaleMode;
import com.elnovel.protobuf.network.ImageSetProto;

import java.util.List;
import java.util.Set;

/**
 * Holds an optional scalable descriptor and a prescaled set that every constructor leaves
 * non-null. Equality and hashing cover both.
 */
public class ImageDescriptorSet implements Parcelable {

  public static final Creator<ImageDescriptorSet> CREATOR = new ImageDescriptorSetCreator();

  private final ImageDescriptor scalableDescriptor;
  private final Set<ImageDescriptor> prescaledDescriptors;

  /**
   * Constructs an {@link ImageDescriptorSet}. This set contains one, optional scalable image {@link
   * ImageDescriptor} and one set of prescaled image {@link ImageDescriptor}s.
   *
   * @param scalableDescriptor An {@link ImageDescriptor} representing a scalable image. This may be
   * {@code null}.
   * @param prescaledDescriptors A {@link Set} of {@link ImageDescriptor}s representing prescaled images. This
   * parameter may be empty or {@code null}, in which case an empty set is used.
   */
  public ImageDescriptorSet(ImageDescriptor scalableDescriptor,
      Set<ImageDescriptor> prescaledDescriptors) {
    this.scalableDescriptor = scalableDescriptor;
    // A null set becomes a new empty set. A non-null set is stored by reference, not copied.
    this.prescaledDescriptors = (prescaledDescriptors == null) ?
        Sets.<ImageDescriptor>newHashSet() : prescaledDescriptors;
  }

  public ImageDescriptorSet(ImageSetProto protoSet) {
    ImageDescriptor scalableImage = null;
    if (protoSet.scalable_representation != null) {
      final ImageSetProto.ImageRepresentation scalableRep = protoSet.scalable_representation;
      scalableImage = new ImageDescriptor(scalableRep);
    }
    scalableDescriptor = scalableImage;

    Set<ImageDescriptor> prescaledImages = null;
    int imageCount = protoSet.prescaled_representation.size();
    // With no prescaled representations the field still ends up as an empty set, not null.
    if (imageCount > 0) {
      prescaledImages = Sets.newHashSetWithExpectedSize(imageCount);
      for (ImageSetProto.ImageRepresentation rep : protoSet.prescaled_representation) {
        prescaledImages.add(new ImageDescriptor(rep));
      }
    }
    prescaledDescriptors = (prescaledImages == null) ?
        Sets.<ImageDescriptor>newHashSet() : prescaledImages;
  }

  /**
   * Reads the scalable descriptor, then a list, matching writeToParcel. The list is rebuilt into a
   * hash set.
   */
  private ImageDescriptorSet(Parcel in) {
    scalableDescriptor = in.readParcelable(ImageDescriptor.class.getClassLoader());
    List<ImageDescriptor> tempList = Lists.newArrayList();
    in.readList(tempList, ImageDescriptor.class.getClassLoader());
    prescaledDescriptors = Sets.newHashSet(tempList);
  }

  /**
   * Gets the scalable {@link ImageDescriptor} associated with this set, or {@code null} if none.
   */
  public ImageDescriptor getScalableDescriptor() {
    return scalableDescriptor;
  }

  /**
   * Gets the prescaled {@link ImageDescriptor}s associated with this set. This set may be empty,
   * but is guaranteed to be non-null.
   */
  public Set<ImageDescriptor> getPrescaledDescriptors() {
    return prescaledDescriptors;
  }

  /**
   * Computes a size that should be used when fitting this set of images into the specified bounds,
   * given the specified scale mode. For {@link ScaleMode#ASPECT_FILL} the specified maximum size is
   * returned unchanged. In the case there is a scalable representation, the specified
   * maximum size will be the bounds and the aspect ratio of the scalable representation will be
   * used for the best fit. In the case where only prescaled representations are
   * available, the first one in the set will be used to evaluate the best fit.
   */
  public ImageSize computeFitSize(ImageSize maxSize, ScaleMode scaleMode) {
    ImageSize fitSize = maxSize;
    // ASPECT_FILL returns maxSize itself, with no aspect adjustment.
    if (scaleMode != ScaleMode.ASPECT_FILL) {
      ImageSize baseSize = ImageSize.EMPTY;
      if (scalableDescriptor != null) {
        baseSize = new ImageSize(scalableDescriptor.getWidth(), scalableDescriptor.getHeight());
      } else if (!prescaledDescriptors.isEmpty()) {
        // "First" means the set's iteration order. For a hash set this is not insertion order.
        ImageDescriptor firstPrescaled = prescaledDescriptors.iterator().next();
        baseSize = new ImageSize(firstPrescaled.getWidth(), firstPrescaled.getHeight());
      }
      // Zero or negative base dimensions leave fitSize as maxSize. This also avoids dividing by
      // zero.
      if (baseSize.getWidth() > 0 && baseSize.getHeight() > 0) {
        // The smaller ratio keeps both sides within maxSize. Example: base 200x300 into 100x100
        // gives scale = min(0.5, 0.333) = 0.333, so the fit is 67x100.
        float scale =
            Math.min((float) maxSize.getWidth() / baseSize.getWidth(),
                (float) maxSize.getHeight() / baseSize.getHeight());
        fitSize = new ImageSize(Math.round(baseSize.getWidth() * scale), Math.round(baseSize.getHeight() * scale));
      }
    }
    return fitSize;
  }

  /**
   * Selects an URI from this set of {@link ImageDescriptor}s that provides the best fit to the
   * specified size. The scalable {@link ImageDescriptor} is used if available; its {@link Uri} then
   * carries the specified size as width and height, plus the fit or fill mode. Otherwise the
   * prescaled URI which requires the least amount of resizing to meet or exceed the specified size
   * is returned. If no prescaled image meets or exceeds the specified size, the prescaled image
   * closest to it is used. Returns {@code null} if the set has no images.
   */
  public Uri selectUri(ImageSize size, ScaleMode mode) {
    int width = Math.round(size.getWidth());
    int height = Math.round(size.getHeight());
    Uri uri = null;
    if (scalableDescriptor != null) {
      // Build a version of the scalable URI including the requested width and height.
      Uri scalableUri = scalableDescriptor.getUri();
      Uri.Builder uriBuilder = new Uri.Builder();
      uriBuilder.scheme(scalableUri.getScheme());
      uriBuilder.encodedAuthority(scalableUri.getEncodedAuthority());
      uriBuilder.path(scalableUri.getPath());
      // The existing query is carried over still encoded. The width, height and mode parameters
      // are appended after it.
      uriBuilder.encodedQuery(scalableUri.getEncodedQuery());
      uriBuilder.appendQueryParameter("width", Integer.toString(width));
      uriBuilder.appendQueryParameter("height", Integer.toString(height));
      // Scale modes other than fill and fit get only the width and height parameters.
      switch (mode) {
        case ASPECT_FILL:
          uriBuilder.appendQueryParameter("mode", "fill");
          break;
        case ASPECT_FIT:
          uriBuilder.appendQueryParameter("mode", "fit");
          break;
        default:
          // Don't append any parameters to the URI.
          break;
      }
      uri = uriBuilder.build();
    } else {
      // Since no scalable image is available, try to find the prescaled image that meets or exceeds
      // the desired size with the least resizing. If multiple versions are resized the same amount,
      // then whichever one appears first in the set will be picked.
      int representationWidthDiff = Integer.MAX_VALUE;
      int representationHeightDiff = Integer.MAX_VALUE;
      for (ImageDescriptor imageDescriptor : prescaledDescriptors) {
        int widthDifference = imageDescriptor.getWidth() - width;
        int heightDifference = imageDescriptor.getHeight() - height;
        boolean preSizeCheckPass = widthDifference >= 0 && heightDifference >= 0;
        if (preSizeCheckPass) {
          int absWidthDiff = Math.abs(widthDifference);
          int absHeightDiff = Math.abs(heightDifference);
          // A candidate replaces the current pick only if both differences shrink strictly.
          // Example: for a 100x100 request with 150x300 (50, 200) picked, 120x320 (20, 220) is
          // rejected. The outcome can therefore depend on iteration order.
          if (absWidthDiff < representationWidthDiff && absHeightDiff < representationHeightDiff) {
            representationHeightDiff = absHeightDiff;
            representationWidthDiff = absWidthDiff;
            uri = imageDescriptor.getUri();
          }
        }
      }
      // No prescaled image meets or exceeds the requested size, so choose the one closest to it.
      if (uri == null) {
        representationWidthDiff = Integer.MAX_VALUE;
        representationHeightDiff = Integer.MAX_VALUE;
        for (ImageDescriptor imageDescriptor : prescaledDescriptors) {
          int widthDifference = imageDescriptor.getWidth() - width;
          int heightDifference = imageDescriptor.getHeight() - height;
          int absWidthDiff = Math.abs(widthDifference);
          int absHeightDiff = Math.abs(heightDifference);

          if (absWidthDiff < representationWidthDiff && absHeightDiff < representationHeightDiff) {
            representationWidthDiff = absWidthDiff;
            representationHeightDiff = absHeightDiff;
            uri = imageDescriptor.getUri();
          }
        }
      }
    }
    // Null only when there is no scalable descriptor and the prescaled set is empty.
    return uri;
  }

  /**
   * Indicates whether this set is empty, or does not contain any {@link ImageDescriptor}s.
   */
  public boolean isEmpty() {
    return scalableDescriptor == null && prescaledDescriptors.isEmpty();
  }

  @Override
  public boolean equals(Object other) {
    boolean equal = (this == other);
    if (!equal && other != null && other instanceof ImageDescriptorSet) {
      ImageDescriptorSet that = (ImageDescriptorSet) other;
      equal =
          (Objects.equal(prescaledDescriptors, that.prescaledDescriptors)) &&
              Objects.equal(scalableDescriptor, that.scalableDescriptor);
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Combines the same two fields that equals compares, so equal sets hash alike.
    int result = (scalableDescriptor != null) ? scalableDescriptor.hashCode() : 0;
    result = 31 * result + prescaledDescriptors.hashCode();
    return result;
  }

  @Override
  public String toString() {
    String scalableString = scalableDescriptor != null ? scalableDescriptor.toString() : "null";
    String prescaledString = prescaledDescriptors != null ? prescaledDescriptors.toString() : "null";
    return String.format("ImageDescriptorSet [scalableDescriptor=%s, prescaledDescriptors=%s]",
        scalableString, prescaledString);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the scalable descriptor first, then the prescaled descriptors as a list, in the order
    // the Parcel constructor reads them.
    dest.writeParcelable(getScalableDescriptor(), flags);
    if (prescaledDescriptors == null) {
      dest.writeValue(prescaledDescriptors);
    } else {
      dest.writeList(Lists.newArrayList(prescaledDescriptors));
    }
  }

  private static class ImageDescriptorSetCreator implements Creator<ImageDescriptorSet> {
    @Override
    public ImageDescriptorSet createFromParcel(Parcel source) {
      return new ImageDescriptorSet(source);
    }

    @Override
    public ImageDescriptorSet[] newArray(int size) {
      return new ImageDescriptorSet[size];
    }
  }
}
