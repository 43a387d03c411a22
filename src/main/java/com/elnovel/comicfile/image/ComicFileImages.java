package com.elnovel.comicfile.image;

import com.elnovel.protobuf.fileformat.BinaryComicProto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The images of one picture in a comic file (a page, a cover, a series logo), one per size, as
 * the file's image descriptor set gives them. An absent set gives no images.
 */
public class ComicFileImages {
  private final List<ComicFileImage> images = new ArrayList<>();

  public ComicFileImages(BinaryComicProto.ImageDescriptorSet descriptorSet) {
    if (descriptorSet != null) {
      for (BinaryComicProto.ImageDescriptor descriptor : descriptorSet.image_descriptor) {
        images.add(new ComicFileImage(descriptor));
      }
    }
  }

  public List<ComicFileImage> getImages() {
    return Collections.unmodifiableList(images);
  }

  /**
   * @return the first full-size image, else the first image, or null when there is none.
   */
  public ComicFileImage getPrimaryImage() {
    for (ComicFileImage image : images) {
      if (image.getImageType() == ComicFileImage.ImageType.FULL) {
        return image;
      }
    }
    return images.isEmpty() ? null : images.get(0);
  }
}
