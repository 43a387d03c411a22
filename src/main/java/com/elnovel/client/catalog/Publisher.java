package com.elnovel.client.catalog;

import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.Color;
import com.elnovel.protobuf.network.PublisherProto;

/**
 * A publisher's page details from PublisherProto, as far as its screens use them: its style.
 */
public class Publisher {
  private final Style style;

  public Publisher(PublisherProto proto) {
    this.style = (proto.style == null) ? null : new Style(proto.style);
  }

  /**
   * The publisher's banner and colours, or null when it has none.
   */
  public Style getStyle() {
    return style;
  }

  /**
   * The look of a publisher's page: the banner image and the colour behind it.
   */
  public static class Style {
    private final String bannerImageUrl;
    private final Color bannerColor;

    Style(PublisherProto.Style proto) {
      ImageDescriptor banner = new ImageDescriptor(proto.banner_image);
      this.bannerImageUrl = (banner.getUri() == null) ? null : banner.getUri().toString();
      this.bannerColor = (proto.background_gradient == null
          || proto.background_gradient.start_color == null) ? null
          : new Color(proto.background_gradient.start_color);
    }

    /**
     * The banner's URL, or null when the publisher has no banner.
     */
    public String getBannerImageUrl() {
      return bannerImageUrl;
    }

    /**
     * The start colour of the page's background gradient, or null.
     */
    public Color getBannerColor() {
      return bannerColor;
    }
  }
}
