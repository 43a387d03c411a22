/*
 * Stores comic catalogue data and per-user unlock records in a SQLite database opened through the
 * nested ComicsDatabaseHelper, and reads them back as the app's model objects. Catalogue writes
 * enter through saveComicBundle, which stores the publisher, series, storylines, the comic with
 * its child rows, and its series position in one transaction. unlockComics and the update methods
 * then track each user's state, download date and rating in unlocked_comics. Reads join comics,
 * series, comic_series and unlocked_comics, filter by one or two accounts and by ComicState, and
 * split long ID lists into partitions that are queried separately and re-sorted when more than one
 * partition is used. Usernames are written and compared only in the form returned by encryptValue,
 * and are decrypted only where names are handed back to callers. The helper lists the tables,
 * upgrades older schema versions step by step, and migrates a database file found in the app's
 * comicsdb directory when it is constructed.
 */
package com.elnovel.database.comics;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.cache.model.Asset;
import com.elnovel.cache.model.ComicDetails;
import com.elnovel.cache.model.ComicSlot;
import com.elnovel.cache.model.ComicState;
import com.elnovel.cache.model.Collection2;
import com.elnovel.cache.model.Creator;
import com.elnovel.cache.model.CreatorRole;
import com.elnovel.cache.model.Issue2;
import com.elnovel.cache.model.Publisher2;
import com.elnovel.cache.model.ScaledCover;
import com.elnovel.cache.model.Series2;
import com.elnovel.cache.model.Storyline;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.database.BaseSQLiteOpenHelper;
import com.elnovel.database.DatabaseTable;
import com.elnovel.database.EncryptedDatabase;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.list.SortOrder;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.Logger;
import com.elnovel.util.SqlUtils;
import com.elnovel.util.StringUtil;
import com.elnovel.util.TitleUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data-access class built on EncryptedDatabase. Public methods fetch the readable or writable
 * SQLiteDatabase from the inherited database helper on each call. The private save methods instead
 * receive one SQLiteDatabase as writable, so they run inside the caller's transaction. Cursors are
 * closed before return, except where a cursor is passed on to UnlockedComicTable.readComicIds.
 */
public class ComicsDatabase extends EncryptedDatabase {

    /**
     * Creates a new ComicsDatabase instance and opens the database.
     * @param context The context from which the database will be opened.
     */
    public ComicsDatabase(final Context context) {
        // The helper is built before the superclass receives it. Its constructor may migrate a
        // database file from the comicsdb directory and throws IllegalStateException when that
        // migration fails, so creating a ComicsDatabase can fail with that exception.
        super(context, new ComicsDatabaseHelper(context));
    }

    /**
     * Atomically saves a comic bundle to this database, including series position, storylines, etc.
     * @param publisher The publisher information to be persisted.
     * @param collection The collection to which this comic belongs.
     * @param index The straightup numerical position of this comic in its collection.
     * @param comic The comic to be persisted.
     */
    public void saveComicBundle(final Publisher2 publisher,
                                final Collection2 collection,
                                final int index,
                                final ComicDetails comic) {
        // Every row of the bundle is written through this one handle, so the transaction below
        // covers all the private save methods. Each of them takes the handle as a parameter rather
        // than fetching its own.
        final SQLiteDatabase writable = database.getWritableDatabase();
        writable.beginTransaction();
        try {
            // Publisher and series rows are written first. Both use CONFLICT_REPLACE, so saving a
            // bundle again overwrites their earlier values.
            savePublisher(publisher, writable);
            saveSeries(collection, writable);

            // Storylines are saved before the comic that refers to them.
            for (final ComicSlot cs : comic.getPricingTiers()) {
                // Each pricing tier wraps a Storyline. Saving it here fills the storylines table
                // that saveStorylines later links to through comic_storylines. A null storyline
                // fails the checkNotNull in saveStoryline, and that exception aborts the whole
                // bundle.
                saveStoryline(cs.getItem(), writable);
            }

            // Writes the comics row. Only if that row was stored does it also write the comic's
            // genres, creators, recommendations, storyline links, preview images and scaled
            // covers.
            saveComic(comic, writable);
            // The position uses the collection's identifier and the caller's index, not a value
            // taken from the comic. For example, index 3 in collection 12 gives the comic_series
            // row (comic, 12, 3).
            saveSeriesPosition(collection.getIdentifier(), comic.getIdentifier(), index, writable);
            // Reached only when nothing above threw. Failed inserts inside the helpers return -1
            // and are only logged, so a bundle with some rejected child rows still commits.
            writable.setTransactionSuccessful();
        } finally {
            // Always ends the transaction. If setTransactionSuccessful was skipped because an
            // exception was thrown, every row written since beginTransaction is rolled back.
            writable.endTransaction();
        }
    }

    /**
     * Saves a {@link ComicDetails} to this database, including genres, creators,
     * and all other details.
     */
    private void saveComic(final ComicDetails comic, final SQLiteDatabase writable) {
        // A null comic throws NullPointerException here. Inside saveComicBundle that rolls back
        // the whole bundle.
        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");

        // sort_title is StringUtil.moveArticleToEnd applied to the full title. saveComicSummary
        // derives it the same way, so full and summary rows sort alike.
        final String sortTitle = StringUtil.moveArticleToEnd(comic.getFullTitle());
        final Issue2 banner = comic.getBanner();
        // With no banner, next_comic_id is written as NULL. getComic detects that with isNull and
        // returns a null next comic instead of looking up ID 0.
        final Integer nextComicId = banner != null ? banner.getIdentifier() : null;

        final ContentValues cv = new ContentValues();
        cv.put("comic_id", comic.getIdentifier());
        // Marks the row as a full record. saveComicSummary skips any comic whose row is complete,
        // and getComic refuses to build a ComicDetails from a row that is not complete.
        cv.put("complete", true);
        // series_id is filled from getIssueOrder, and getComic returns it as the seriesId
        // argument. getBookItem and the library queries join comic_series on
        // comic_series.series_id = comics.series_id. A comic is therefore listed there only when
        // this value equals the collection identifier that saveSeriesPosition used.
        cv.put("series_id", comic.getIssueOrder());
        // ContentValues stores the boolean as 1 or 0. Every reader turns the restricted column
        // back into a boolean with getInt(...) == 1, and getComic names that value isFree.
        cv.put("restricted", comic.isFree());
        cv.put("version", comic.getVersion());
        cv.put("copyright", comic.getCopyright());
        // These two columns hold getYear and getEdition. getComic reads them back positionally
        // into the companyId and imprintId constructor arguments, so a change on one side needs
        // the matching change on the other.
        cv.put("company_id", comic.getYear());
        cv.put("imprint_id", comic.getEdition());
        cv.put("publisher_name", comic.getPublisherName());
        cv.put("publish_date", comic.getReleaseDate());
        cv.put("release_date", comic.getLastUpdated());
        cv.put("full_title", comic.getFullTitle());
        cv.put("sort_title", sortTitle);
        cv.put("base_title", comic.getBaseTitle());
        cv.put("extra_title", comic.getExtraTitle());
        cv.put("volume_num", comic.getVolumeNum());
        cv.put("issue_num", comic.getIssueNum());
        cv.put("synopsis", comic.getSynopsis());
        cv.put("price_in_cents", comic.getPrice());
        cv.put("page_count", comic.getPageCount());
        // When a full comic is saved, age_rating holds getSeriesIssueCount, which getComic returns
        // as seriesIssueCount. saveComicSummary writes the summary's page count into the same
        // column, and getComicSummary reads it as pages. What the value means depends on which
        // save path last wrote the row.
        cv.put("age_rating", comic.getSeriesIssueCount());
        // Explicit 1/0 values keep these flags in the form the readers test with getInt(...) == 1.
        cv.put("force_guided", comic.isPreviewable() ? 1 : 0);
        cv.put("hd_format", comic.isRestricted() ? 1 : 0);
        cv.put("thumb_cover_url", comic.getThumbCoverUrl());
        cv.put("medium_cover_url", comic.getMediumCoverUrl());
        // large_cover_url, download_count, rating_count and user_rating are filled from
        // getVariantName, getReadingDirection, getColorMode and getOrientation. getComic passes
        // them back positionally as largeCover, downloadCount, ratingCount and userRating.
        cv.put("large_cover_url", comic.getVariantName());
        cv.put("download_count", comic.getReadingDirection());
        cv.put("rating_count", comic.getColorMode());
        // This user_rating is the comics table's own column. It is separate from
        // unlocked_comics.user_rating, which holds each user's rating and is read by
        // getUserRating.
        cv.put("user_rating", comic.getOrientation());
        cv.put("next_comic_id", nextComicId);
        // sku holds getSeriesId and may be NULL. getComic checks isNull before reading it.
        cv.put("sku", comic.getSeriesId());
        cv.put("manga_format", comic.isRightToLeft() ? 1 : 0);

        // replace is SQLite INSERT OR REPLACE: on a key conflict the old row is removed and this
        // one is inserted. A row written earlier by saveComicSummary is therefore fully replaced,
        // and complete becomes true.
        final long rowId =
            writable.replace("comics", null, cv);

        // On -1 none of the child rows are written, so no genre, creator or cover links point at a
        // comic row that failed to store.
        if (rowId == -1) {
            Logger.logDebug(ComicsDatabase.class.getSimpleName(),
                            String.format("Failed to insert/update the row for comic with ID %d.",
                                          comic.getIdentifier()));
        } else {
            // Genres are stored before the comic_genres links that reference them.
            saveGenres(comic.getGenres(), writable);
            saveComicGenres(comic, writable);
            saveCreators(comic, comic.getCreators(), writable);
            // Each recommended comic is saved as a summary row as well as a link, so
            // getRecommendedComics can join it to comics later.
            saveRecommendations(comic, comic.getPreviews(), writable);
            saveStorylines(comic, comic.getPricingTiers(), writable);
            // The banner is the comic recorded as next_comic_id above. Saving its summary lets
            // getComic resolve it through getComicSummary.
            if (banner != null) {
                saveComicSummary(banner, writable);
            }
            // Preview images and scaled covers use plain insert, and nothing here deletes the
            // comic's earlier rows first.
            savePreviewImages(comic, comic.getPreviewImageUrls(), writable);
            saveScaledCovers(comic, comic.getScaledCovers(), writable);
        }
    }

    /**
     * Saves the list of {@link Creator}s to this database.
     */
    private void saveCreators(final ComicDetails comic,
                              final List<Creator> creators,
                              final SQLiteDatabase writable) {

        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        Preconditions.checkNotNull(
            creators,
            "Cannot add null creator(s) to the comics database.");
        // Each creator row carries its list position, so getCreators can return the creators
        // ordered by list_position.
        for (final Creator creator : creators) {
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comic.getIdentifier());
            cv.put("creator_id", creator.getIdentifier());
            cv.put("full_name", creator.getName());
            cv.put("role_id", creator.getRole().getCode());
            // indexOf finds the first element equal to this creator. For a list [A, B, C] the
            // positions are 0, 1 and 2, while two equal creators both get the first one's index.
            // The list is scanned again for each element.
            cv.put("list_position", creators.indexOf(creator));
            // With CONFLICT_IGNORE, a row that breaks a table constraint returns -1 instead of
            // throwing, and the existing row is kept. The warning below is then logged.
            final long rowId = writable.insertWithOnConflict("comic_creators",
                                                             null,
                                                             cv,
                                                             SQLiteDatabase.CONFLICT_IGNORE);
            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert comic creator ID %d for comic ID %d, "
                            + "creator ID will not be added.",
                        creator.getIdentifier(),
                        comic.getIdentifier()));
            }
        }
    }

    /**
     * Stores the links between a comic and its genres in the database.
     */
    private void saveComicGenres(
        final ComicDetails comic,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        // Each genre becomes one link row. saveComic has already called saveGenres, so the genre
        // rows themselves exist.
        for (final Series2 genre : comic.getGenres()) {
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comic.getIdentifier());
            cv.put("genre_id", genre.getIdentifier());
            // A link rejected by a constraint is ignored and reported as -1, which triggers the
            // warning below.
            final long rowId = writable.insertWithOnConflict("comic_genres",
                                                             null,
                                                             cv,
                                                             SQLiteDatabase.CONFLICT_IGNORE);
            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert genre ID %d for comic ID %d, "
                            + "genre ID will not be added.",
                        genre.getIdentifier(),
                        comic.getIdentifier()));
            }
        }
    }

    /**
     * Stores this list of preview image URLs in the database.
     */
    private void savePreviewImages(final ComicDetails comic,
                                   final List<String> previewImageUrls,
                                   final SQLiteDatabase writable) {
        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        Preconditions.checkNotNull(previewImageUrls,
                        "Cannot add null preview image URLs to the comics database.");
        // Each URL becomes its own row keyed by the comic ID. getPreviewImageUrls reads the rows
        // back without an ORDER BY.
        for (final String previewImageUrl : previewImageUrls) {
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comic.getIdentifier());
            cv.put("image_url", previewImageUrl);
            final long rowId = writable.insert("comic_preview_images", null, cv);
            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to add preview image URL for comic ID %d, "
                        + "URL will not be added.",
                        comic.getIdentifier()));
            }
        }
    }

    /**
     * Stores this list of recommendations in the database.
     */
    private void saveRecommendations(
        final ComicDetails comic,
        final List<Issue2> recommendations,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        Preconditions.checkNotNull(recommendations,
                        "Cannot add null recommendation comic summaries to the comics database.");
        // For each recommendation the link row is written first, then the recommended comic's
        // summary. The summary is written even when the link insert returned -1.
        for (final Issue2 recommendation : recommendations) {
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comic.getIdentifier());
            cv.put("item_id", recommendation.getIdentifier());
            final long rowId = writable.insert("comic_recommended_items", null, cv);
            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert recommendation ID %d for comic ID %d, "
                            + "recommendation ID will not be added.",
                        recommendation.getIdentifier(),
                        comic.getIdentifier()));
            }
            // saveComicSummary leaves a recommended comic alone when its comics row is already
            // complete, so a recommendation never downgrades a comic that was saved in full.
            saveComicSummary(recommendation, writable);
        }
    }

    /**
     * Stores the list of {@link ComicSlot}s representing a comic's storyline in the database.
     */
    private void saveStorylines(
        final ComicDetails comic,
        final List<ComicSlot> slots,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        Preconditions.checkNotNull(slots,
                        "Cannot add null comic storylines to the comics database.");
        // Each slot links this comic to a storyline ID at a position. saveComicBundle stored the
        // storyline rows before saveComic ran.
        for (final ComicSlot slot : slots) {
            final ContentValues cv = new ContentValues();
            final long rowId;
            cv.put("comic_id", comic.getIdentifier());
            cv.put("storyline_id", slot.getItemId());
            cv.put("comic_position", slot.getPosition());
            // With CONFLICT_REPLACE, when a link clashes with an existing row on a constraint, the
            // new position replaces the stored row instead of being dropped.
            rowId = writable.insertWithOnConflict("comic_storylines",
                                                  null,
                                                  cv,
                                                  SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert storyline ID %d for comic ID %d, "
                            + "storyline will not be added.",
                        slot.getItemId(),
                        comic.getIdentifier()));
            }
        }
    }

    /**
     * Stores the list of {@link ScaledCover} images for this {@link ComicDetails} in the database.
     */
    private void saveScaledCovers(
        final ComicDetails comic,
        final List<ScaledCover> scaledCovers,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(comic, "Cannot modify the comics database with a null comic.");
        Preconditions.checkNotNull(scaledCovers,
                        "Cannot add null scaled cover images to the comics database.");
        for (final ScaledCover scaledCover : scaledCovers) {
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comic.getIdentifier());
            cv.put("image_url", scaledCover.getUrl());
            cv.put("fit_width", scaledCover.getWidth());
            cv.put("fit_height", scaledCover.getHeight());
            // The scale method is stored as its integer value. getScaledCovers maps it back with
            // ScaleMethod.fromValue and skips rows whose value has no match.
            cv.put("scale_method", scaledCover.getScaleMethod().getValue());
            final long rowId = writable.insert("comic_scaled_covers", null, cv);

            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert scaled cover image for comic ID %d, "
                            + "cover image will not be added.",
                        comic.getIdentifier()));
            }
        }
    }

    /**
     * Stores the basic metadata for a comic, unless a complete record of the comic is
     * already saved in the database.
     */
    private void saveComicSummary(final Issue2 comicSummary, final SQLiteDatabase writable) {
        Preconditions.checkNotNull(comicSummary,
                        "Cannot add a null comic summary to the comics database.");
        final int comicId = comicSummary.getIdentifier();

        // Only save the summary if we don't have a complete version of the record.
        if (!isComicComplete(comicId)) {
            // Uses the same moveArticleToEnd derivation as saveComic, so full and summary rows
            // sort the same way.
            final String sortTitle = StringUtil.moveArticleToEnd(comicSummary.getFullTitle());
            final ContentValues cv = new ContentValues();
            cv.put("comic_id", comicId);
            // complete is false, so a later saveComic replaces this row. Until then getComic
            // returns null for this comic.
            cv.put("complete", false);
            // restricted holds isPreview here. Readers of the column treat 1 as the isFree flag.
            cv.put("restricted", comicSummary.isPreview());
            cv.put("release_date", comicSummary.getTimestamp());
            cv.put("full_title", comicSummary.getFullTitle());
            cv.put("sort_title", sortTitle);
            cv.put("base_title", comicSummary.getBaseTitle());
            cv.put("extra_title", comicSummary.getExtraTitle());
            cv.put("volume_num", comicSummary.getVolumeNumber());
            cv.put("issue_num", comicSummary.getIssueNumber());
            // age_rating receives the page count here, which getComicSummary reads back as pages.
            cv.put("age_rating", comicSummary.getPageCount());
            // force_guided and hd_format come from the summary's isRestricted and isDigital. The
            // summary readers return them as the guided and HD flags.
            cv.put("force_guided", comicSummary.isRestricted() ? 1 : 0);
            cv.put("hd_format", comicSummary.isDigital() ? 1 : 0);
            cv.put("synopsis", comicSummary.getSynopsis());
            cv.put("price_in_cents", comicSummary.getPrice());
            // thumb_cover_url gets getNotes and user_rating gets getSortOrder. getComicSummary and
            // getRecommendedComics read them back as the cover and sortOrder arguments of Issue2.
            cv.put("thumb_cover_url", comicSummary.getNotes());
            cv.put("user_rating", comicSummary.getSortOrder());

            // This replace runs only for rows that are missing or incomplete, so it can overwrite
            // an older summary but never a full record.
            final long rowId = writable.replace("comics", null, cv);

            if (rowId == -1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert comic summary with ID %d, summary will not be added.",
                        comicSummary.getIdentifier()));
            }
        }
    }

    /**
     * Saves this list of {@link Series2} representing Genres in the database.
     */
    private void saveGenres(
        final List<Series2> genres,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(genres, "Cannot add null genre(s) to the comics database.");
        for (final Series2 genre : genres) {
            final ContentValues cv = new ContentValues();
            cv.put("genre_id", genre.getIdentifier());
            cv.put("name", genre.getName());
            // CONFLICT_IGNORE leaves an existing genre's stored name unchanged and returns -1 for
            // it.
            final long rowId = writable.insertWithOnConflict("genres",
                                                             null,
                                                             cv,
                                                             SQLiteDatabase.CONFLICT_IGNORE);
            // A -1 from the ignoring insert is normal when the genre already exists, so hasGenre
            // tells that case apart from a real failure. For example, storing genre 7 a second
            // time returns -1, hasGenre finds genre 7, and nothing is logged. Only a row still
            // missing after the insert is logged.
            if (rowId == -1 && !hasGenre(genre)) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Failed to insert genre, existing row not found, "
                            + "genre not added. [id: %d, name: %s]",
                        genre.getIdentifier(),
                        genre.getName()));
            }
        }
    }

    /**
     * Inserts a row into the table that connects a comic to a series position.
     */
    private void saveSeriesPosition(
        final int seriesId,
        final int comicId,
        final int issuePosition,
        final SQLiteDatabase writable) {

        // Explicitly wipe out old rows to avoid duplicates
        writable.delete(
            "comic_series",
            "comic_id=? AND series_id=?",
            new String[] {
                Integer.toString(comicId),
                Integer.toString(seriesId) });

        // After the delete, this insert writes the single current position for the comic and
        // series pair. Saving position 2 and later position 5 leaves only position 5.
        final ContentValues cv = new ContentValues();
        cv.put("comic_id", comicId);
        cv.put("series_id", seriesId);
        cv.put("comic_position", issuePosition);
        final long rowId = writable.insert("comic_series", null, cv);
        if (rowId == -1) {
            Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                            "Failed to insert issue position %d for comic ID %d and "
                                    + "series ID %d, position will not be added.",
                            issuePosition,
                            comicId,
                            seriesId));
        }
    }

    /**
     * Saves a {@link Publisher2} in the database.
     */
    private void savePublisher(
        final Publisher2 publisher,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(publisher, "Cannot add null publisher(s) to the comics database.");
        final ContentValues cv = new ContentValues();
        // company_id and imprint_id come from getIdentifier and getCompanyIndex. icon_url and
        // site_url hold getLegacyName and getLegacyCode.
        cv.put("company_id", publisher.getIdentifier());
        cv.put("imprint_id", publisher.getCompanyIndex());
        cv.put("company_name", publisher.getName());
        cv.put("icon_url", publisher.getLegacyName());
        cv.put("site_url", publisher.getLegacyCode());
        // Replace keeps one row per publisher key, holding the values from the most recent bundle.
        final long rowId = writable.insertWithOnConflict("publishers",
                                                         null,
                                                         cv,
                                                         SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Failed to insert publisher with ID %d, publisher will not be added.",
                    publisher.getIdentifier()));
        }
    }

    /**
     * Saves a {@link Collection2} to the database.
     */
    private void saveSeries(
        final Collection2 series,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(series, "Cannot add null series to the comics database.");
        final ContentValues cv = new ContentValues();
        cv.put("series_id", series.getIdentifier());
        cv.put("title", series.getTitle());
        // sort_title comes from getCollationTitle. The library queries order series by it,
        // ignoring case through COLLATE NOCASE. The series summary readers take its first
        // character as the section letter, so they expect a non-empty value.
        cv.put("sort_title", series.getCollationTitle());
        final long rowId =
            writable.insertWithOnConflict(
                "series", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Failed to insert series with ID %d, series will not be added.",
                    series.getIdentifier()));
        }
    }

    /**
     * Stores or overwrites one storyline's descriptive row. saveComicBundle calls it for each
     * pricing tier before the comic's links to storylines are written. getStoryline reads the same
     * six columns back by storyline_id.
     */
    private void saveStoryline(
        final Storyline storyline,
        final SQLiteDatabase writable) {

        Preconditions.checkNotNull(storyline, "Cannot add null storyline to the comics database.");
        final ContentValues cv = new ContentValues();
        cv.put("storyline_id", storyline.getIdentifier());
        cv.put("title", storyline.getTitle());
        cv.put("sort_title", storyline.getSortTitle());
        cv.put("volume_number", storyline.getVolumeNumber());
        cv.put("volume_title", storyline.getVolumeTitle());
        cv.put("total_comics", storyline.getTotalComics());
        cv.put("synopsis", storyline.getSynopsis());
        // CONFLICT_REPLACE lets a storyline shared by several comics be rewritten by each bundle,
        // keeping the latest values.
        final long rowId =
            writable.insertWithOnConflict(
                "storylines", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Failed to insert storyline with ID %d, storyline will not be added.",
                    storyline.getIdentifier()));
        }
    }

    /**
     * Inserts a comic into the unlocked comics table for the given username.
     */
    private boolean insertUnlockedComic(final int comicId, final String username) {
        // A newly unlocked comic starts in AVAILABLE_FOR_DOWNLOAD.
        final int comicState = ComicState.AVAILABLE_FOR_DOWNLOAD.getValue();
        final ContentValues cv = new ContentValues();
        // The username is stored encrypted. Every lookup in this class encrypts the name it is
        // given and compares it with this column, so a match needs encryptValue to return the same
        // text for the same name.
        cv.put("username", encryptValue(database, username));
        cv.put("comic_id", comicId);
        cv.put("comic_state", comicState);

        // CONFLICT_IGNORE leaves an existing row for this comic and user untouched, so its state,
        // dates and rating are not reset.
        final long rowId = database.getWritableDatabase().insertWithOnConflict(
            "unlocked_comics",
            null,
            cv,
            SQLiteDatabase.CONFLICT_IGNORE);

        // An ignored insert returns -1 even though the row exists, so isUnlockedComic is checked
        // to count an existing row as success. false means the insert failed and no row exists.
        final boolean success =  (rowId != -1 || isUnlockedComic(comicId, username));

        if (!success) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Failed to insert unlocked comic for comic ID %d and username %s, "
                        + "comic will not be added.",
                    comicId,
                    username));
        }
        return success;
    }

    /**
     * Adds comics that have been unlocked to this database for the provided username.
     * @param username The username for which this comic was unlocked.
     * @param comicIds The list of comic IDs which have been unlocked for the username.
     * @throws IllegalArgumentException If the username is empty.
     * @return True if at least one comic was unlocked.
     */
    public boolean unlockComics(final String username, final List<Integer> comicIds) {
        // An empty or null username throws IllegalArgumentException before anything is written. A
        // null list throws NullPointerException.
        Preconditions.checkArgument(
                !TextUtils.isEmpty(username),
                "Cannot add unlocked comics with an empty username.");
        Preconditions.checkNotNull(
                comicIds,
                "Cannot add unlocked comics with null comic IDs.");
        boolean success = false;
        // Each ID is handled separately with no surrounding transaction, so a failure part way
        // through leaves the earlier comics unlocked.
        for (final int comicId : comicIds) {
            // The || short-circuits: setComicAvailableForDownload runs only when
            // insertUnlockedComic returned false.
            final boolean unlocked = insertUnlockedComic(comicId, username)
                    || setComicAvailableForDownload(comicId, username);
            // The result becomes true as soon as any one comic succeeds. For IDs [4, 9], where 4
            // fails and 9 succeeds, the method returns true. An empty list returns false.
            success = success || unlocked;
        }
        return success;
    }

    /**
     * Checks whether a genre with the same ID already exists in the database.
     */
    private boolean hasGenre(final Series2 genre) {
        Preconditions.checkNotNull(genre, "Cannot add null genre(s) to the comics database.");
        final SQLiteDatabase readable = database.getReadableDatabase();
        Cursor c = null;
        boolean result = false;
        try {
            final String[] columns = null;
            final String selection = "genre_id=?";
            final String[] selectionArgs = new String[] {
                Integer.toString(genre.getIdentifier())
            };
            // Any row with this genre_id counts. No column is read; only the cursor's row count
            // matters.
            c = readable.query(
                    "genres",
                    columns,
                    selection,
                    selectionArgs,
                    null, null, null);
            result = (c.getCount() > 0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns whether an unlocked comic row exists for the given comic ID and username.
     */
    private boolean isUnlockedComic(final int comicId, final String username) {
        SQLiteDatabase readable = database.getReadableDatabase();
        Cursor c = null;
        boolean result = false;
        try {
            final String[] columns = null;
            final String selection = "comic_id=? AND username=?";
            // The username is encrypted before matching because the column holds only encrypted
            // names.
            final String[] selectionArgs = {
                    Integer.toString(comicId),
                    encryptValue(database, username)};
            c = readable.query(
                    "unlocked_comics",
                    columns,
                    selection,
                    selectionArgs,
                    null, null, null);
            result = (c.getCount() > 0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Retrieves the comic IDs that match the given state name for the given account credentials.
     * @param targetState The state with which to filter the results.
     * @param account The {@link Account} with which to filter the results.
     * @param account2 The {@link Account2} with which to filter the results.
     * @return An ordered list of comic IDs with the specified state for the given user,
     * sorted by download date (descending).
     */
    public List<String> getComicIdsByState(
        final ComicState targetState,
        final Account account,
        final Account2 account2) {

        // When both accounts are null the result stays empty and no query runs.
        List<String> result = Lists.newArrayList();
        if (account != null || account2 != null) {
            final StringBuilder sql = new StringBuilder();
            // The parentheses matter because AND binds tighter than OR in SQL. Without them the
            // comic_state test would apply only to the second username.
            if (account != null && account2 != null) {
                sql.append("(");
            }
            if (account != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(" OR ");
            }
            if (account2 != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(")");
            }
            // With both accounts this is "(username = ? OR username = ?)". With one account it is
            // "username = ?".
            final String accountSelection = sql.toString();
            // The builder is cleared and reused for the full WHERE clause, built around the saved
            // account selection.
            sql.setLength(0);
            // With both accounts the statement becomes SELECT comic_id FROM unlocked_comics WHERE
            // (username = ? OR username = ?) AND comic_state = ? ORDER BY download_date DESC.
            sql.append(" WHERE ")
                .append(accountSelection)
                .append(" AND comic_state = ?  ORDER BY download_date DESC");
            // Arguments are added in the same order as their placeholders: the usernames first,
            // then the state value.
            final List<String> selectionArgs = Lists.newArrayList();
            if (account != null) {
                selectionArgs.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                selectionArgs.add(encryptValue(database, account2.getUsername()));
            }
            selectionArgs.add(Integer.toString(targetState.getValue()));
            final Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT comic_id FROM unlocked_comics" + sql.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
            // The cursor is passed to readComicIds together with the list, and the list it returns
            // becomes the result.
            result = UnlockedComicTable.readComicIds(cursor, result);
        }
        return result;
    }

    /**
     * Retrieves the comic IDs for a series that match the given state in a particular series for
     * the given account credentials.
     * @param seriesId The series ID with which to filter the results.
     * @param targetState The state with which to filter the results.
     * @param account The {@link Account} with which to filter the results.
     * @param account2 The {@link Account2} with which to filter the results.
     * @return An ordered list of comic IDs in the specified series that have the specified state
     * for the given user, sorted by position within the series (ascending).
     */
    public List<String> getComicIdsInSeries(
        final String seriesId,
        final ComicState targetState,
        final Account account,
        final Account2 account2) {

        List<String> result = Lists.newArrayList();
        // An empty seriesId, or two null accounts, returns an empty list without querying.
        if (!TextUtils.isEmpty(seriesId)
                && (account != null || account2 != null)) {
            final StringBuilder sql = new StringBuilder();
            if (account != null && account2 != null) {
                sql.append("(");
            }
            if (account != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(" OR ");
            }
            if (account2 != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(")");
            }
            final String accountSelection = sql.toString();
            // Arguments follow placeholder order: the usernames, then the state, then the series
            // ID. This matches the " AND comic_state = ? AND series_id = ?" tail appended below.
            final List<String> selectionArgs = Lists.newArrayList();
            if (account != null) {
                selectionArgs.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                selectionArgs.add(encryptValue(database, account2.getUsername()));
            }
            selectionArgs.add(Integer.toString(targetState.getValue()));
            selectionArgs.add(seriesId);

            sql.setLength(0);
            sql.append(" WHERE ")
                .append(accountSelection)
                .append(" AND comic_state = ? AND series_id = ?");

            // Joining comic_series keeps only unlocked comics placed in this series. Rows come
            // back in position order, so comics at positions 3, 1 and 2 are returned as 1, 2, 3.
            final Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT unlocked.comic_id FROM unlocked_comics unlocked INNER JOIN comic_series"
                    + " comicseries ON unlocked.comic_id = comicseries.comic_id"
                    + sql.toString()
                    + " ORDER BY comic_position ASC",
                selectionArgs.toArray(new String[selectionArgs.size()]));
            result = UnlockedComicTable.readComicIds(cursor, result);
        }
        return result;
    }

    /**
     * Returns the series that contain at least one {@link ComicState#DOWNLOADED downloaded}
     * comic for the given account credentials.
     * @param account The {@link Account} with which to filter the results.
     * @param account2 The {@link Account2} with which to filter the results.
     * @return A list of series IDs that contain at least one downloaded comic
     * for the given user.
     */
    public List<String> getSeriesIdsForAccount(
        final Account account,
        final Account2 account2) {

        List<String> result = Lists.newArrayList();
        if (account != null || account2 != null) {
            final StringBuilder sql = new StringBuilder();
            if (account != null && account2 != null) {
                sql.append("(");
            }
            if (account != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(" OR ");
            }
            if (account2 != null) {
                sql.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                sql.append(")");
            }
            final List<String> selectionArgs = Lists.newArrayList();
            if (account != null) {
                selectionArgs.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                selectionArgs.add(encryptValue(database, account2.getUsername()));
            }
            // Unlike the sibling queries, no WHERE is added here, because the SELECT string below
            // already ends in WHERE. The state test is appended directly after the account
            // selection.
            sql.append(" AND ")
                .append("comic_state")
                .append(" =?");
            // Only DOWNLOADED rows count toward a series.
            selectionArgs.add(Integer.toString(ComicState.DOWNLOADED.getValue()));
            // There is no DISTINCT, so a series appears once per matching row. Two downloaded
            // comics in series 5 give ["5", "5"].
            Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT series_id FROM unlocked_comics unlocked INNER JOIN comic_series"
                    + " comic_series ON unlocked.comic_id = comic_series.comic_id WHERE "
                    + sql.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
            try {
                final int colId = cursor.getColumnIndexOrThrow("series_id");
                while (cursor.moveToNext()) {
                    result.add(Integer.toString(cursor.getInt(colId)));
                }
            } catch (SQLiteException e) {
                // A read error is logged, and the IDs collected up to that point are returned.
                Logger.logInfoWithError(
                        ComicsDatabase.class.getSimpleName(),
                        "Failed to parse series IDs for account credentials.",
                        e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gets a {@link BookItem} with the details for a particular comic
     * @param comicId The comicId for which to fetch the details
     * @param resources The {@link Resources} needed to properly build the full title
     * @return A {@link BookItem} with the details, or <code>null</code> if we have none.
     */
    public BookItem getBookItem(
            final String comicId,
            final Resources resources) {
        BookItem result = null;
        // A null or empty comicId returns null without querying.
        if (!TextUtils.isEmpty(comicId)) {
            final SQLiteDatabase writable = database.getReadableDatabase();
            // The comic is joined to its series and to the comic_series row whose series_id equals
            // comics.series_id. A comic with no matching series or position row therefore gives
            // null. When several rows match, only the first in the ORDER BY is used.
            Cursor c = writable.rawQuery(
                    "SELECT * FROM comics comics INNER JOIN series series ON "
                    + "comics.series_id = series.series_id"
                    + " INNER JOIN comic_series comic_series ON "
                    + "comic_series.comic_id = comics.comic_id"
                    + " AND "
                    + "comic_series.series_id = comics.series_id"
                    + " WHERE "
                    + "comics.comic_id" +
                    " = ? ORDER BY "
                    + "series.sort_title COLLATE NOCASE ASC, "
                    + "comic_series." + SqlUtils.sortClause(
                            "comic_position",
                            SortOrder.ASCENDING),
                    new String[] { comicId });
            try {
                final int colComicBaseTitle = c.getColumnIndexOrThrow("base_title");
                final int colComicVolumeNum = c.getColumnIndexOrThrow("volume_num");
                final int colComicExtraTitle = c.getColumnIndexOrThrow("extra_title");
                final int colComicIssueNum = c.getColumnIndexOrThrow("issue_num");
                if (c.moveToNext()) {
                    final String comicBaseTitle = c.getString(colComicBaseTitle);
                    final String comicVolumeNum = c.getString(colComicVolumeNum);
                    final String comicExtraTitle = c.getString(colComicExtraTitle);
                    final String comicIssueNum = c.getString(colComicIssueNum);
                    // The title is assembled by TitleUtil from the base title, volume, extra title
                    // and issue number. The remaining BookItem arguments are fixed at null, 0 and
                    // false.
                    result = new BookItem(
                            TitleUtil.buildFullTitle(
                                    resources,
                                    comicBaseTitle,
                                    comicVolumeNum,
                                    comicExtraTitle,
                                    comicIssueNum),
                            null,
                            comicId,
                            0,
                            false);
                }
            } catch (SQLiteException e) {
                Logger.logInfoWithError(
                        ComicsDatabase.class.getSimpleName(),
                        "Failed to parse library issue summaries, returning empty list.",
                        e);
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns library issue summaries of the given downloaded comics for the given
     * account credentials.
     */
    public List<IssueSummary> getIssueSummaries(
            final List<String> comicIds,
            final Account account,
            final Account2 account2,
            final SortOrder sortOrder,
            final String alphaPrefix,
            final String titleFilter) {

        List<IssueSummary> result = Lists.newArrayList();
        // No account gives an empty list without querying.
        if (account != null || account2 != null) {
            final StringBuilder accountSelection = new StringBuilder();
            if (account != null && account2 != null) {
                accountSelection.append("(");
            }
            if (account != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(" OR ");
            }
            if (account2 != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(")");
            }

            final List<String> args = Lists.newArrayList();
            if (account != null) {
                args.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                args.add(encryptValue(database, account2.getUsername()));
            }

            // The state column is qualified with the unlocked alias because the statement joins
            // four tables.
            accountSelection.append(" AND ")
                    .append("unlocked.")
                    .append("comic_state")
                    .append(" = ? ");
            args.add(Integer.toString(ComicState.DOWNLOADED.getValue()));

            // "#" selects titles that start with a digit: ten LIKE tests, one per digit, are ORed
            // together in one parenthesised group.
            if ("#".equals(alphaPrefix)) {
                accountSelection.append(" AND (")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?)");

                // Each pattern, "0%" through "9%", fills one of the ten placeholders appended
                // above, in the same order.
                args.add("0%");
                args.add("1%");
                args.add("2%");
                args.add("3%");
                args.add("4%");
                args.add("5%");
                args.add("6%");
                args.add("7%");
                args.add("8%");
                args.add("9%");
            } else if (!TextUtils.isEmpty(alphaPrefix)) {
                // Any other non-empty prefix is a starts-with match. Prefix "B" binds "B%", and
                // SQLite's LIKE ignores case for ASCII letters by default, so a title starting
                // "batman" also matches.
                accountSelection.append(" AND ")
                        .append("full_title")
                        .append(" LIKE ? ");
                args.add(alphaPrefix + "%");
            }
            // The title filter is a contains match: "man" is bound as "%man%".
            if (!TextUtils.isEmpty(titleFilter)) {
                accountSelection.append(" AND ")
                        .append("full_title")
                        .append(" LIKE ? ");
                args.add("%" + titleFilter + "%");
            }

            final SQLiteDatabase writable = database.getReadableDatabase();

            // SqlUtils.partition splits the IDs, and one query runs per partition; each
            // partition's rows are appended to result.
            final List<List<String>> partitionedIssuesIds = SqlUtils.partition(comicIds);
            for (final List<String> partition : partitionedIssuesIds) {
                // A fresh copy of the shared arguments is made for each partition. The partition's
                // IDs then follow the filter arguments without IDs from earlier partitions piling
                // up.
                final List<String> selectionArgs = Lists.newArrayList(args);
                selectionArgs.addAll(partition);
                // One placeholder per ID in this partition, so the IN list is bound rather than
                // concatenated.
                final String placeholders = SqlUtils.placeholders(partition.size());
                // Rows are ordered by series sort title ignoring case, then by position within the
                // series in the requested direction. That order holds only within one partition.
                final StringBuilder sql = new StringBuilder()
                        .append("SELECT * FROM comics comics")
                        .append(" INNER JOIN unlocked_comics unlocked")
                        .append(" ON comics.comic_id = unlocked.comic_id")
                        .append(" INNER JOIN series series")
                        .append(" ON comics.series_id = series.series_id")
                        .append(" INNER JOIN comic_series comic_series")
                        .append(" ON comic_series.comic_id = comics.comic_id")
                        .append(" AND comic_series.series_id = comics.series_id")
                        .append(" WHERE ")
                        .append(accountSelection.toString())
                        .append(" AND ")
                        .append("comics.comic_id").append(
                                " IN (" + placeholders + ")")
                        .append(" ORDER BY ")
                        .append("series.sort_title")
                        .append(" COLLATE NOCASE ASC, ")
                        .append("comic_series.").append(
                                SqlUtils.sortClause(
                                        "comic_position",
                                        sortOrder));

                final Cursor cursor = writable.rawQuery(
                        sql.toString(),
                        selectionArgs.toArray(new String[selectionArgs.size()]));
                try {
                    // A parse failure in one partition is logged, and the loop goes on to the next
                    // partition.
                    result.addAll(readIssueSummaries(cursor));
                } catch (SQLiteException e) {
                    Logger.logInfoWithError(
                            ComicsDatabase.class.getSimpleName(),
                            "Failed to parse library issue summaries, returning empty list.",
                            e);
                } finally {
                    cursor.close();
                }
            }

            // Partitioning the list of comic ids means we need to sort the results
            // when there is more than one partition
            if (partitionedIssuesIds.size() > 1) {
                // Collections.sort uses IssueSummary's own compareTo rather than the SQL ORDER BY.
                // Any sortOrder other than ASCENDING gets the reverse order. A single partition
                // keeps the SQL order unchanged.
                if (sortOrder == SortOrder.ASCENDING) {
                    Collections.sort(result);
                } else {
                    Collections.sort(result, Collections.<IssueSummary>reverseOrder());
                }
            }
        }

        return result;
    }

    /**
     * Returns the My Books items of the given downloaded comics for the given
     * account credentials.
     */
    public List<SortKeyedItem> getMyBooksItems(
        final List<String> comicIds,
        final Account account,
        final Account2 account2,
        final SortOrder sortOrder,
        final String alphaPrefix,
        final String titleFilter) {

        // Uses the same account, state, prefix and title selection as getIssueSummaries. Each row
        // becomes a SortKeyedItem holding the comic ID, full title and a one-character section
        // key.
        List<SortKeyedItem> result = Lists.newArrayList();
        if (account != null || account2 != null) {
            final StringBuilder accountSelection = new StringBuilder();
            if (account != null && account2 != null) {
                accountSelection.append("(");
            }
            if (account != null) {
                accountSelection.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(" OR ");
            }
            if (account2 != null) {
                accountSelection.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(")");
            }

            final List<String> args = Lists.newArrayList();
            if (account != null) {
                args.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                args.add(encryptValue(database, account2.getUsername()));
            }

            accountSelection.append(" AND ")
                    .append("unlocked.")
                    .append("comic_state")
                    .append(" = ?");
            args.add(Integer.toString(ComicState.DOWNLOADED.getValue()));

            // Nesting the "#" test inside the non-empty check gives the same filter as
            // getIssueSummaries.
            if (!TextUtils.isEmpty(alphaPrefix)) {
                if ("#".equals(alphaPrefix)) {
                    accountSelection.append(" AND (")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("full_title")
                        .append(" LIKE ?)");
                    args.add("0%");
                    args.add("1%");
                    args.add("2%");
                    args.add("3%");
                    args.add("4%");
                    args.add("5%");
                    args.add("6%");
                    args.add("7%");
                    args.add("8%");
                    args.add("9%");
                } else {
                    accountSelection.append(" AND ")
                        .append("full_title")
                        .append(" LIKE ?");
                    args.add(alphaPrefix + "%");
                }
            }
            if (!TextUtils.isEmpty(titleFilter)) {
                accountSelection.append(" AND ")
                    .append("full_title")
                    .append(" LIKE ?");
                args.add("%" + titleFilter + "%");
            }

            final SQLiteDatabase writable = database.getReadableDatabase();

            final List<List<String>> partitions = SqlUtils.partition(comicIds);
            for (final List<String> partition : partitions) {
                final List<String> selectionArgs = Lists.newArrayList(args);
                selectionArgs.addAll(partition);
                final String placeholders = SqlUtils.placeholders(partition.size());
                final StringBuilder sql = new StringBuilder()
                    .append("SELECT * FROM comics comics")
                    .append(" INNER JOIN unlocked_comics unlocked")
                    .append(" ON comics.comic_id = unlocked.comic_id")
                    .append(" INNER JOIN series series")
                    .append(" ON comics.series_id = series.series_id")
                    .append(" INNER JOIN comic_series comic_series")
                    .append(" ON comic_series.comic_id = comics.comic_id")
                    .append(" AND comic_series.series_id = comics.series_id")
                    .append(" WHERE ")
                    .append(accountSelection.toString())
                    .append(" AND ")
                    .append("comics.comic_id").append(" IN (" + placeholders + ")")
                    .append(" ORDER BY ")
                    .append("series.sort_title").append(" COLLATE NOCASE ASC, ")
                    .append("comic_series.").append(SqlUtils.sortClause(
                        "comic_position",
                        sortOrder));

                final Cursor cursor = writable.rawQuery(
                    sql.toString(),
                    selectionArgs.toArray(new String[selectionArgs.size()]));
                try {
                    // The ON clauses make comic_id equal in every joined table, so whichever
                    // same-named column the name resolves to holds the same value.
                    int colId = cursor.getColumnIndexOrThrow("comic_id");
                    int colTitle = cursor.getColumnIndexOrThrow("full_title");
                    int colSort = cursor.getColumnIndexOrThrow("sort_title");
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(colId);
                        String title = cursor.getString(colTitle);
                        String sort = cursor.getString(colSort);
                        // The section key is the first character of sort_title, so each row needs
                        // a non-null, non-empty sort_title. -1 is passed as the last SortKeyedItem
                        // argument.
                        result.add(new SortKeyedItem(id, title, sort.substring(0, 1), -1));
                    }
                } catch (SQLiteException e) {
                    Logger.logInfoWithError(
                        ComicsDatabase.class.getSimpleName(),
                        "Failed to parse library issue summaries, returning empty list.",
                        e);
                } finally {
                    cursor.close();
                }
            }

            // Partitioning the list of comic ids means we need to sort the results
            // when there is more than one partition
            if (partitions.size() > 1) {
                // As in getIssueSummaries, only results merged from several partitions are
                // re-sorted, using SortKeyedItem's natural ordering or its reverse.
                if (sortOrder == SortOrder.ASCENDING) {
                    Collections.sort(result);
                } else {
                    Collections.sort(result, Collections.<SortKeyedItem>reverseOrder());
                }
            }
        }

        return result;
    }

    /**
     * Returns summaries of the given series that contain downloaded comics for the given
     * account credentials.
     */
    public List<PurchasedSeriesSummary> getPurchasedSeriesSummaries(
            final List<String> seriesIds,
            final Account account,
            final Account2 account2,
            final SortOrder sortOrder,
            final String titleFilter) {

        List<PurchasedSeriesSummary> result = Lists.newArrayList();
        if (account != null || account2 != null) {
            final StringBuilder accountSelection = new StringBuilder();
            if (account != null && account2 != null) {
                accountSelection.append("(");
            }
            if (account != null) {
                accountSelection.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(" OR ");
            }
            if (account2 != null) {
                accountSelection.append("username")
                    .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(")");
            }

            final List<String> args = Lists.newArrayList();
            if (account != null) {
                args.add(encryptValue(database, account.getUsername()));
            }
            if (account2 != null) {
                args.add(encryptValue(database, account2.getUsername()));
            }

            accountSelection.append(" AND ")
                    .append("unlocked.")
                    .append("comic_state")
                    .append(" = ?");
            args.add(Integer.toString(ComicState.DOWNLOADED.getValue()));

            // The title filter matches either the series title or the series sort title, so the
            // same pattern is bound twice below.
            if (!TextUtils.isEmpty(titleFilter)) {
                accountSelection.append(" AND (")
                        .append("series.").append("title")
                        .append(" LIKE ?")
                        .append(" OR ")
                        .append("series.").append("sort_title")
                        .append(" LIKE ?)");
                args.add("%" + titleFilter + "%");
                args.add("%" + titleFilter + "%");
            }

            final SQLiteDatabase writable = database.getReadableDatabase();

            final List<List<String>> partitionedSeriesIds = SqlUtils.partition(seriesIds);
            for (final List<String> partition : partitionedSeriesIds) {
                final List<String> selectionArgs = Lists.newArrayList(args);
                selectionArgs.addAll(partition);
                final String placeholders = SqlUtils.placeholders(partition.size());
                // DISTINCT on the three series columns collapses a series' many unlocked comics
                // into one row.
                final StringBuilder sql = new StringBuilder()
                        .append("SELECT DISTINCT series.series_id, series.title, series.sort_title ")
                        .append(" FROM comic_series cs")
                        .append(" INNER JOIN unlocked_comics unlocked")
                        .append(" ON unlocked.comic_id = cs.comic_id")
                        .append(" INNER JOIN series series")
                        .append(" ON series.series_id = cs.series_id")
                        .append(" WHERE ")
                        .append(accountSelection.toString())
                        .append(" AND ")
                        .append("cs.series_id").append(
                                " IN (" + placeholders + ")")
                        .append(" ORDER BY ")
                        .append("cs.").append(
                                SqlUtils.sortClause(
                                        "comic_position",
                                        sortOrder))
                                .append(", ")
                        .append("series.").append(
                                SqlUtils.sortClauseWithCollate(
                                        "sort_title",
                                        sortOrder,
                                        true));

                final Cursor cursor = writable.rawQuery(
                        sql.toString(),
                        selectionArgs.toArray(new String[selectionArgs.size()]));
                try {
                    final int seriesIdIndex =
                            cursor.getColumnIndexOrThrow("series_id");
                    int titleIndex = cursor.getColumnIndexOrThrow("title");
                    int sortTitleIndex = cursor.getColumnIndexOrThrow("sort_title");

                    while (cursor.moveToNext()) {
                        String seriesId = Integer.toString(cursor.getInt(seriesIdIndex));
                        String seriesTitle = cursor.getString(titleIndex);
                        String seriesSortTitle = cursor.getString(sortTitleIndex);
                        // One more query runs per series row to collect that series' downloaded
                        // comic IDs for the same accounts, in position order. The list's size
                        // becomes the count passed to the summary.
                        List<String> comicIds = getComicIdsInSeries(
                                seriesId, ComicState.DOWNLOADED, account, account2);

                        // The section letter is the first character of the series sort title.
                        // Fields not stored here are passed as null or 0.
                        result.add(new PurchasedSeriesSummary(
                                seriesId,
                                seriesTitle,
                                null,
                                null,
                                seriesSortTitle.substring(0, 1),
                                comicIds.size(),
                                null,
                                comicIds,
                                0));
                    }
                } catch (SQLiteException e) {
                    Logger.logInfoWithError(
                            ComicsDatabase.class.getSimpleName(),
                            "Failed to parse library series summaries, returning empty list.",
                            e);
                } finally {
                    cursor.close();
                }
            }

            // Partitioning the list of series ids means we need to sort the results
            // when there is more than one partition
            if (partitionedSeriesIds.size() > 1) {
                // Multiple partitions are merged and re-sorted by PurchasedSeriesSummary's natural
                // ordering, reversed for any order other than ASCENDING.
                if (sortOrder == SortOrder.ASCENDING) {
                    Collections.sort(result);
                } else {
                    Collections.sort(result, Collections.<PurchasedSeriesSummary>reverseOrder());
                }
            }
        }

        return result;
    }

    /**
     * Returns the series metadata saved for the given series IDs.
     */
    public List<SeriesSummary> getSeriesSummaries(final List<String> seriesIds) {
        // This lookup does not filter by account or comic state.
        final List<SeriesSummary> result = Lists.newArrayList();
        final SQLiteDatabase writable = database.getReadableDatabase();
        final List<List<String>> partitions = SqlUtils.partition(seriesIds);
        for (final List<String> partition : partitions) {
            final String placeholders = SqlUtils.placeholders(partition.size());
            final String[] selectionArgs = partition.toArray(new String[partition.size()]);
            // The inner join with comic_series returns only series that have at least one position
            // row, each once because of DISTINCT. No ORDER BY is applied.
            final StringBuilder sql = new StringBuilder()
                    .append("SELECT DISTINCT series.series_id, series.title, series.sort_title")
                    .append(" FROM comic_series cs")
                    .append(" INNER JOIN series series")
                    .append(" ON series.series_id = cs.series_id")
                    .append(" WHERE series.series_id")
                    .append(" IN (").append(placeholders).append(")");
            final Cursor cursor = writable.rawQuery(sql.toString(), selectionArgs);
            try {
                final int seriesIdIndex = cursor.getColumnIndexOrThrow("series_id");
                final int titleIndex = cursor.getColumnIndexOrThrow("title");
                final int sortTitleIndex = cursor.getColumnIndexOrThrow("sort_title");
                while (cursor.moveToNext()) {
                    final String seriesId = Integer.toString(cursor.getInt(seriesIdIndex));
                    final String seriesTitle = cursor.getString(titleIndex);
                    final String seriesSortTitle = cursor.getString(sortTitleIndex);

                    // The first character of sort_title becomes the section letter, so each
                    // matched series needs a non-empty sort_title. The other fields are null or 0.
                    result.add(new SeriesSummary(
                            seriesId,
                            seriesTitle,
                            null,
                            null,
                            seriesSortTitle.substring(0, 1),
                            0,
                            null,
                            0,
                            null,
                            0));
                }
            } catch (SQLiteException e) {
                Logger.logInfoWithError(
                        ComicsDatabase.class.getSimpleName(),
                        "Failed to parse library series summaries, returning empty list.",
                        e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gets the complete title of a given Comic
     * @param comicId the id of the comic to fetch the title for
     * @return the Comic's full title.
     */
    public String getComicTitle(final int comicId) {
        // Stays null when no comics row has this ID. Summary rows also return a title, since
        // completeness is not checked.
        String fullTitle = null;
        final String[] columns = new String[] {
            "comic_id",
            "full_title"
        };
        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };
        // The "1" limit returns at most one row.
        Cursor c = database.getReadableDatabase().query(
            "comics",
            columns,
            selection,
            selectionArgs,
            null, null, null, "1");
        try {
            final int colFullTitle = c.getColumnIndexOrThrow("full_title");
            if (c.moveToNext()) {
                fullTitle = c.getString(colFullTitle);
            }
        } finally {
            c.close();
        }
        return fullTitle;
    }

    /**
     * Fetches a {@link ComicDetails} from the backing database for the given comic ID.
     */
    public ComicDetails getComic(final int comicId, final String username) {
        final String[] columns = new String[] {
            "comic_id",
            "complete",
            "series_id",
            "restricted",
            "version",
            "copyright",
            "company_id",
            "imprint_id",
            "publisher_name",
            "publish_date",
            "release_date",
            "full_title",
            "base_title",
            "extra_title",
            "volume_num",
            "issue_num",
            "price_in_cents",
            "page_count",
            "age_rating",
            "force_guided",
            "hd_format",
            "synopsis",
            "thumb_cover_url",
            "medium_cover_url",
            "large_cover_url",
            "download_count",
            "rating_count",
            "user_rating",
            "next_comic_id",
            "sku",
            "manga_format"
        };

        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };

        // The lookup is by comic ID only. Ownership is applied after the row is read, through
        // getComicState.
        Cursor c = database.getReadableDatabase().query(
            "comics",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            null,
            "1");
        try {
            ComicDetails result = null;
            final int count = c.getCount();
            if (count > 1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    "found " + count + " rows for id=" + comicId + ", expected one");
            }

            final int colComicId =
                c.getColumnIndexOrThrow("comic_id");
            final int colComplete =
                c.getColumnIndexOrThrow("complete");
            final int colSeriesId =
                c.getColumnIndexOrThrow("series_id");
            final int colFree =
                c.getColumnIndexOrThrow("restricted");
            final int colVersion =
                c.getColumnIndexOrThrow("version");
            final int colCopyright =
                c.getColumnIndexOrThrow("copyright");
            final int colCompanyId =
                c.getColumnIndexOrThrow("company_id");
            final int colImprintId =
                c.getColumnIndexOrThrow("imprint_id");
            final int colPublisherName =
                c.getColumnIndexOrThrow("publisher_name");
            final int colPublishDate =
                c.getColumnIndexOrThrow("publish_date");
            final int colLastUpdated =
                c.getColumnIndexOrThrow("release_date");
            final int colTitle =
                c.getColumnIndexOrThrow("full_title");
            final int colSeriesTitle =
                c.getColumnIndexOrThrow("base_title");
            final int colSubtitle =
                c.getColumnIndexOrThrow("extra_title");
            final int colVolumeNum =
                c.getColumnIndexOrThrow("volume_num");
            final int colIssueNum =
                c.getColumnIndexOrThrow("issue_num");
            final int colPrice =
                c.getColumnIndexOrThrow("price_in_cents");
            final int colPageCount =
                c.getColumnIndexOrThrow("page_count");
            final int colSeriesIssueCount =
                c.getColumnIndexOrThrow("age_rating");
            final int colForceGuided =
                c.getColumnIndexOrThrow("force_guided");
            final int colHdFormat =
                c.getColumnIndexOrThrow("hd_format");
            final int colSynopsis =
                c.getColumnIndexOrThrow("synopsis");
            final int colThumbnail =
                c.getColumnIndexOrThrow("thumb_cover_url");
            final int colMediumcover =
                c.getColumnIndexOrThrow("medium_cover_url");
            final int colLargeCover =
                c.getColumnIndexOrThrow("large_cover_url");
            final int colDownloadCount =
                c.getColumnIndexOrThrow("download_count");
            final int colRatingCount =
                c.getColumnIndexOrThrow("rating_count");
            final int colUserRating =
                c.getColumnIndexOrThrow("user_rating");
            final int colNextComicId =
                c.getColumnIndexOrThrow("next_comic_id");
            final int colSku =
                c.getColumnIndexOrThrow("sku");
            final int colMangaFormat =
                    c.getColumnIndexOrThrow("manga_format");

            // We may get no results if we don't have anything saved yet
            if (c.moveToNext()) {
                // A summary-only row (complete = 0) gives a null result, even though its title and
                // cover data are present.
                final boolean isComplete = (c.getInt(colComplete) == 1);
                if (!isComplete) {
                    Logger.logVerbose(
                        ComicsDatabase.class.getSimpleName(),
                        "Comic data is not complete, cannot return a Comic instance for id="
                            + comicId);
                } else {
                    // The user's state comes from unlocked_comics. For an empty username it is the
                    // AVAILABLE_FOR_PURCHASE default.
                    final ComicState comicState = getComicState(comicId, username);
                    // The comic is withheld only when it is flagged free and the user's state is
                    // AVAILABLE_FOR_PURCHASE. For example, restricted = 1 with no unlocked row
                    // gives null, while restricted = 0 with no unlocked row still returns the
                    // comic.
                    final boolean isFree = c.getInt(colFree) == 1;

                    // Don't return this comic if it's not available.
                    if (!isFree || comicState != ComicState.AVAILABLE_FOR_PURCHASE) {
                        final int id = c.getInt(colComicId);
                        final int seriesId = c.getInt(colSeriesId);
                        final String version = c.getString(colVersion);
                        final String copyright = c.getString(colCopyright);
                        final int companyId = c.getInt(colCompanyId);
                        final int imprintId = c.getInt(colImprintId);
                        final String publisherName = c.getString(colPublisherName);
                        final long publishDate = c.getLong(colPublishDate);
                        final long releaseDate = c.getLong(colLastUpdated);
                        final String displayTitle = c.getString(colTitle);
                        final String seriesTitle = c.getString(colSeriesTitle);
                        final String subtitle = c.getString(colSubtitle);
                        final String volumeNum = c.getString(colVolumeNum);
                        final String issueNum = c.getString(colIssueNum);
                        final String synopsis = c.getString(colSynopsis);
                        final int price = c.getInt(colPrice);
                        final int seriesIssueCount = c.getInt(colSeriesIssueCount);
                        final boolean isForceGuided = (c.getInt(colForceGuided) == 1);
                        final boolean isHdFormat = (c.getInt(colHdFormat) == 1);
                        final int pageCount = c.getInt(colPageCount);
                        final String thumbnail = c.getString(colThumbnail);
                        final String mediumcover = c.getString(colMediumcover);
                        final String largeCover = c.getString(colLargeCover);
                        final int downloadCount = c.getInt(colDownloadCount);
                        final int ratingCount = c.getInt(colRatingCount);
                        final int userRating = c.getInt(colUserRating);
                        final boolean isMangaFormat = (c.getInt(colMangaFormat) == 1);
                        // next_comic_id is resolved through getComicSummary for the same user.
                        // That returns null when the comic is missing or still
                        // AVAILABLE_FOR_PURCHASE for them.
                        final Issue2 nextComic = !c.isNull(colNextComicId) ?
                                getComicSummary(c.getInt(colNextComicId), username) : null;
                        final String sku = !c.isNull(colSku) ? c.getString(colSku) : null;
                        // Each list below comes from its own query against a child table, so
                        // building one ComicDetails runs several extra queries.
                        final List<Issue2> recommendedComics =
                            getRecommendedComics(comicId, username);
                        final List<String> previewImageUrls = getPreviewImageUrls(comicId);
                        final List<Creator> creators = getCreators(comicId);
                        final List<Series2> genres = getGenres(comicId);
                        final List<ScaledCover> scaledCovers = getScaledCovers(comicId);
                        final List<ComicSlot> storylines = getStorylines(comicId);
                        // The per-user rating from unlocked_comics is applied with setUserRating
                        // after construction. It is separate from the comics.user_rating value
                        // passed to the constructor.
                        final Integer userRatingValue = getUserRating(comicId, username);

                        // Arguments are positional and mirror the columns read above. The final
                        // false is a fixed flag.
                        result = new ComicDetails(
                            id,
                            sku,
                            seriesId,
                            isFree,
                            version,
                            copyright,
                            companyId,
                            imprintId,
                            publisherName,
                            publishDate,
                            releaseDate,
                            displayTitle,
                            seriesTitle,
                            subtitle,
                            volumeNum,
                            issueNum,
                            synopsis,
                            creators,
                            genres,
                            price,
                            seriesIssueCount,
                            pageCount,
                            isForceGuided,
                            isHdFormat,
                            recommendedComics,
                            nextComic,
                            previewImageUrls,
                            thumbnail,
                            mediumcover,
                            largeCover,
                            scaledCovers,
                            downloadCount,
                            ratingCount,
                            userRating,
                            isMangaFormat,
                            storylines,
                            false);
                        // The state read above is attached, so callers see this user's ownership
                        // state on the returned object.
                        result.setState(comicState);
                        result.setUserRating(userRatingValue);
                    }
                }
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Gets a {@link ComicState} for the given comic ID and username from the backing database.
     */
    public ComicState getComicState(final int comicId, final String username) {
        // As long as we have no comic state, we'll assume it's available for purchase.
        ComicState targetState = ComicState.AVAILABLE_FOR_PURCHASE;
        // An empty or null username skips the query and returns the AVAILABLE_FOR_PURCHASE
        // default.
        if (!TextUtils.isEmpty(username)) {
            final String[] columns = new String[] {
                    "comic_state"
            };

            final String selection = "username=? AND comic_id=?";
            // The username is encrypted to match the stored column.
            final String[] selectionArgs = new String[] {
                encryptValue(database, username),
                Integer.toString(comicId)
            };
            Cursor c = database.getReadableDatabase().query(
                    "unlocked_comics",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            try {
                final int count = c.getCount();
                // Several rows for one user and comic are logged, and the first row read is used.
                if (count > 1) {
                    Logger.logWarning(
                            ComicsDatabase.class.getSimpleName(),
                            String.format(
                                    "Found %d rows when fetching comic state"
                                            + " for username %s and comic ID %d,"
                                            + " will use first row only.",
                                    count,
                                    username,
                                    comicId));
                }
                final int colComicState =
                        c.getColumnIndexOrThrow("comic_state");
                // We may get no results if we don't have anything saved yet.
                if (c.moveToNext()) {
                    final int comicStateValue = c.getInt(colComicState);
                    // When fromValue gives null for the stored number, the state falls back to
                    // AVAILABLE_FOR_PURCHASE and a warning is logged.
                    targetState = ComicState.fromValue(comicStateValue);
                    if (targetState == null) {
                        Logger.logWarning(
                                ComicsDatabase.class.getSimpleName(),
                                String.format(
                                        "Failed to get comic state for state ID %d,"
                                                + " using state %s.",
                                        comicStateValue,
                                        ComicState.AVAILABLE_FOR_PURCHASE.name()));
                        targetState = ComicState.AVAILABLE_FOR_PURCHASE;
                    }
                }
            } finally {
                c.close();
            }
        }
        return targetState;
    }

    /**
     * Rebuilds the comic's storyline slots. It reads each storyline ID and position from
     * comic_storylines, then loads each storyline with its own query through getStoryline. There
     * is no ORDER BY, so slots come back in whatever order SQLite returns them.
     */
    private List<ComicSlot> getStorylines(final int comicId) {
        // query all storyline ID's and positions for this comic
        final String[] columns =
                new String[] {
                        "storyline_id",
                        "comic_position" };
        final String whereClause = "comic_id=?";
        final String[] selectionArgs =
                new String[] { Integer.toString(comicId) };

        // The read goes through the writable handle.
        final SQLiteDatabase writable = database.getWritableDatabase();
        final Cursor c =
                writable.query(
                        "comic_storylines",
                        columns,
                        whereClause,
                        selectionArgs,
                        null,
                        null,
                        null);

        final List<ComicSlot> result = Lists.newArrayList();
        try {
            final int indexId =
                    c.getColumnIndexOrThrow("storyline_id");
            final int comicPositionCol =
                    c.getColumnIndexOrThrow("comic_position");
            while (c.moveToNext()) {
                final int storylineId = c.getInt(indexId);
                final int comicPosition = c.getInt(comicPositionCol);

                // IDs of zero or below are skipped, so a link row with storyline_id 0 produces no
                // slot.
                if (storylineId > 0) {
                    // getStoryline returns null when the storylines table has no row for the ID,
                    // and the slot is then built with a null storyline.
                    final Storyline s = getStoryline(storylineId);
                    result.add(new ComicSlot(s, comicPosition));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Loads one storyline's title, sort title, volume fields, comic total and synopsis by ID.
     * Returns null when there is no row. The last Storyline constructor argument is always 0 here.
     */
    private Storyline getStoryline(final int storylineId) {
        // query the storyline table for data associated with this storyline's ID
        final String[] columns =
                new String[] {
                        "title",
                        "sort_title",
                        "volume_number",
                        "volume_title",
                        "total_comics",
                        "synopsis" };
        final String whereClause = "storyline_id=?";
        final String[] selectionArgs =
                new String[] { Integer.toString(storylineId) };

        final SQLiteDatabase writable = database.getWritableDatabase();
        final Cursor c =
                writable.query(
                        "storylines",
                        columns,
                        whereClause,
                        selectionArgs,
                        null,
                        null,
                        null);

        Storyline storyline = null;
        try {
            final int titleCol = c.getColumnIndexOrThrow("title");
            final int sortTitleCol = c.getColumnIndexOrThrow("sort_title");
            final int volumeNumberCol = c.getColumnIndexOrThrow("volume_number");
            final int volumeTitleCol = c.getColumnIndexOrThrow("volume_title");
            final int totalComicsCol = c.getColumnIndexOrThrow("total_comics");
            final int synopsisCol = c.getColumnIndexOrThrow("synopsis");

            // Only the first matching row is read.
            if (c.moveToNext()) {
                final String title = c.getString(titleCol);
                final String sortTitle = c.getString(sortTitleCol);
                final String volumeNumber = c.getString(volumeNumberCol);
                final String volumeTitle = c.getString(volumeTitleCol);
                final int totalComics = c.getInt(totalComicsCol);
                final String synopsis = c.getString(synopsisCol);
                storyline = new Storyline(
                        storylineId,
                        title,
                        sortTitle,
                        volumeNumber,
                        volumeTitle,
                        totalComics,
                        synopsis,
                        0);
            }
        } finally {
            c.close();
        }
        return storyline;
    }

    /**
     * Gets a {@link Issue2} from the backing database for the given comic ID;
     * returns null if the comic isn't found or if it's still unavailable.
     */
    public Issue2 getComicSummary(final int comicId, final String username) {
        final String[] columns = new String[] {
            "comic_id",
            "restricted",
            "release_date",
            "base_title",
            "extra_title",
            "volume_num",
            "issue_num",
            "synopsis",
            "price_in_cents",
            "thumb_cover_url",
            "user_rating",
            "age_rating",
            "force_guided",
            "hd_format",
            "manga_format"
        };

        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };

        Cursor c = database.getReadableDatabase().query(
            "comics",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            null,
            "1");
        try {
            Issue2 result = null;
            final int colComicId =
                c.getColumnIndexOrThrow("comic_id");
            final int colRestricted =
                c.getColumnIndexOrThrow("restricted");
            final int colReleaseDate =
                c.getColumnIndexOrThrow("release_date");
            final int colSeriesTitle =
                c.getColumnIndexOrThrow("base_title");
            final int colSubtitle =
                c.getColumnIndexOrThrow("extra_title");
            final int colVolumeNumber =
                c.getColumnIndexOrThrow("volume_num");
            final int colIssueNumber =
                c.getColumnIndexOrThrow("issue_num");
            final int colPrice =
                c.getColumnIndexOrThrow("price_in_cents");
            final int colPages =
                c.getColumnIndexOrThrow("age_rating");
            final int colForceGuided =
                c.getColumnIndexOrThrow("force_guided");
            final int colHdFormat =
                c.getColumnIndexOrThrow("hd_format");
            final int colSynopsis =
                c.getColumnIndexOrThrow("synopsis");
            final int colThumbnail =
                c.getColumnIndexOrThrow("thumb_cover_url");
            final int colSortOrder =
                c.getColumnIndexOrThrow("user_rating");
            final int colMangaFormat =
                    c.getColumnIndexOrThrow("manga_format");

            // We may get no results if we don't have anything saved yet
            if (c.moveToNext()) {
                final int comicIdValue = c.getInt(colComicId);
                // The summary is returned only when this user's state is something other than
                // AVAILABLE_FOR_PURCHASE. Any call with an empty username therefore returns null,
                // because getComicState returns that default. Unlike in getComic, the free flag
                // does not change this.
                final ComicState comicState = getComicState(comicId, username);
                final boolean isFree = c.getInt(colRestricted) == 1;
                if (comicState != ComicState.AVAILABLE_FOR_PURCHASE) {
                    final long releaseDate = c.getLong(colReleaseDate);
                    final String seriesTitle = c.getString(colSeriesTitle);
                    final String subtitle = c.getString(colSubtitle);
                    final String volumeNumber = c.getString(colVolumeNumber);
                    final String issueNumber = c.getString(colIssueNumber);
                    final int price = c.getInt(colPrice);
                    final int pages = c.getInt(colPages);
                    final boolean isForceGuided = (c.getInt(colForceGuided) == 1);
                    final boolean isHdFormat = (c.getInt(colHdFormat) == 1);
                    final String synopsis = c.getString(colSynopsis);
                    final String cover = c.getString(colThumbnail);
                    // sortOrder comes from comics.user_rating, which saveComicSummary fills from
                    // getSortOrder.
                    final int sortOrder = c.getInt(colSortOrder);
                    final boolean isMangaFormat = (c.getInt(colMangaFormat) == 1);
                    // The per-user rating is a separate lookup in unlocked_comics.
                    final Integer userRating = getUserRating(comicId, username);

                    result = new Issue2(
                        comicIdValue,
                        isFree,
                        releaseDate,
                        seriesTitle,
                        subtitle,
                        volumeNumber,
                        issueNumber,
                        pages,
                        isForceGuided,
                        isHdFormat,
                        synopsis,
                        price,
                        cover,
                        sortOrder,
                        comicState,
                        userRating,
                        isMangaFormat);
                }
            }

            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Gets the list of {@link Creator} credited for a particular comic ID.
     */
    private List<Creator> getCreators(final int comicId) {
        List<Creator> list = Lists.newArrayList();
        final String[] columns = new String[] {
            "creator_id",
            "full_name",
            "role_id"
        };

        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };

        // Ordered by list_position, the index saveCreators stored, so creators return in their
        // saved order.
        Cursor c = database.getReadableDatabase().query(
            "comic_creators",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            "list_position");
        try {
            final int colCreatorId =
                c.getColumnIndexOrThrow("creator_id");
            final int colFullName =
                c.getColumnIndexOrThrow("full_name");
            final int colRoleId =
                c.getColumnIndexOrThrow("role_id");
            while (c.moveToNext()) {
                final int creatorId = c.getInt(colCreatorId);
                final String fullName = c.getString(colFullName);
                final CreatorRole role = CreatorRole.fromCode(c.getInt(colRoleId));
                list.add(new Creator(creatorId, fullName, role));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Gets a list of comic IDs that are pending download for the given username.
     */
    public List<Integer> getPendingComicIds(final String username) {
        List<Integer> list = Lists.newArrayList();
        final String[] columns = new String[] {
            "comic_id"
        };

        // Pending IDs are this user's rows in DOWNLOAD_PENDING, returned with no ordering.
        final String selection = "username =? AND comic_state =?";
        final String[] selectionArgs =
                new String[] {
                        encryptValue(database, username),
                        Integer.toString(ComicState.DOWNLOAD_PENDING.getValue()) };

        Cursor c = database.getReadableDatabase().query(
                "unlocked_comics",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null);
        try {
            int colIndex = c.getColumnIndexOrThrow("comic_id");
            while (c.moveToNext()) {
                int comicId = c.getInt(colIndex);
                list.add(comicId);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Returns the downloaded comics of the given series, filtered by base or extra title
     * when a title filter is given.
     */
    public List<Issue2> getSeriesComicSummaries(final int seriesId, final String titleFilter) {
        List<Issue2> list = Lists.newArrayList();
        final String sql;
        final String[] selectionArgs;
        // The two branches differ only in the title condition and its two extra arguments.
        if (!TextUtils.isEmpty(titleFilter)) {
            // Not limited to any user: every DOWNLOADED row in unlocked_comics for the series
            // counts. DISTINCT removes repeats when several users have downloaded the same comic.
            sql = "SELECT DISTINCT c.comic_id,c.restricted,c.release_date,"
                    + "c.base_title,c.extra_title,c.volume_num,c.issue_num,"
                    + "c.age_rating,c.force_guided,c.hd_format,c.synopsis,"
                    + "c.price_in_cents,c.thumb_cover_url,c.user_rating,"
                    + "c.manga_format "
                    + "FROM unlocked_comics AS uc, comic_series AS cs, comics AS c "
                    + "WHERE cs.series_id = ? AND "
                    + "uc.comic_state = ? AND "
                    + "cs.comic_id = c.comic_id AND "
                    + "c.comic_id = uc.comic_id AND "
                    + "(c.base_title LIKE ? OR c.extra_title LIKE ?) "
                    + "ORDER BY cs.comic_position";
            // The filter is bound as given to both LIKE placeholders, so any wildcards must be
            // part of titleFilter itself. "%man%" matches anywhere in a title, while "man" needs
            // the whole title to match, ignoring ASCII case.
            selectionArgs =
                    new String[] {
                            Integer.toString(seriesId),
                            Integer.toString(ComicState.DOWNLOADED.getValue()),
                            titleFilter,
                            titleFilter };
        } else {
            sql = "SELECT DISTINCT c.comic_id,c.restricted,c.release_date,"
                    + "c.base_title,c.extra_title,c.volume_num,c.issue_num,"
                    + "c.age_rating,c.force_guided,c.hd_format,c.synopsis,"
                    + "c.price_in_cents,c.thumb_cover_url,c.user_rating,"
                    + "c.manga_format "
                    + "FROM unlocked_comics AS uc, comic_series AS cs, comics AS c "
                    + "WHERE cs.series_id = ? AND "
                    + "uc.comic_state = ? AND "
                    + "cs.comic_id = c.comic_id AND "
                    + "c.comic_id = uc.comic_id "
                    + "ORDER BY cs.comic_position";
            selectionArgs =
                    new String[] {
                            Integer.toString(seriesId),
                            Integer.toString(ComicState.DOWNLOADED.getValue())};
        }
        Cursor c = database.getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            final int colComicId =
                    c.getColumnIndexOrThrow("comic_id");
            final int colRestricted =
                    c.getColumnIndexOrThrow("restricted");
            final int colReleaseDate =
                    c.getColumnIndexOrThrow("release_date");
            final int colSeriesTitle =
                    c.getColumnIndexOrThrow("base_title");
            final int colSubtitle =
                    c.getColumnIndexOrThrow("extra_title");
            final int colVolumeNumber =
                    c.getColumnIndexOrThrow("volume_num");
            final int colIssueNumber =
                    c.getColumnIndexOrThrow("issue_num");
            final int colPrice =
                    c.getColumnIndexOrThrow("price_in_cents");
            final int colPages =
                    c.getColumnIndexOrThrow("age_rating");
            final int colForceGuided =
                    c.getColumnIndexOrThrow("force_guided");
            final int colHdFormat =
                    c.getColumnIndexOrThrow("hd_format");
            final int colSynopsis =
                    c.getColumnIndexOrThrow("synopsis");
            final int colThumbnail =
                    c.getColumnIndexOrThrow("thumb_cover_url");
            final int colSortOrder =
                    c.getColumnIndexOrThrow("user_rating");
            final int colMangaFormat =
                    c.getColumnIndexOrThrow("manga_format");

            while (c.moveToNext()) {
                int comicId = c.getInt(colComicId);
                final boolean isFree = c.getInt(colRestricted) == 1;
                final long releaseDate = c.getLong(colReleaseDate);
                final String seriesTitle = c.getString(colSeriesTitle);
                final String subtitle = c.getString(colSubtitle);
                final String volumeNumber = c.getString(colVolumeNumber);
                final String issueNumber = c.getString(colIssueNumber);
                final int price = c.getInt(colPrice);
                final int pages = c.getInt(colPages);
                final boolean isForceGuided = (c.getInt(colForceGuided) == 1);
                final boolean isHdFormat = (c.getInt(colHdFormat) == 1);
                final String synopsis = c.getString(colSynopsis);
                final String cover = c.getString(colThumbnail);
                final int sortOrder = c.getInt(colSortOrder);
                // With a null username getUserRating skips its query, so rating is always null
                // here.
                final Integer rating = getUserRating(comicId, null);
                final boolean isMangaFormat = (c.getInt(colMangaFormat) == 1);

                // The state argument is null because no single user's state applies.
                list.add(new Issue2(
                    comicId,
                    isFree,
                    releaseDate,
                    seriesTitle,
                    subtitle,
                    volumeNumber,
                    issueNumber,
                    pages,
                    isForceGuided,
                    isHdFormat,
                    synopsis,
                    price,
                    cover,
                    sortOrder,
                    null,
                    rating,
                    isMangaFormat));
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns a list of comic IDs in sorted order.
     * @param ascending If true, results are sorted by oldest first. Otherwise,
     * results are sorted by newest dowloads first.
     * @param countLimit If not null, limits the result count.
     */
    public List<String> getRecentDownloadIds(final boolean ascending, final Integer countLimit) {
        List<String> result = Lists.newArrayList();
        final String[] selectionArgs =
                new String[] { Integer.toString(ComicState.DOWNLOADED.getValue()) };
        final String sortOrder = ascending ? "ASC" : "DESC";
        // A limit of 5 yields "limit 5". null leaves the clause empty and returns every match.
        final String limit = (countLimit != null ? "limit " + countLimit : "");
        // Rows from every user are included. The join with comics drops unlocked rows whose comic
        // has no comics row.
        Cursor c =
                database.getReadableDatabase().rawQuery(
                        "SELECT uc.comic_id FROM unlocked_comics AS uc, comics AS c"
                                + " WHERE uc.comic_state = ? AND c.comic_id = uc.comic_id"
                                + " ORDER BY uc.download_date "
                                + sortOrder + " " + limit,
                        selectionArgs);
        result = UnlockedComicTable.readComicIds(c, result);
        return result;
    }

    /**
     * Determines whether any unlocked entry of the given comic is in a given {@link ComicState}.
     * @param comicId The ID of the comic to query.
     * @param targetState The state to query.
     */
    public boolean hasComicsInState(final String comicId, final ComicState targetState) {
        boolean exists = false;
        if (!TextUtils.isEmpty(comicId)) {
            SQLiteDatabase readable = database.getReadableDatabase();
            // The state's integer value is concatenated into the SQL while the comic ID is bound.
            // Rows from any user count.
            Cursor c = readable.rawQuery(
                "SELECT COUNT(*) AS count FROM unlocked_comics WHERE comic_state = "
                    + targetState.getValue()
                    + " AND comic_id = ?",
                new String[] { comicId } );
            try {
                int colCount = c.getColumnIndexOrThrow("count");
                if (c.moveToNext()) {
                    int count = c.getInt(colCount);
                    exists = count > 0;
                }
            } finally {
                c.close();
            }
        }
        return exists;
    }

    /**
     * Counts how many comics from a set of given comic IDs a user a unlocked.
     */
    public int countUnlockedComics(
        final List<String> comicIds,
        final Account account,
        final Account2 account2,
        final ComicState comicState) {

        int count = 0;

        // A null or empty ID list, or no account, returns 0 without querying.
        if (comicIds != null
                    && !comicIds.isEmpty()
                    && (account != null || account2 != null)) {
            StringBuilder sql;
            List<String> selectionArgs;
            final StringBuilder accountSelection = new StringBuilder();
            if (account != null && account2 != null) {
                accountSelection.append("(");
            }
            if (account != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(" OR ");
            }
            if (account2 != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(")");
            }

            SQLiteDatabase readable = database.getReadableDatabase();
            // Arguments are rebuilt for each partition because each query needs the usernames
            // followed by that partition's IDs.
            for (final List<String> partition : SqlUtils.partition(comicIds)) {
                selectionArgs = Lists.newArrayList();
                if (account != null) {
                    selectionArgs.add(encryptValue(database, account.getUsername()));
                }
                if (account2 != null) {
                    selectionArgs.add(encryptValue(database, account2.getUsername()));
                }
                selectionArgs.addAll(partition);
                final String placeholders = SqlUtils.placeholders(partition.size());
                // The state goes into the SQL as an integer literal; only usernames and IDs are
                // bound.
                sql = new StringBuilder()
                        .append("SELECT COUNT(*) AS count FROM unlocked_comics")
                        .append(" WHERE ")
                        .append(accountSelection.toString())
                        .append(" AND comic_state")
                        .append(" = ").append(comicState.getValue())
                        .append(" AND comic_id")
                        .append(" IN (").append(placeholders).append(")");
                Cursor c = readable.rawQuery(
                        sql.toString(),
                        selectionArgs.toArray(new String[selectionArgs.size()]));
                try {
                    int colCount = c.getColumnIndexOrThrow("count");
                    if (c.moveToNext()) {
                        // The loop stops at the first partition whose count is above zero. The
                        // result is that partition's count, not a total over all partitions, and
                        // it is 0 only when no partition matched.
                        count = c.getInt(colCount);
                        if (count > 0) {
                            break;
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return count;
    }

    /**
     * Counts a user's unlocked comics in the given state among the series of the given IDs.
     */
    public int countUnlockedComicsInSeries(
            final List<String> seriesIds,
            final Account account,
            final Account2 account2,
            final ComicState comicState) {

        int count = 0;

        if (seriesIds != null
                    && !seriesIds.isEmpty()
                    && (account != null || account2 != null)) {
            StringBuilder sql;
            List<String> selectionArgs;
            final StringBuilder accountSelection = new StringBuilder();
            if (account != null && account2 != null) {
                accountSelection.append("(");
            }
            if (account != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(" OR ");
            }
            if (account2 != null) {
                accountSelection.append("username")
                        .append(" = ?");
            }
            if (account != null && account2 != null) {
                accountSelection.append(")");
            }

            SQLiteDatabase readable = database.getReadableDatabase();
            for (final List<String> partition : SqlUtils.partition(seriesIds)) {
                selectionArgs = Lists.newArrayList();
                if (account != null) {
                    selectionArgs.add(encryptValue(database, account.getUsername()));
                }
                if (account2 != null) {
                    selectionArgs.add(encryptValue(database, account2.getUsername()));
                }
                selectionArgs.addAll(partition);

                final String placeholders = SqlUtils.placeholders(partition.size());
                // Counts join rows, so a comic placed in two of the requested series is counted
                // twice.
                sql = new StringBuilder()
                        .append("SELECT COUNT(*) AS count FROM comic_series cs JOIN unlocked_comics uc ")
                        .append(" ON cs.comic_id = uc.comic_id")
                        .append(" WHERE ")
                        .append(accountSelection.toString())
                        .append(" AND comic_state")
                        .append(" = ").append(comicState.getValue())
                        .append(" AND series_id")
                        .append(" IN (").append(placeholders).append(")");
                Cursor c = readable.rawQuery(
                        sql.toString(),
                        selectionArgs.toArray(new String[selectionArgs.size()]));
                try {
                    int colCount = c.getColumnIndexOrThrow("count");
                    if (c.moveToNext()) {
                        // Same early stop as countUnlockedComics: the first non-zero partition
                        // count is returned.
                        count = c.getInt(colCount);
                        if (count > 0) {
                            break;
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return count;
    }

    /**
     * Returns a {@link List} of {@link Asset}s read from the database.
     *
     * @param ascending If true, the assets are returned sorted by oldest first.
     * Otherwise, results are sorted by newest download time first.
     */
    public List<Asset> getUserComicSummaries(final boolean ascending) {
        List<Asset> result = Lists.newArrayList();
        final String[] selectionArgs = new String[] {
            Integer.toString(ComicState.DOWNLOADED.getValue())
        };
        final String sortOrder = ascending ? "ASC" : "DESC";
        // Lists every user's downloaded comics, joined with comics to pick up each comic's
        // version.
        final String statement =
                "SELECT uc.username, uc.comic_id, c.version, uc.last_read_date, uc.download_date"
                        + " FROM unlocked_comics AS uc, comics AS c"
                        + " WHERE uc.comic_state = ? AND c.comic_id = uc.comic_id"
                        + " ORDER BY uc.download_date " + sortOrder;
        Cursor c = database.getReadableDatabase().rawQuery(statement, selectionArgs);
        try {
            final int colUserId =
                c.getColumnIndexOrThrow("username");
            final int colComicId =
                c.getColumnIndexOrThrow("comic_id");
            final int colVersion =
                c.getColumnIndexOrThrow("version");
            final int colLastReadDate =
                c.getColumnIndexOrThrow("last_read_date");
            final int colDownloadDate =
                c.getColumnIndexOrThrow("download_date");
            while (c.moveToNext()) {
                String encodedUsername = c.getString(colUserId);
                int comicId = c.getInt(colComicId);
                String version = c.getString(colVersion);
                long lastReadDate = c.getLong(colLastReadDate);
                long downloadDate = c.getLong(colDownloadDate);
                String logMessage =
                    "Failed to create UserComicSummary for comicId='" + comicId + "'"
                        +  ", encodedUsername=" + encodedUsername;
                // Rows with an empty stored username are logged at debug level and left out.
                if (!TextUtils.isEmpty(encodedUsername)) {
                    try {
                        // Decryption errors are caught per row, logged with the encrypted name,
                        // and that row is skipped, so one bad row does not end the listing.
                        final String username = decryptValue(database, encodedUsername);
                        result.add(new Asset(
                            username,
                            comicId,
                            version,
                            lastReadDate,
                            downloadDate));
                    } catch (Exception e) {
                        Logger.logWarning(
                            ComicsDatabase.class.getSimpleName(),
                            logMessage,
                            e);
                    }
                } else {
                    Logger.logDebug(
                        ComicsDatabase.class.getSimpleName(),
                        logMessage);
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Queries for {@link Series2} that represent the Genres of a particular Comic.
     */
    private List<Series2> getGenres(final int comicId) {
        List<Series2> list = Lists.newArrayList();
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };
        // Inner join: a link whose genre has no genres row is not returned.
        Cursor c = database.getReadableDatabase().rawQuery(
            "SELECT g.genre_id,g.name FROM comic_genres AS cg, genres AS g"
                + " WHERE cg.comic_id = ? AND cg.genre_id = g.genre_id",
            selectionArgs);
        try {
            final int colId =
                c.getColumnIndexOrThrow("genre_id");
            final int colName =
                c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                final int id = c.getInt(colId);
                final String name = c.getString(colName);
                list.add(new Series2(id, name));
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Gets a list of URLs for a ComicDetails instance's preview images.
     */
    private List<String> getPreviewImageUrls(final int comicId) {
        final List<String> result = Lists.newArrayList();
        final String[] columns = new String[] {
            "image_url"
        };
        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };
        // There is no ORDER BY, so URLs come back in whatever order SQLite returns them.
        Cursor c = database.getReadableDatabase().query(
            "comic_preview_images",
            columns,
            selection,
            selectionArgs,
            null, null, null);
        try {
            final int indexUrl =
                c.getColumnIndexOrThrow("image_url");
            while (c.moveToNext()) {
                final String url = c.getString(indexUrl);
                result.add(url);
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Gets the recommended comics of a particular comic ID, leaving out those that are
     * available for purchase.
     */
    private List<Issue2> getRecommendedComics(final int comicId, final String username) {
        final List<Issue2> list = Lists.newArrayList();
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };
        // The join drops recommended comics that have no comics row.
        Cursor c = database.getReadableDatabase().rawQuery(
            "SELECT c.comic_id,c.restricted,c.release_date,c.base_title,c.extra_title,"
                + "c.volume_num,c.issue_num,c.age_rating,c.force_guided,c.hd_format,"
                + "c.synopsis,c.price_in_cents,c.thumb_cover_url,c.user_rating,c.manga_format"
                + " FROM comics AS c, comic_recommended_items AS cri"
                + " WHERE cri.comic_id = ? AND c.comic_id = cri.item_id",
            selectionArgs);
        try {
            final int colComicId =
                c.getColumnIndexOrThrow("comic_id");
            final int colRestricted =
                c.getColumnIndexOrThrow("restricted");
            final int colReleaseDate =
                c.getColumnIndexOrThrow("release_date");
            final int colSeriesTitle =
                c.getColumnIndexOrThrow("base_title");
            final int colSubtitle =
                c.getColumnIndexOrThrow("extra_title");
            final int colVolumeNumber =
                c.getColumnIndexOrThrow("volume_num");
            final int colIssueNumber =
                c.getColumnIndexOrThrow("issue_num");
            final int colPages =
                c.getColumnIndexOrThrow("age_rating");
            final int colForceGuided =
                c.getColumnIndexOrThrow("force_guided");
            final int colHdFormat =
                c.getColumnIndexOrThrow("hd_format");
            final int colSynopsis =
                c.getColumnIndexOrThrow("synopsis");
            final int colPrice =
                c.getColumnIndexOrThrow("price_in_cents");
            final int colCover =
                c.getColumnIndexOrThrow("thumb_cover_url");
            final int colSortOrder =
                c.getColumnIndexOrThrow("user_rating");
            final int colMangaFormat =
                    c.getColumnIndexOrThrow("manga_format");

            while (c.moveToNext()) {
                final int comicIdValue = c.getInt(colComicId);
                final boolean isFree = c.getInt(colRestricted) == 1;
                // Each recommended comic's state is looked up for this user. Those still
                // AVAILABLE_FOR_PURCHASE are left out, which means all of them when username is
                // empty.
                final ComicState comicState = getComicState(comicIdValue, username);
                if (comicState != ComicState.AVAILABLE_FOR_PURCHASE) {
                    final long releaseDate = c.getLong(colReleaseDate);
                    final String seriesTitle = c.getString(colSeriesTitle);
                    final String subtitle = c.getString(colSubtitle);
                    final String volumeNumber = c.getString(colVolumeNumber);
                    final String issueNumber = c.getString(colIssueNumber);
                    final int pages = c.getInt(colPages);
                    final boolean isForceGuided = c.getInt(colForceGuided) == 1;
                    final boolean isHdFormat = c.getInt(colHdFormat) == 1;
                    final String synopsis = c.getString(colSynopsis);
                    final int price = c.getInt(colPrice);
                    final String cover = c.getString(colCover);
                    final int sortOrder = c.getInt(colSortOrder);
                    final boolean isMangaFormat = (c.getInt(colMangaFormat) == 1);
                    final Integer userRating = getUserRating(comicIdValue, username);

                    list.add(new Issue2(
                            comicIdValue,
                            isFree,
                            releaseDate,
                            seriesTitle,
                            subtitle,
                            volumeNumber,
                            issueNumber,
                            pages,
                            isForceGuided,
                            isHdFormat,
                            synopsis,
                            price,
                            cover,
                            sortOrder,
                            comicState,
                            userRating,
                            isMangaFormat));
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Queries the database for all image cover URLs associated with this comic,
     * each with different dimensions and an indication of what scale method
     * should be used when resizing the image within the given dimensions.
     * @param comicId The ID of the comic for which to query scaled images.
     * @return The list of scaled cover URL image objects, in an arbitrary order.
     */
    private List<ScaledCover> getScaledCovers(final int comicId) {
        final List<ScaledCover> result = Lists.newArrayList();
        final String[] columns = new String[] {
            "image_url",
            "fit_width",
            "fit_height",
            "scale_method"
        };
        final String selectionClause = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };

        Cursor c = database.getReadableDatabase().query(
            "comic_scaled_covers",
            columns,
            selectionClause,
            selectionArgs,
            null, null, null);
        try {
            final int indexUrl =
                c.getColumnIndexOrThrow("image_url");
            final int indexWidth =
                c.getColumnIndexOrThrow("fit_width");
            final int indexHeight =
                c.getColumnIndexOrThrow("fit_height");
            final int indexScaleMethod =
                c.getColumnIndexOrThrow("scale_method");
            while (c.moveToNext()) {
                final String url = c.getString(indexUrl);
                final int width = c.getInt(indexWidth);
                final int height = c.getInt(indexHeight);
                final int scaleMethodId = c.getInt(indexScaleMethod);
                // An unknown stored value yields null, and the row is skipped with a warning
                // instead of creating a cover with no scale method.
                final ScaledCover.ScaleMethod scaleMethod =
                    ScaledCover.ScaleMethod.fromValue(scaleMethodId);
                if (scaleMethod == null) {
                    Logger.logWarning(
                        ComicsDatabase.class.getSimpleName(),
                        String.format(
                            "Failed to get scale method for ID %d, "
                            + "cannot create scale cover comic image.",
                            scaleMethodId));
                    continue;
                }
                result.add(new ScaledCover(
                    url,
                    width,
                    height,
                    scaleMethod));
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Returns the user's own rating from unlocked_comics. Returns null when username is empty or
     * no row exists for the pair. When several rows exist, the first is used after a warning.
     */
    public Integer getUserRating(final int comicId, final String username) {
        Integer userRating = null;
        if (!TextUtils.isEmpty(username)) {
            final String[] columns = new String[] {
                "user_rating"
            };

            final String selection = "username=? AND comic_id=?";
            final String[] selectionArgs = new String[] {
                encryptValue(database, username),
                Integer.toString(comicId)
            };
            final Cursor c = database.getReadableDatabase().query(
                    "unlocked_comics",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            try {
                final int count = c.getCount();
                if (count > 1) {
                    Logger.logWarning(
                            ComicsDatabase.class.getSimpleName(),
                            String.format(
                                    "Found %d rows when fetching user rating for "
                                        + "comic ID %d and username %s, will use first row only.",
                                    count,
                                    comicId,
                                    username));
                }
                final int colUserRating =
                        c.getColumnIndexOrThrow("user_rating");
                // We may get no results if we don't have anything saved yet.
                if (c.moveToNext()) {
                    // When a row exists the result is always a non-null Integer, taken from
                    // getInt.
                    userRating = c.getInt(colUserRating);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return userRating;
    }

    /**
     * Returns the usernames for a given comic
     * @param comicId The ID of the comic.
     * @return The decrypted usernames that have the comic in the unlocked comics table.
     */
    public List<String> getUsernamesForComic(final String comicId) {
        List<String> usernames = Lists.newArrayList();
        if (!TextUtils.isEmpty(comicId)) {
            final String[] columns = new String[] {
                    "username"
            };
            final String selection = "comic_id=?";
            final String[] selectionArgs = new String[] { comicId };
            final boolean distinct = true;
            final SQLiteDatabase readable = database.getReadableDatabase();
            // DISTINCT runs on the encrypted values, which are then decrypted one by one. Unlike
            // in getUserComicSummaries, exceptions from decryptValue are not caught here.
            Cursor c = readable.query(
                    distinct,
                    "unlocked_comics",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null,
                    null);
            try {
                int colUsername = c.getColumnIndexOrThrow("username");
                while (c.moveToNext()) {
                    String accountName = c.getString(colUsername);
                    accountName = decryptValue(database, accountName);
                    usernames.add(accountName);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return usernames;
    }

    /**
     * Queries the database for "complete"-ness of a comic, where complete
     * means the full comic details were saved rather than only a summary.
     * @param comicId The ID of the comic to query.
     * @return True if we have all data saved for this comic, false otherwise.
     */
    private boolean isComicComplete(final int comicId) {
        final String[] columns = new String[] {
            "complete"
        };

        final String selection = "comic_id=?";
        final String[] selectionArgs = new String[] {
            Integer.toString(comicId)
        };

        final Cursor c = database.getReadableDatabase().query(
            "comics",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            null);

        // Stays false when there is no row for the ID.
        boolean isComplete = false;
        try {
            final int count = c.getCount();
            if (count > 1) {
                Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                        "Found %d rows when determining if entry for comic ID %d is complete, "
                            + "will use first row only.",
                        count,
                        comicId));
            }
            int colComplete =
                c.getColumnIndexOrThrow("complete");

            // Navigate to the next record only if we have one.
            if (c.moveToNext()) {
                isComplete = (c.getInt(colComplete) == 1);
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return isComplete;
    }

    /**
     * Updates the download date for a given comic ID & username.
     * @param comicId The database ID of the comic to update.
     * @param username The username to update.
     * @param downloadDate The download date to record for the comic.
     * @return True if the id was updated, false otherwise.
     */
    public boolean updateDownloadDate(
        final int comicId,
        final String username,
        final long downloadDate) {

        ContentValues cv = new ContentValues();
        cv.put("download_date", downloadDate);

        String whereClause = "username=? AND comic_id=?";
        // The username is encrypted to match stored rows. A missing row for the pair returns
        // false, and no row is inserted.
        String[] whereArgs = new String[] {
                encryptValue(database, username),
            Integer.toString(comicId)
        };

        final SQLiteDatabase writable = database.getWritableDatabase();
        final int rows =
                writable.update(
                        "unlocked_comics",
                        cv,
                        whereClause,
                        whereArgs);
        if (rows > 1) {
            Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    String.format(
                            "Found %d rows when updating download date for unlocked comic "
                                    + "ID %d and username %s, duplicate rows suspected.",
                            rows,
                            comicId,
                            username));
        }
        // More than one updated row is logged but still counts as success.
        boolean success = rows > 0;
        return success;
    }

    /**
     * Updates a given comic state for an unlocked comic ID.
     * @param targetState The state to write to the database.
     * @param comicId The database ID of the comic to update.
     * @return True if the state was changed, false otherwise.
     */
    public boolean updateComicState(
        final int comicId,
        final ComicState targetState,
        final String username) {

        Preconditions.checkNotNull(
                targetState,
                "Cannot modify the comics database with a null comic state.");
        ContentValues cv = new ContentValues();
        cv.put("comic_state", targetState.getValue());
        String whereClause = "username =? AND comic_id =? ";
        String[] whereArgs = new String[] {
            encryptValue(database, username),
            Integer.toString(comicId)
        };
        final SQLiteDatabase writable = database.getWritableDatabase();
        final int rows =
                writable.update(
                        "unlocked_comics",
                        cv,
                        whereClause,
                        whereArgs);
        if (rows > 1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Found %d rows when updating comic state for comic ID %d to state %s, "
                        + "duplicate rows suspected.",
                    rows,
                    comicId,
                    targetState.name()));
        }

        boolean success = rows > 0;
        return success;
    }

    /**
     * Updates an unlocked comic and sets its state to {@link
     * ComicState#AVAILABLE_FOR_DOWNLOAD}. Updates are only made if the comic is currently
     * either available or pending purchase.
     * @param comicId The ID of the comic to add.
     * @return True if the comic was updated, false otherwise.
     */
    private boolean setComicAvailableForDownload(final int comicId, final String username) {
        ContentValues cv = new ContentValues();
        cv.put(
                "comic_state",
                ComicState.AVAILABLE_FOR_DOWNLOAD.getValue());
        // Only rows in AVAILABLE_FOR_PURCHASE or PURCHASE_PENDING are changed. A row in any other
        // state keeps it, and the method returns false.
        String whereClause = "username=? AND comic_id=? AND (comic_state=? OR comic_state=?)";
        String[] whereArgs = new String[] {
                encryptValue(database, username),
            Integer.toString(comicId),
            Integer.toString(ComicState.AVAILABLE_FOR_PURCHASE.getValue()),
            Integer.toString(ComicState.PURCHASE_PENDING.getValue())
        };
        final SQLiteDatabase writable = database.getWritableDatabase();
        final int rows =
                writable.update(
                        "unlocked_comics",
                        cv,
                        whereClause,
                        whereArgs);
        if (rows > 1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Found %d rows when updating comic state for comic ID %d to state %s, "
                        + "duplicate rows suspected.",
                    rows,
                    comicId,
                    ComicState.AVAILABLE_FOR_DOWNLOAD.name()));
        }

        boolean success = rows > 0;
        return success;
    }

    /**
     * Sets the user's rating in their unlocked_comics row. Returns false when the user has no row
     * for the comic, since no row is inserted.
     */
    public boolean updateUserRating(
            final int comicId,
            final String username,
            final int userRating) {
        // The range is 0 to 100 inclusive: 0 and 100 pass, while -1 or 101 throw
        // IllegalArgumentException before any write.
        Preconditions.checkArgument(
                userRating >= 0 && userRating <= 100,
                "User rating must be between 0 and 100, inclusive.");

        ContentValues cv = new ContentValues();
        cv.put("user_rating", userRating);
        String whereClause = "username=? AND comic_id=?";
        String[] whereArgs = new String[] {
                encryptValue(database, username),
            Integer.toString(comicId)
        };
        final SQLiteDatabase writable = database.getWritableDatabase();
        final int rows =
                writable.update(
                        "unlocked_comics",
                        cv,
                        whereClause,
                        whereArgs);
        if (rows > 1) {
            Logger.logWarning(
                ComicsDatabase.class.getSimpleName(),
                String.format(
                    "Found %d rows when updating the user rating for comic ID %d and "
                        + "username %s, duplicate rows suspected.",
                    rows,
                    comicId,
                    username));
        }

        boolean success = rows > 0;
        return success;
    }

    /**
     * Sets the state of a comic for all users other than the given one.
     * @param comicId The ID of the comic to update.
     * @param username The username whose entry is left unchanged.
     * @param targetState The state to assign to the comic.
     * @return The number of rows updated.
     */
    public int bulkUpdateComicStates(
        final int comicId,
        final String username,
        final ComicState targetState) {
        final ContentValues cv = new ContentValues();
        cv.put("comic_state", targetState.getValue());
        // In SQLite, != is not true when username is NULL, so rows with a NULL username are not
        // updated either.
        final String whereClause = "comic_id = ? AND username != ?";
        final String[] whereArgs = new String[] {
            Integer.toString(comicId),
                encryptValue(database, username)
        };
        final int rows = database.getWritableDatabase().update(
            "unlocked_comics",
            cv,
            whereClause,
            whereArgs);

        // Finding no matching row is logged, and 0 is returned without an exception.
        if (rows == 0) {
            Logger.logWarning(
                    ComicsDatabase.class.getSimpleName(),
                    "Failed to bulk update comic states for other users. "
                            + "[comicId="
                            + comicId
                            + ", state="
                            + targetState.toString());
        }
        return rows;
    }

    /**
     * Moves all unlocked comics and unlock requests of {@code newId} to {@code oldId},
     * dropping the entries of {@code newId} for comics that {@code oldId} already has.
     * @param oldId The account ID that receives the entries.
     * @param newId The account ID whose entries are moved.
     * @return True if the migration was successful. False if the account IDs are not valid
     * or the migration failed.
     */
    public boolean migrateUser(
        final String oldId,
        final String newId) {
        boolean result = false;
        // validateAccountIds is inherited. When it rejects the IDs, nothing is touched and false
        // is returned.
        if (validateAccountIds(oldId, newId, ComicsDatabase.class.getSimpleName())){
            final SQLiteDatabase db = database.getWritableDatabase();
            int unlockedComicsDeleted = 0;
            int unlocRequestsDeleted = 0;
            int unlockedComicsUpdated = 0;
            int unlockRequestsUpdated = 0;

            try {
                // Both IDs are encrypted because the two tables store account names only in
                // encrypted form.
                final String oldUserId = encryptValue(database, oldId);
                final String newUserId = encryptValue(database, newId);
                // The order matters: in each delete, the first placeholder is the new account and
                // the subquery's placeholder is the old one.
                final String[] newOldAccountIds = new String[] {
                   newUserId,
                   oldUserId
                };

                // Both deletes and both updates share one transaction, so a failure in any step
                // rolls back all four.
                db.beginTransaction();

                // drop unlocked comics of the new account that the old account already has
                unlockedComicsDeleted = db.delete(
                   "unlocked_comics",
                   "username = ? AND comic_id       IN (SELECT comic_id           FROM unlocked_comics           WHERE username           = ?)",
                    newOldAccountIds
                );

                // drop unlock requests of the new account that the old account already has
                unlocRequestsDeleted = db.delete(
                   "unlock_requests",
                   "account_id = ? AND comic_id        IN (SELECT comic_id            FROM unlock_requests            WHERE account_id            = ?)",
                    newOldAccountIds
                );

                ContentValues updateValues = new ContentValues();

                // clear is called before each put, so each update sets only its own column.
                updateValues.clear();
                updateValues.put("username", oldUserId);

                // The deletes already removed the comics the old account had. Moving the remaining
                // rows therefore cannot give the old account two rows for one comic. For example,
                // new-account rows {1, 2} and old-account rows {2, 3} end as old-account rows {1,
                // 2, 3}, keeping the old account's row for 2.
                unlockedComicsUpdated = db.update(
                    "unlocked_comics",
                    updateValues,
                    "username = ?",
                    new String[] {
                        newUserId
                    }
                );

                updateValues.clear();
                updateValues.put("account_id", oldUserId);

                // The same move for unlock requests, keyed by account_id.
                unlockRequestsUpdated = db.update(
                    "unlock_requests",
                    updateValues,
                    "account_id = ?",
                    new String[] {
                        newUserId
                    }
                );

                // Reached only after all four statements succeed, and then result becomes true.
                db.setTransactionSuccessful();

                result = true;
                Logger.logVerbose(ComicsDatabase.class.getSimpleName(),
                          "migration finished, UnlockedComicsTable (deleted="
                          + unlockedComicsDeleted + ", updated=" + unlockedComicsUpdated
                          + ") UnlockRequestsTable (deleted=" + unlocRequestsDeleted
                          + ", updated=" + unlockRequestsUpdated
                          + ")");
            }catch (Exception e) {
                // Any exception is logged and false is returned. setTransactionSuccessful was not
                // reached, so endTransaction rolls back.
                Logger.logWarning(ComicsDatabase.class.getSimpleName(), "error migrating user", e);
            } finally {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Turns every remaining row of a library query cursor into a LibraryIssueSummary. It looks
     * columns up by name, so it works with any SELECT that includes all fifteen of them. A missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException. The last two constructor
     * arguments are fixed at 0 and false.
     */
    private List<IssueSummary> readIssueSummaries(Cursor c) {
        List<IssueSummary> result = Lists.newArrayList();

        int colComicId =
                c.getColumnIndexOrThrow("comic_id");
        int colSeriesId =
                c.getColumnIndexOrThrow("series_id");
        int colBaseTitle =
                c.getColumnIndexOrThrow("base_title");
        int colCollationTitle =
                c.getColumnIndexOrThrow("sort_title");
        int colIssueNum =
                c.getColumnIndexOrThrow("issue_num");
        int colVolumeNum =
                c.getColumnIndexOrThrow("volume_num");
        int colExtraTitle =
                c.getColumnIndexOrThrow("extra_title");
        int colPrice =
                c.getColumnIndexOrThrow("price_in_cents");
        int colPageCount =
                c.getColumnIndexOrThrow("page_count");
        int colAgeRating =
                c.getColumnIndexOrThrow("age_rating");
        int colForceGuided =
                c.getColumnIndexOrThrow("force_guided");
        int colHdFormat =
                c.getColumnIndexOrThrow("hd_format");
        int colMangaFormat =
                c.getColumnIndexOrThrow("manga_format");

        int colComicPosition =
                c.getColumnIndexOrThrow("comic_position");
        int colIsPreview =
                c.getColumnIndexOrThrow("restricted");

        while (c.moveToNext()) {
            String comicId = c.getString(colComicId);
            String seriesId = c.getString(colSeriesId);
            String baseTitle = c.getString(colBaseTitle);
            String collationTitle = c.getString(colCollationTitle);
            String issueNum = c.getString(colIssueNum);
            String volumeNum = c.getString(colVolumeNum);
            String extraTitle = c.getString(colExtraTitle);
            int price = c.getInt(colPrice);
            int pageCount = c.getInt(colPageCount);
            int ageRating = c.getInt(colAgeRating);
            boolean forceGuided = c.getInt(colForceGuided) == 1;
            boolean hdFormat = c.getInt(colHdFormat) == 1;
            boolean mangaFormat = c.getInt(colMangaFormat) == 1;
            int comicPosition = c.getInt(colComicPosition);
            boolean isPreview = c.getInt(colIsPreview) == 1;

            // Flag columns were read with == 1, and restricted is passed as the preview flag.
            result.add(new LibraryIssueSummary(
                    comicId,
                    seriesId,
                    baseTitle,
                    collationTitle,
                    issueNum,
                    volumeNum,
                    extraTitle,
                    price,
                    pageCount,
                    ageRating,
                    forceGuided,
                    hdFormat,
                    mangaFormat,
                    comicPosition,
                    isPreview,
                    0,
                    false));
        }

        return result;
    }

    /**
     * Open helper for comics.db, built on BaseSQLiteOpenHelper. The constructor fixes the file
     * name and schema version and migrates any file found in the comicsdb directory. onUpgrade
     * applies each schema step newer than the stored version. getTables returns the map of table
     * names to their DatabaseTable objects.
     */
    private static class ComicsDatabaseHelper extends BaseSQLiteOpenHelper {
        // Static fields
        private static Map<String, DatabaseTable> tables;

        // Construction and setup
        ComicsDatabaseHelper(final Context context) {
            // Version 11 is the current schema. Raising it makes onUpgrade run with the older
            // number, so each new step needs its own "oldVersion < n" block.
            super(context, "comics.db", 11);

            // A database file found in the app's "comicsdb" directory is migrated here.
            final File dbFile = getDatabaseFile(context);
            // getDir never returns null here, so only exists() decides whether migrateDatabase
            // runs. When it reports false, the constructor throws.
            if (dbFile != null && dbFile.exists()) {
                if (!migrateDatabase(dbFile)) {
                    throw new IllegalStateException(
                        "Failed to migrate comics database, comics will "
                            + "no longer function.");
                }
            }
        }

        // Implementation of declared abstract methods
        @Override
        public void onUpgrade(
            final SQLiteDatabase database,
            final int oldVersion,
            final int newVersion) {

            /*
             * Recreate the unlock requests table.
             */
            if (oldVersion < 4) {
                // Files older than version 4 lose all unlock requests: the table is dropped and
                // recreated empty.
                UnlockRequestTable.getCopyTableName().dropTable(database);
                UnlockRequestTable.getCopyTableName().createTable(database);
            }

            /*
             * Force guided and HD format columns added.
             */
            if (oldVersion < 6) {
                // Existing rows get NULL in the new columns until the comic is saved again.
                database.execSQL("ALTER TABLE comics ADD COLUMN force_guided INTEGER;");
                database.execSQL("ALTER TABLE comics ADD COLUMN hd_format INTEGER;");
            }

            /*
             * Manga Format field added.
             */
            if (oldVersion < 7) {
                database.execSQL("ALTER TABLE comics ADD COLUMN manga_format INTEGER");
            }

            /*
             * Duplicate removal and indexes for comic creators and comic genres.
             */
            if (oldVersion < 8) {
                // Duplicates are removed before an index is added on the same column pair.
                final ComicCreatorTable comicCreatorTable =
                    ComicCreatorTable.getCopyTableName();
                comicCreatorTable.removeDuplicates(
                        database,
                        "comic_id",
                        "creator_id");
                comicCreatorTable.addIndex(
                        database,
                        "comic_id",
                        "creator_id");

                final ComicGenreTable comicGenreTable =
                    ComicGenreTable.getCopyTableName();
                comicGenreTable.removeDuplicates(
                        database,
                        "comic_id",
                        "genre_id");
                comicGenreTable.addIndex(
                        database,
                        "comic_id",
                        "genre_id");
            }

            /*
             * Recreate the storyline tables.
             */
            if (oldVersion <= 9) {
                // "<= 9" includes version 9. Both storyline tables are rebuilt empty, so storyline
                // data returns only when later bundles are saved.
                ComicStorylineTable.getCopyTableName().dropTable(database);
                ComicStorylineTable.getCopyTableName().createTable(database);

                StorylineTable.getCopyTableName().dropTable(database);
                StorylineTable.getCopyTableName().createTable(database);
            }

            /*
             * Image metadata table removed.
             */
            if (oldVersion < 10) {
                // image_metadata is not among the tables getTables lists, so it is dropped if
                // present.
                database.execSQL("DROP TABLE IF EXISTS image_metadata;");
            }

            /*
             * User migration, usernames encrypted
             */
            if (oldVersion < 11) {
                // get all distinct usernames from both tables
                final String statement =
                        "SELECT DISTINCT account_name FROM ("
                                + "    SELECT DISTINCT username AS account_name"
                                + "         FROM unlocked_comics    UNION ALL    SELECT DISTINCT"
                                + " account_id AS account_name"
                                + "         FROM unlock_requests)";

                // Collects every distinct name from both tables. UNION ALL can repeat a name that
                // appears in both, and the outer DISTINCT removes the repeat.
                Cursor c = database.rawQuery(statement, null);
                int totalUsers = 0;
                String dropTempTable = "DROP TABLE IF EXISTS temp_user_migration;";
                String tempUserTable =
                        "CREATE TABLE \"temp_user_migration\""
                                + "(  \"accountName\" Text,  \"newValue\" Text );";

                try {
                    // store both old username and encrypted into temp table
                    if (c.getCount() > 0) {
                        // With no names nothing is created, totalUsers stays 0, and the updates
                        // below are skipped.
                        totalUsers = c.getCount();

                        database.execSQL(dropTempTable);
                        database.execSQL(tempUserTable);

                        ContentValues cv = new ContentValues();
                        while (c.moveToNext()) {
                            cv.clear();
                            String accountName =
                                    c.getString(c.getColumnIndexOrThrow("account_name"));
                            // The static encryptValue is given this helper in place of the
                            // inherited database field that the instance methods use.
                            final String newValue =
                                    ComicsDatabase.encryptValue(this, accountName);

                            cv.put("accountName", accountName);
                            cv.put("newValue", newValue);

                            // The temp table maps each plain name to its encrypted form.
                            database.insert("temp_user_migration", null, cv);
                        }
                    }
                } finally {
                    c.close();
                }

                // if there is a value in the temp table, update it in the rest of the db.
                if (totalUsers > 0) {
                    // Each row's username is replaced by its match from the temp table. Every
                    // distinct name was inserted there, so each non-NULL name finds its encrypted
                    // value.
                    database.execSQL("UPDATE unlocked_comics"
                            + "      SET username"
                            + "      = ( SELECT newValue FROM temp_user_migration"
                            + " WHERE       temp_user_migration.accountName"
                            + " = unlocked_comics.username)");

                    database.execSQL("UPDATE unlock_requests"
                            + "      SET account_id"
                            + "      = ( SELECT newValue FROM temp_user_migration"
                            + " WHERE       temp_user_migration.accountName"
                            + " = unlock_requests.account_id)");
                }

                // cleanup
                database.execSQL(dropTempTable);
            }
        }

        @Override
        protected Map<String, DatabaseTable> getTables() {
            // The map is a static field built on the first call and then shared by every helper
            // instance in the process.
            if (tables == null) {
                tables = Maps.newHashMap();
                tables.put(
                    "comics",
                    ComicTable.getCopyTableName());
                tables.put(
                    "series",
                    SeriesTable.getCopyTableName());
                tables.put(
                    "genres",
                    GenreTable.getCopyTableName());
                tables.put(
                    "publishers",
                    PublisherTable.getCopyTableName());
                tables.put(
                    "storylines",
                    StorylineTable.getCopyTableName());
                tables.put(
                    "comic_genres",
                    ComicGenreTable.getCopyTableName());
                tables.put(
                    "comic_creators",
                    ComicCreatorTable.getCopyTableName());
                tables.put(
                    "comic_scaled_covers",
                    ComicScaledCoverTable.getCopyTableName());
                tables.put(
                    "comic_preview_images",
                    ComicPreviewImageTable.getCopyTableName());
                tables.put(
                    "comic_recommended_items",
                    ComicRecommendedItemTable.getCopyTableName());
                tables.put(
                    "comic_series",
                    ComicSeriesTable.getCopyTableName());
                tables.put(
                    "comic_storylines",
                    ComicStorylineTable.getCopyTableName());
                tables.put(
                    "unlocked_comics",
                    UnlockedComicTable.getCopyTableName());
                tables.put(
                    "unlock_requests",
                    UnlockRequestTable.getCopyTableName());
            }

            return tables;
        }

        // Private helpers
        private File getDatabaseFile(final Context context) {
            // getDir returns the app-private comicsdb directory and creates it if needed.
            final File databaseDir = context.getDir("comicsdb", Context.MODE_PRIVATE);
            final File databaseFile = new File(databaseDir, "comics.db");
            return databaseFile;
        }
    }

}
