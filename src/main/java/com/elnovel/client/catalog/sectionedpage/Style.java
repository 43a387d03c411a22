package com.elnovel.client.catalog.sectionedpage;

import com.elnovel.client.catalog.BannerAd;
import com.elnovel.client.catalog.ImageAlignment;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.Color;

/**
 * The look of a sectioned page: its banner and the colours of its background, rating stars,
 * action buttons and text. Any part may be null, meaning the default.
 */
public class Style {
  private final ImageDescriptor bannerImage;
  private final ImageAlignment bannerAlignment;
  private final BannerAd bannerAd;
  private final Color backgroundColor;
  private final Color ratingStarColor;
  private final Color actionButtonColor;
  private final Color textColor;

  public Style(ImageDescriptor bannerImage, ImageAlignment bannerAlignment, BannerAd bannerAd,
      Color backgroundColor, Color ratingStarColor, Color actionButtonColor, Color textColor) {
    this.bannerImage = bannerImage;
    this.bannerAlignment = bannerAlignment;
    this.bannerAd = bannerAd;
    this.backgroundColor = backgroundColor;
    this.ratingStarColor = ratingStarColor;
    this.actionButtonColor = actionButtonColor;
    this.textColor = textColor;
  }

  public Color getTextColor() {
    return textColor;
  }
}
