/*
 * One page of the book: its own background and mask colors, its panels in file order, its image
 * descriptor set and its flow. The fields are public and final and are filled by
 * BinaryComicParser.buildBookInfo. That method leaves the colors null when they are absent and
 * sets flow to SPREAD when it is absent.
 */
package com.elnovel.comicfile.book;

import com.elnovel.comicfile.image.ComicFileImages;
import com.elnovel.model.Color;
import com.elnovel.protobuf.fileformat.BinaryComicProto;

import java.util.List;

/**
 * Model class to hold Page information.
 */
public class Page {
  public final Color backgroundColor;
  public final Color defaultMaskColor;
  public final List<Panel> panels;
  public final ComicFileImages image;
  public final BinaryComicProto.BookInfo.Page.PageFlow flow;

  public Page(
      Color backgroundColor,
      Color defaultMaskColor,
      List<Panel> panels,
      ComicFileImages image,
      BinaryComicProto.BookInfo.Page.PageFlow flow) {
    this.backgroundColor = backgroundColor;
    this.defaultMaskColor = defaultMaskColor;
    this.panels = panels;
    this.image = image;
    this.flow = flow;
  }
}
