/*
 * Turns the metadata read from a downloaded comic file into the library's cached catalog model,
 * and writes related image streams to the book repository. sendComicDetails reads the issue, book,
 * series, publisher, storyline, creator and genre sections of a ComicFile and parses their string
 * identifiers into ints. It then builds a Publisher2, a Collection2 and a ComicDetails and hands
 * them, with the series position, to the library catalog. When a CatalogEntry is given, its
 * non-null issue summaries first go to the application's purchase manager through
 * publishSummaries.
 */
package com.elnovel.download2;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.collect.Lists;
import com.elnovel.api.ApiFactory;
import com.elnovel.cache.model.Collection2;
import com.elnovel.cache.model.ComicDetails;
import com.elnovel.cache.model.ComicSlot;
import com.elnovel.cache.model.CreatorRole;
import com.elnovel.cache.model.Publisher2;
import com.elnovel.cache.model.ScaledCover;
import com.elnovel.client.catalog.CatalogEntry;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comicfile.ComicFile;
import com.elnovel.comicfile.book.BookInfo;
import com.elnovel.comicfile.metadata.Creator;
import com.elnovel.comicfile.metadata.CreatorSection;
import com.elnovel.comicfile.metadata.Genre2;
import com.elnovel.comicfile.metadata.Issue2;
import com.elnovel.comicfile.metadata.ComicFileSeriesEntry;
import com.elnovel.comicfile.metadata.Series2;
import com.elnovel.comicfile.metadata.SeriesIssue;
import com.elnovel.comicfile.metadata.Storyline;
import com.elnovel.comicfile.metadata.StorylineIssue;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ComicLibrary;
import com.elnovel.util.TitleUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provides helper methods used to sync comics to the library.
 *
 */
class ComicSyncer {

  /**
   * Used both for string resources when formatting titles and to reach the application object that
   * owns the purchase manager.
   */
  private final Context context;
  private final ComicLibrary library;
  private final BookRepository store;

  ComicSyncer(Context context, ComicLibrary library) {
    this.context = context;
    this.library = library;
    // The repository is looked up once here and reused by both stream-saving methods.
    store = ApiFactory.getBookRepository(context);
  }

  /**
   * Stores the given {@link InputStream} to the bookstore with the storage key.
   *
   * @param storageKey Unique key for this stream.
   * @param stream Stream to store.
   */
  void storeStream(String storageKey, InputStream stream) {
    // Saved as a cover image under storageKey.
    store.saveCover(storageKey, stream);
  }

  /**
   * Stores the given {@link InputStream} to the bookstore with the storage key.
   *  @param storeKey Unique key for this stream.
   * @param stream Stream to store.
   */
  void storeBinary(String storeKey, InputStream stream) {
    // This writes to the series image slot, not the cover slot that storeStream uses.
    store.saveSeriesImage(storeKey, stream);
  }

  /**
   * Collects at most two summaries, primary first, and skips null ones. If both are null, an empty
   * list is still passed to the purchase manager.
   */
  public void publishSummaries(CatalogEntry catalogEntry) {
    List<IssueSummary> issueSummaries = Lists.newArrayList();

    if (catalogEntry.getPrimarySummary() != null) {
      issueSummaries.add(catalogEntry.getPrimarySummary());
    }

    if (catalogEntry.getSecondarySummary() != null) {
      issueSummaries.add(catalogEntry.getSecondarySummary());
    }

    // The cast requires the application context to be a ComicsApp; any other application class
    // throws ClassCastException here.
    ComicsApp app = (ComicsApp) context.getApplicationContext();
    app.getPurchaseManager().addIssueSummaries(issueSummaries);
  }

  void sendComicDetails(ComicFile comicFile, CatalogEntry catalogEntry) {
    Resources resources = context.getResources();
    // Get objects we need to populate the book data.
    Issue2 issue = comicFile.getIssueInfo();
    BookInfo bookInfo = comicFile.getBookInfo();

    // Construct the publisher passed to the catalog.
    ComicFileSeriesEntry seriesEntry = issue.getPublisherEntry();
    String pubName = seriesEntry.getPublisherName();
    int publisherId;
    int imprintId;
    // An entry with a parent is treated as an imprint of that parent. For example, parent id "12"
    // and entry id "40" give publisherId 12 and imprintId 40, while an entry with no parent gives
    // publisherId from its own id and imprintId -1.
    if (seriesEntry.getParent() != null) {
      // Every Integer.parseInt in this method throws NumberFormatException if an identifier is not
      // a decimal integer, and that aborts the sync before anything reaches the catalog.
      publisherId = Integer.parseInt(seriesEntry.getParent().getIdentifier().getId());
      imprintId = Integer.parseInt(seriesEntry.getIdentifier().getId());
    } else {
      publisherId = Integer.parseInt(seriesEntry.getIdentifier().getId());
      imprintId = -1;
    }

    final Publisher2 publisher = new Publisher2(
        publisherId, imprintId, pubName, null, null);

    // Construct the collection passed to the catalog.
    SeriesIssue seriesIssue = comicFile.getSeriesEntry();
    Series2 series = seriesIssue.getSeries();
    int position = seriesIssue.getPosition();
    int collectionId = Integer.parseInt(series.getIdentifier().getId());
    // Both titles use the same volume and edition, so they differ only in the base title passed
    // in.
    String collectionTitle =
        TitleUtil.formatBaseTitle(resources, series.getTitle(), series.getVolume(), series.getEdition());
    String collationTitle =
        TitleUtil.formatBaseTitle(resources, series.getCollationTitle(), series.getVolume(), series.getEdition());
    final Collection2 collection = new Collection2(
        collectionId, collectionTitle, collationTitle, null);

    // Get Storyline section
    List<ComicSlot> slots = Lists.newArrayList();
    List<StorylineIssue> comicFileStorylineIssues =
        comicFile.getStorylineEntries();
    // A null or empty storyline list leaves slots empty rather than failing.
    if (comicFileStorylineIssues != null && !comicFileStorylineIssues.isEmpty()) {
      for (StorylineIssue storylineIssue : comicFileStorylineIssues) {
        Storyline comicFileStoryline = storylineIssue.getStoryline();
        com.elnovel.cache.model.Storyline slotStoryline =
            new com.elnovel.cache.model.Storyline(
                Integer.parseInt(comicFileStoryline.getIdentifier().getId()),
                comicFileStoryline.getTitle(), comicFileStoryline.getCollationTitle(),
                comicFileStoryline.getStartDate(), comicFileStoryline.getEndDate(),
                comicFileStoryline.getIssueCount(), comicFileStoryline.getDescription(),
                comicFileStoryline.getCoverImage());

        // Each slot pairs the converted storyline with this issue's position inside that
        // storyline.
        slots.add(new ComicSlot(slotStoryline, storylineIssue.getPosition()));
      }
    }

    // Summaries are forwarded before the details are stored, and are skipped entirely when no
    // catalog entry is given.
    if (catalogEntry != null) {
      publishSummaries(catalogEntry);
    }

    // The rating is always sent as 0.
    int rating = 0;

    // Creators.
    List<com.elnovel.cache.model.Creator> creators = new ArrayList<com.elnovel.cache.model.Creator>();
    for (CreatorSection section : issue.getCreatorSections()) {

      for (Creator creator : section.getCreators()) {

        int id = Integer.parseInt(creator.getIdentifier().getId());
        String name = creator.getName().getValue();
        // Every creator is stored with the GENERIC role, whichever section it came from, so
        // section grouping is flattened into one list.
        creators.add(new com.elnovel.cache.model.Creator(id, name, CreatorRole.GENERIC));
      }
    }

    // Genres.
    List<com.elnovel.cache.model.Series2> genres = new ArrayList<com.elnovel.cache.model.Series2>();
    for (Genre2 genre : issue.getGenres()) {
      // Each genre becomes a cache-model Series2 holding only its id and name.
      int id = Integer.parseInt(genre.getIdentifier().getId());
      String name = genre.getName();
      genres.add(new com.elnovel.cache.model.Series2(id, name));
    }

    int id = Integer.parseInt(comicFile.getIdentifier().getId());
    String version = comicFile.getVersion();
    // Optional text fields fall back to "" and missing dates fall back to 0L. For example, an
    // issue with no on-sale date is stored with onSaleDate 0.
    String copyright = (issue.getCopyright() != null) ? issue.getCopyright() : "";
    long onSaleDate = (issue.getOnSaleDate() != null) ? issue.getOnSaleDate().getTime() : 0L;
    long newAddDate = (issue.getReleaseDate() != null) ? issue.getReleaseDate().getTime() : 0L;
    String name = issue.getName();
    String volume = (seriesIssue.getVolume() != null) ? seriesIssue.getVolume() : "";
    String seqName = (seriesIssue.getSequenceName() != null) ? seriesIssue.getSequenceName() : "";
    String ordTitle = (seriesIssue.getOrdinalTitle() != null) ? seriesIssue.getOrdinalTitle() : "";
    // The display title combines the name with volume, sequence name and ordinal title, any of
    // which may be "" after the fallbacks above.
    String title = TitleUtil.buildFullTitle(resources, name, volume, seqName, ordTitle);

    String description = (issue.getDescription() != null) ? issue.getDescription() : "";
    int shipped = issue.getShipped().getValue();
    // The page count is the number of page entries in the book info.
    int pages = bookInfo.getPages().size();
    boolean forcedGuided = bookInfo.getForcedGuided();
    boolean tabletOnly = bookInfo.getProvisionalIpadHd();
    boolean isManga = bookInfo.getManga();
    // These lists are empty and immutable, so ComicDetails gets no transactions, features or
    // scaled covers from this path.
    List<com.elnovel.cache.model.Issue2> txnList = Collections.emptyList();
    List<String> feats = Collections.emptyList();
    List<ScaledCover> covers = Collections.emptyList();

    ComicDetails book = new ComicDetails(
        id, null, collectionId, false, version, copyright,
        publisherId, imprintId, pubName, onSaleDate, newAddDate,
        title, name, seqName, volume, ordTitle,
        description, creators, genres, rating, shipped, pages,
        forcedGuided, tabletOnly, txnList, null,
        feats, "", "", "", covers, 0, 0, 0,
        isManga, slots, comicFile.getIssueInfo().getAttributes());

    // The catalog receives the publisher, the collection, the issue's position in its series and
    // the built details together in one call.
    library.getCatalog().setComicDetails(publisher, collection, position, book);
  }
}
