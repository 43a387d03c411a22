/*
 * Decodes a BinaryComic byte string with the Wire-generated adapter and turns the message into a
 * ComicFile holding issue metadata, book layout, one series entry and storyline entries. parse is
 * the entry point and calls the private builders, each of which maps one proto sub-message and
 * reads only its argument, so no state is kept between calls. Decode failures and a book without
 * pages both surface as ComicFileException with INVALID_FORMAT. Optional numbers and flags are
 * resolved with Wire.get against the message defaults, optional strings, dates and colors stay
 * null, and collation titles fall back to the plain title.
 */
package com.elnovel.comicfile.parser;

import okio.ByteString;

import com.elnovel.comicfile.ComicFile;
import com.elnovel.comicfile.ComicFileException;
import com.elnovel.comicfile.book.BookInfo;
import com.elnovel.comicfile.book.Page;
import com.elnovel.comicfile.book.Panel;
import com.elnovel.comicfile.image.ComicFileImages;
import com.elnovel.comicfile.metadata.ComicFileSeriesEntry;
import com.elnovel.comicfile.metadata.Creator;
import com.elnovel.comicfile.metadata.CreatorRole;
import com.elnovel.comicfile.metadata.CreatorSection;
import com.elnovel.comicfile.metadata.Genre2;
import com.elnovel.comicfile.metadata.Issue2;
import com.elnovel.comicfile.metadata.PersonName;
import com.elnovel.comicfile.metadata.Series2;
import com.elnovel.comicfile.metadata.SeriesIssue;
import com.elnovel.comicfile.metadata.Storyline;
import com.elnovel.comicfile.metadata.StorylineIssue;
import com.elnovel.comicfile.id.ComicFileCreatorIdentifier;
import com.elnovel.comicfile.id.ComicFileCreatorRoleIdentifier;
import com.elnovel.comicfile.id.ComicFileGenreIdentifier;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comicfile.id.ComicFilePublisherIdentifier;
import com.elnovel.comicfile.id.ComicFileSeriesIdentifier;
import com.elnovel.comicfile.id.ComicFileStorylineIdentifier;
import com.elnovel.model.AgeRating;
import com.elnovel.model.Color;
import com.elnovel.model.Date;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * BinaryComicFormat parser
 */
public class BinaryComicParser {
  /**
   * Only the decode step sits inside the try; exceptions thrown later by the builders are not
   * wrapped, apart from the page-count check, which throws ComicFileException itself.
   */
  public ComicFile parse(ByteString source) throws ComicFileException {
    BinaryComicProto protoBinaryComic;
    try {
      // Parse the ComicFile Proto
      protoBinaryComic = BinaryComicProto.ADAPTER.decode(source);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      // The caught exception is passed along with the INVALID_FORMAT code, so the underlying
      // decode error is kept with the thrown exception.
      throw new ComicFileException("Could not parse BinaryComic",
          ComicFileException.ErrorCode.INVALID_FORMAT, e);
    }

    // Parse models
    Issue2 issueInfo = buildIssueInfo(protoBinaryComic.issue_info);
    // Any other format value, or an absent one, gives false.
    boolean provisionalIpadHd =
        protoBinaryComic.format == BinaryComicProto.Format.PROVISIONAL_IPAD_HD;
    // An unset manga_format falls back to DEFAULT_MANGA_FORMAT before the comparison; a stored 1
    // gives true, while 0 or 2 give false.
    boolean manga = com.squareup.wire.Wire.get(protoBinaryComic.book_info.manga_format,
        BinaryComicProto.BookInfo.DEFAULT_MANGA_FORMAT)
        .intValue() == 1;
    // Runs after both flags are computed because buildBookInfo takes them as arguments; it throws
    // if the book has no pages.
    BookInfo bookInfo = buildBookInfo(protoBinaryComic.book_info, provisionalIpadHd, manga);
    // The series comes from the series message nested in issue_info, not from a top-level field.
    SeriesIssue seriesEntry = buildSeries(protoBinaryComic.issue_info.series);
    // One entry per proto storyline, in file order; an empty repeated field yields an empty list.
    List<StorylineIssue> storylineEntry = new ArrayList<>();
    for (BinaryComicProto.IssueInfo.Storyline storyline : protoBinaryComic.issue_info.storyline) {
      storylineEntry.add(buildStoryline(storyline));
    }

    // Construct ComicFile
    ComicFileIssueIdentifier id = new ComicFileIssueIdentifier(protoBinaryComic.comic_id);
    // Passed on without a Wire.get default, unlike the numeric fields.
    String formatVersion = protoBinaryComic.version;
    // The issue id comes from the top-level comic_id, not from issue_info.
    ComicFile comicFile = new ComicFile(
        id, formatVersion, issueInfo, bookInfo, seriesEntry, storylineEntry);

    return comicFile;
  }

  /**
   * Builds Issue2 from issue_info: titles, cover images, the publisher chain, genres, age rating,
   * dates, text, creator sections and the borrowable flag.
   */
  private Issue2 buildIssueInfo(BinaryComicProto.IssueInfo protoIssueInfo) {
    // Basic Fields
    String title = protoIssueInfo.title;
    // A missing collation title reuses the title, so title "X" with no collation title gives "X"
    // for both.
    String collectionTitle =
        protoIssueInfo.collation_title != null ? protoIssueInfo.collation_title : protoIssueInfo
        .title;

    // Images
    ComicFileImages images = new ComicFileImages(protoIssueInfo.cover_image);

    // Publishers
    ComicFileSeriesEntry publisherEntry = buildPublisher(protoIssueInfo.publisher);

    // Genres
    List<Genre2> genres = new ArrayList<>();
    // Genres keep file order; each pairs its genre_id with its display name.
    for (BinaryComicProto.IssueInfo.Genre protoGenre : protoIssueInfo.genre) {
      ComicFileGenreIdentifier id = new ComicFileGenreIdentifier(protoGenre.genre_id);
      Genre2 genre = new Genre2(id, protoGenre.name);
      genres.add(genre);
    }

    // Age Rating
    AgeRating ageRating = new AgeRating(com.squareup.wire.Wire.get(protoIssueInfo.age_rating,
        BinaryComicProto.IssueInfo.DEFAULT_AGE_RATING)
        .intValue());

    // Dates
    Date printPublishDate =
        protoIssueInfo.print_publish_date != null ? new Date(
            protoIssueInfo.print_publish_date) : null;
    // Dates are wrapped only when present and left null otherwise; no default date is substituted.
    Date digitalReleaseDate =
        protoIssueInfo.digital_release_date != null ? new Date(
            protoIssueInfo.digital_release_date) : null;

    // Text
    String synopsis = protoIssueInfo.synopsis != null ? protoIssueInfo.synopsis : null;
    String copyright = protoIssueInfo.copyright != null ? protoIssueInfo.copyright : null;

    // Creators
    List<CreatorSection> creatorSections = new ArrayList<>();
    // Each proto section becomes one CreatorSection pairing the section's role with its creators
    // in file order.
    for (BinaryComicProto.IssueInfo.CreatorSection protoCreatorSection :
        protoIssueInfo.creator_section) {
      // role_id and attribution_label both come from the section's nested role message.
      ComicFileCreatorRoleIdentifier roleID = new ComicFileCreatorRoleIdentifier(
          protoCreatorSection.role.role_id);
      CreatorRole creatorRole =
          new CreatorRole(roleID, protoCreatorSection.role.attribution_label);

      List<Creator> creators = new ArrayList<>();
      for (BinaryComicProto.IssueInfo.Creator protoCreator : protoCreatorSection.creator) {
        ComicFileCreatorIdentifier creatorID =
            new ComicFileCreatorIdentifier(protoCreator.creator_id);
        PersonNameProto name = protoCreator.name;
        // display, family and given are passed straight through; nickname, middle, prefix and
        // suffix are optional and may be null.
        PersonName personName =
            new PersonName(name.display, name.nickname != null ? name.nickname : null,
                name.family, name.given, name.middle != null ? name.middle : null,
                name.prefix != null ? name.prefix : null,
                name.suffix != null ? name.suffix : null);
        Creator creator = new Creator(creatorID, personName);
        creators.add(creator);
      }

      CreatorSection creatorSection = new CreatorSection(creatorRole, creators);
      creatorSections.add(creatorSection);
    }

    // Borrowable
    boolean isBorrowable = com.squareup.wire.Wire.get(protoIssueInfo.is_borrowable,
        BinaryComicProto.IssueInfo.DEFAULT_IS_BORROWABLE);

    // The constructor is positional, so this argument order must match Issue2's parameter order.
    return new Issue2(title, collectionTitle, publisherEntry, genres, ageRating,
        printPublishDate, digitalReleaseDate, synopsis, copyright, creatorSections,
        images, isBorrowable);
  }

  /**
   * Builds the series-wide record (Series2) and wraps it in a SeriesIssue carrying this issue's
   * position, issue number, issue volume and neighbouring issue ids.
   */
  private SeriesIssue buildSeries(BinaryComicProto.IssueInfo.Series protoSeries) {
    // Falls back to the series title when no collation title is stored, as for issues.
    String collationTitle =
        protoSeries.collation_title != null ? protoSeries.collation_title : protoSeries.title;
    ComicFileImages images = new ComicFileImages(protoSeries.square_image);
    ComicFileSeriesIdentifier id = new ComicFileSeriesIdentifier(protoSeries.series_id);
    // Reads millis from the nested modification_date message; if millis_since_epoch is unset, the
    // TimestampProto default is used.
    long modificationDate =
        com.squareup.wire.Wire.get(protoSeries.modification_date.millis_since_epoch,
            com.elnovel.protobuf.common.TimestampProto.DEFAULT_MILLIS_SINCE_EPOCH).longValue();
    String title = protoSeries.title;
    String description = protoSeries.synopsis;
    // Optional volume and issue strings stay null when absent.
    String volumeNumber = protoSeries.volume_num != null ? protoSeries.volume_num : null;
    String volumeTitle = protoSeries.volume_title != null ? protoSeries.volume_title : null;
    String issueVolumeNumber =
        protoSeries.issue_volume_num != null ? protoSeries.issue_volume_num : null;
    String issueVolumeTitle =
        protoSeries.issue_volume_title != null ? protoSeries.issue_volume_title : null;
    String issueNumber = protoSeries.issue_num != null ? protoSeries.issue_num : null;
    // An unset count falls back to the Series default before conversion to int.
    int totalBorrowableComics =
        com.squareup.wire.Wire.get(protoSeries.total_borrowable_comics,
            BinaryComicProto.IssueInfo.Series.DEFAULT_TOTAL_BORROWABLE_COMICS).intValue();
    // Only series-wide values go into Series2; the issue-specific number and volume fields go into
    // SeriesIssue below.
    Series2 series = new Series2(
        id,
        modificationDate,
        title,
        collationTitle,
        description,
        volumeNumber,
        volumeTitle,
        images,
        totalBorrowableComics
    );
    // Each neighbour id is null when absent, so the first or last issue carries no identifier on
    // that side.
    ComicFileIssueIdentifier nextComicID =
        protoSeries.next_comic_id != null ? new ComicFileIssueIdentifier(protoSeries.next_comic_id) :
            null;
    ComicFileIssueIdentifier previousComicID =
        protoSeries.previous_comic_id != null ? new ComicFileIssueIdentifier(
            protoSeries.previous_comic_id) : null;

    // issue_position falls back to DEFAULT_ISSUE_POSITION when unset.
    return new SeriesIssue(
        series,
        com.squareup.wire.Wire.get(protoSeries.issue_position,
            BinaryComicProto.IssueInfo.Series.DEFAULT_ISSUE_POSITION).intValue(),
        issueNumber,
        issueVolumeNumber,
        issueVolumeTitle,
        nextComicID,
        previousComicID
    );
  }

  /**
   * Builds a StorylineIssue the same way buildSeries builds a SeriesIssue, but reads the defaults
   * from the Storyline message and also carries a total comic count.
   */
  private StorylineIssue buildStoryline(BinaryComicProto.IssueInfo.Storyline protoStoryline) {
    String collationTitle =
        protoStoryline.collation_title != null ? protoStoryline.collation_title :
            protoStoryline.title;
    ComicFileImages images =
        new ComicFileImages(protoStoryline.square_image);
    ComicFileStorylineIdentifier id =
        new ComicFileStorylineIdentifier(protoStoryline.storyline_id);
    long modificationDate =
        com.squareup.wire.Wire.get(protoStoryline.modification_date.millis_since_epoch,
            com.elnovel.protobuf.common.TimestampProto.DEFAULT_MILLIS_SINCE_EPOCH).longValue();
    String title = protoStoryline.title;
    String description = protoStoryline.synopsis;
    String volumeNumber = protoStoryline.volume_num != null ? protoStoryline.volume_num : null;
    String volumeTitle = protoStoryline.volume_title != null ? protoStoryline.volume_title : null;
    String issueVolumeNumber =
        protoStoryline.issue_volume_num != null ? protoStoryline.issue_volume_num : null;
    String issueVolumeTitle =
        protoStoryline.issue_volume_title != null ? protoStoryline.issue_volume_title : null;
    String issueNumber = protoStoryline.issue_num != null ? protoStoryline.issue_num : null;
    // Both totals fall back to the Storyline defaults when unset.
    int totalComics =
        com.squareup.wire.Wire.get(protoStoryline.total_comics,
            BinaryComicProto.IssueInfo.Storyline.DEFAULT_TOTAL_COMICS).intValue();
    int totalBorrowableComics =
        com.squareup.wire.Wire.get(protoStoryline.total_borrowable_comics,
            BinaryComicProto.IssueInfo.Storyline.DEFAULT_TOTAL_BORROWABLE_COMICS).intValue();
    // Unlike Series2, Storyline takes totalComics just before images, so the positional order
    // differs between the two constructors.
    Storyline storyline = new Storyline(
        id,
        modificationDate,
        title,
        collationTitle,
        description,
        volumeNumber,
        volumeTitle,
        totalComics,
        images,
        totalBorrowableComics
    );
    // Each neighbour id stays null when the storyline has no next or previous issue.
    ComicFileIssueIdentifier nextComicID =
        protoStoryline.next_comic_id != null ? new ComicFileIssueIdentifier(
            protoStoryline.next_comic_id) : null;
    ComicFileIssueIdentifier previousComicID =
        protoStoryline.previous_comic_id != null ? new ComicFileIssueIdentifier(
            protoStoryline.previous_comic_id) : null;

    // issue_position falls back to the Storyline default, which is separate from the Series
    // default.
    return new StorylineIssue(
        storyline,
        com.squareup.wire.Wire.get(protoStoryline.issue_position,
            BinaryComicProto.IssueInfo.Storyline.DEFAULT_ISSUE_POSITION).intValue(),
        issueNumber,
        issueVolumeNumber,
        issueVolumeTitle,
        nextComicID,
        previousComicID
    );
  }

  /**
   * Recursive: a null publisher returns null, which also ends the recursion at the top of the
   * chain. A publisher with a parent gets a nested parent entry, so an imprint under a company
   * under a group yields three linked entries.
   */
  private ComicFileSeriesEntry buildPublisher(BinaryComicProto.IssueInfo.Publisher protoPublisher) {
    ComicFileSeriesEntry entry = null;
    if (protoPublisher != null) {
      ComicFilePublisherIdentifier id =
          new ComicFilePublisherIdentifier(protoPublisher.company_id);
      ComicFilePublisherIdentifier parentID = null;
      ComicFileSeriesEntry parent = null;
      if (protoPublisher.parent != null) {
        // parentID is taken from parent.company_id, the same value the recursive call uses for the
        // parent entry's own id.
        parentID = new ComicFilePublisherIdentifier(protoPublisher.parent.company_id);
        parent = buildPublisher(protoPublisher.parent);
      }
      String name = protoPublisher.name;
      entry = new ComicFileSeriesEntry(id, parentID, name, parent);
    }
    return entry;
  }

  /**
   * Reads the book-wide defaults first, then builds every page and its panels, and rejects a book
   * with no pages.
   */
  private BookInfo buildBookInfo(
      BinaryComicProto.BookInfo protoBookInfo, boolean provisionalIpadHd, boolean manga)
      throws ComicFileException {
    // Book-level colors are null when absent; no default color is filled in.
    Color defaultBackgroundColor = protoBookInfo.default_bg_color != null ? new Color(
        protoBookInfo.default_bg_color) : null;
    Color defaultMaskColor = protoBookInfo.default_mask_color != null ? new Color(
        protoBookInfo.default_mask_color) : null;
    boolean rightToLeft = com.squareup.wire.Wire.get(protoBookInfo.right_to_left,
        BinaryComicProto.BookInfo.DEFAULT_RIGHT_TO_LEFT);
    boolean forcedGuidedView = com.squareup.wire.Wire.get(protoBookInfo.force_guided,
        BinaryComicProto.BookInfo.DEFAULT_FORCE_GUIDED);
    // Like the manga flag, encryption counts only when the integer is 1, so 0 or an unset value
    // with a default other than 1 gives false.
    boolean encrypted = com.squareup.wire.Wire.get(protoBookInfo.encryption,
        BinaryComicProto.BookInfo.DEFAULT_ENCRYPTION)
        .intValue() == 1;

    // A zero-length page list is rejected here with INVALID_FORMAT, before any page is built.
    if (protoBookInfo.page.size() <= 0) {
      throw new ComicFileException("Book must have at least one page",
          ComicFileException.ErrorCode.INVALID_FORMAT);
    }
    List<Page> pages = new ArrayList<>();
    // Pages are built in file order, and each page's colors, flow, image and panels come only from
    // that page's message.
    for (BinaryComicProto.BookInfo.Page protoPage : protoBookInfo.page) {

      // The page image is built from the page's descriptor_set.
      ComicFileImages image = new ComicFileImages(protoPage.descriptor_set);

      // The page keeps only its own colors; the book-level defaults are not substituted here, so a
      // page without them holds null.
      Color backgroundColor = protoPage.bg_color != null ? new Color(protoPage.bg_color) : null;
      Color defaultPageMaskColor = protoPage.default_mask_color != null ? new Color(
          protoPage.default_mask_color) : null;
      // An absent flow becomes SPREAD, so a page built here never holds a null flow.
      BinaryComicProto.BookInfo.Page.PageFlow flow =
          protoPage.flow != null ? protoPage.flow : BinaryComicProto.BookInfo.Page.PageFlow.SPREAD;

      List<Panel> panels = new ArrayList<>();
      // Panels keep file order; an unset coordinate or size falls back to the Panel message
      // default.
      for (BinaryComicProto.BookInfo.Page.Panel protoPanels : protoPage.panel) {
        float panelTransformX = com.squareup.wire.Wire.get(protoPanels.transform_x,
            BinaryComicProto.BookInfo.Page.Panel.DEFAULT_TRANSFORM_X);
        float panelTransformY = com.squareup.wire.Wire.get(protoPanels.transform_y,
            BinaryComicProto.BookInfo.Page.Panel.DEFAULT_TRANSFORM_Y);
        float panelTransformWidth = com.squareup.wire.Wire.get(protoPanels.transform_width,
            BinaryComicProto.BookInfo.Page.Panel.DEFAULT_TRANSFORM_WIDTH);
        float panelTransformHeight = com.squareup.wire.Wire.get(protoPanels.transform_height,
            BinaryComicProto.BookInfo.Page.Panel.DEFAULT_TRANSFORM_HEIGHT);
        Color panelMaskColor =
            protoPanels.mask_color != null ? new Color(protoPanels.mask_color) : null;
        // Converts width and height into edges: y 0.25 with height 0.25 gives bottom 0.5.
        Panel panel = new Panel(panelTransformX, // left
            panelTransformY, // top
            panelTransformX + panelTransformWidth, // right
            panelTransformY + panelTransformHeight, // bottom
            panelMaskColor);
        panels.add(panel);
      }
      Page page = new Page(backgroundColor, defaultPageMaskColor, panels, image, flow);
      pages.add(page);
    }
    // Pairs the per-book values read here with the two flags computed in parse.
    BookInfo bookInfo =
        new BookInfo(
            encrypted,
            defaultBackgroundColor,
            defaultMaskColor,
            rightToLeft,
            forcedGuidedView,
            provisionalIpadHd,
            manga,
            pages);
    return bookInfo;
  }
}
