/*
 * Builds binary comic protos in memory, encodes them to bytes and checks what BinaryComicParser
 * makes of them. The helpers nest: images() makes a thumbnail and a full descriptor, page() wraps
 * one set with its panels, and comic() wraps pages in a book. That book carries a fixed issue with
 * a publisher, series, storyline, creators and genre. One test walks the parsed pages, images and
 * metadata. The other feeds bytes that are not a comic and a book without pages, and expects
 * INVALID_FORMAT for both.
 */
package com.elnovel.comicfile.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnovel.comicfile.ComicFile;
import com.elnovel.comicfile.ComicFileException;
import com.elnovel.comicfile.book.Page;
import com.elnovel.comicfile.book.Panel;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comicfile.image.ComicFileImage;
import com.elnovel.comicfile.metadata.ComicFileSeriesEntry;
import com.elnovel.comicfile.metadata.Issue2;
import com.elnovel.comicfile.metadata.SeriesIssue;
import com.elnovel.protobuf.common.DateProto;
import com.elnovel.protobuf.common.DigestProto;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.common.TimestampProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto.BookInfo;
import com.elnovel.protobuf.fileformat.BinaryComicProto.ImageDescriptor;
import com.elnovel.protobuf.fileformat.BinaryComicProto.ImageDescriptorSet;
import com.elnovel.protobuf.fileformat.BinaryComicProto.IssueInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.ByteString;
import org.junit.Test;

/** Parses comic files built here as the server sends them. */
public class BinaryComicParserTest {
  /**
   * Returns a two-byte digest of the given value. The full image uses 1 for its plain digest and 2
   * for its encrypted one, so the test can tell the two apart after parsing.
   */
  private static DigestProto digest(int b) {
    return new DigestProto.Builder().data(ByteString.of((byte) b, (byte) b))
        .type(DigestProto.Type.MD5).build();
  }

  private static ImageDescriptorSet images(String name) {
    // One builder serves both descriptors. The full one adds its digests only after the thumbnail
    // is built, so only the full descriptor carries them.
    ImageDescriptor.Builder image = new ImageDescriptor.Builder().uti("public.jpeg")
        .pixel_width(100).pixel_height(150).expected_content_length(2048L);
    return new ImageDescriptorSet.Builder().image_descriptor(Arrays.asList(
        image.uri("http://localhost/" + name + "-t").type(ImageDescriptor.Type.THUMBNAIL).build(),
        image.uri("http://localhost/" + name + "-f").type(ImageDescriptor.Type.FULL)
            .digest(digest(1)).encrypted_digest(digest(2)).build())).build();
  }

  private static BookInfo.Page page(String name, List<BookInfo.Page.Panel> panels) {
    return new BookInfo.Page.Builder().descriptor_set(images(name)).panel(panels).build();
  }

  private static ByteString comic(List<BookInfo.Page> pages) {
    TimestampProto modified = new TimestampProto.Builder().millis_since_epoch(5L).build();
    // The imprint has a parent publisher and that parent has none, so the parsed chain ends after
    // one level.
    IssueInfo.Publisher publisher = new IssueInfo.Publisher.Builder().company_id("70")
        .name("Imprint").parent(new IssueInfo.Publisher.Builder().company_id("7")
            .name("Publisher").build()).build();
    IssueInfo.Series series = new IssueInfo.Series.Builder().series_id("30").title("Series")
        .modification_date(modified).total_comics(9).square_image(images("logo"))
        .issue_position(4).issue_num("4").synopsis("A series.").build();
    IssueInfo.Storyline storyline = new IssueInfo.Storyline.Builder().storyline_id("12")
        .title("Arc").modification_date(modified).total_comics(3).square_image(images("arc"))
        .issue_position(2).synopsis("An arc.").build();
    IssueInfo.CreatorSection writers = new IssueInfo.CreatorSection.Builder()
        .role(new IssueInfo.Role.Builder().role_id("1").attribution_label("Written by").build())
        .creator(Collections.singletonList(new IssueInfo.Creator.Builder().creator_id("55")
            .name(new PersonNameProto.Builder().display("Jane Doe").family("Doe").given("Jane")
                .build()).build())).build();
    IssueInfo issue = new IssueInfo.Builder().title("Issue 4").publisher(publisher)
        .series(series).age_rating(12).cover_image(images("cover"))
        .digital_release_date(new DateProto.Builder().year(2014).month(3).day(5).build())
        .creator_section(Collections.singletonList(writers))
        .genre(Collections.singletonList(new IssueInfo.Genre.Builder().genre_id("8")
            .name("Drama").build()))
        .storyline(Collections.singletonList(storyline)).build();
    // Encryption is set to 1 here, and the test expects the parsed book to report itself
    // encrypted.
    BookInfo book = new BookInfo.Builder().right_to_left(false).force_guided(true)
        .encryption(1).page(pages).build();
    // Only the encoded bytes reach the parser, so it works from the wire form, not from these
    // objects.
    return ByteString.of(new BinaryComicProto.Builder().comic_id("1001").version("3").issue_info(issue)
        .book_info(book).build().encode());
  }

  @Test public void parsesPagesImagesSeriesAndCreators() throws Exception {
    // The panel is given as x, y, width and height, and the parser turns it into edges: right is
    // 0.1 + 0.5 = 0.6 and bottom is 0.2 + 0.3 = 0.5.
    BookInfo.Page.Panel panel = new BookInfo.Page.Panel.Builder().transform_x(0.1f)
        .transform_y(0.2f).transform_width(0.5f).transform_height(0.3f).build();
    ComicFile file = new BinaryComicParser().parse(comic(Arrays.asList(
        page("p1", Collections.<BookInfo.Page.Panel>emptyList()),
        page("p2", Collections.singletonList(panel)))));

    assertEquals(new ComicFileIssueIdentifier("1001"), file.getIdentifier());
    assertEquals("3", file.getVersion());
    assertTrue(file.getBookInfo().getEncrypted());
    List<Page> pages = file.getBookInfo().getPages();
    assertEquals(2, pages.size());
    // The first page sets no flow in its proto and parses as SPREAD.
    assertEquals(BookInfo.Page.PageFlow.SPREAD, pages.get(0).flow);
    Panel parsed = pages.get(1).panels.get(0);
    assertEquals(0.6f, parsed.right, 1e-6f);
    assertEquals(0.5f, parsed.bottom, 1e-6f);

    ComicFileImage full = pages.get(1).image.getPrimaryImage();
    assertEquals("http://localhost/p2-f", full.getUrl());
    assertEquals(2048L, full.getSize());
    // getFormat returns the plain digest bytes {1,1} and getDigest the encrypted ones {2,2}.
    assertArrayEquals(new byte[] {1, 1}, full.getFormat());
    assertArrayEquals(new byte[] {2, 2}, full.getDigest());
    // Images keep the proto's order, so index 0 is the thumbnail.
    assertEquals(ComicFileImage.ImageType.THUMBNAIL,
        pages.get(1).image.getImages().get(0).getImageType());

    Issue2 issue = file.getIssueInfo();
    ComicFileSeriesEntry imprint = issue.getPublisherEntry();
    assertEquals("Imprint", imprint.getPublisherName());
    assertEquals("7", imprint.getParent().getIdentifier().getId());
    assertNull(imprint.getParent().getParent());
    assertEquals("Jane Doe",
        issue.getCreatorSections().get(0).getCreators().get(0).getName().getValue());
    assertEquals("8", issue.getGenres().get(0).getIdentifier().getId());
    assertEquals(2014, issue.getReleaseDate().getYear());
    // Only a digital release date is set, so no on-sale date comes back.
    assertNull(issue.getOnSaleDate());
    assertEquals("http://localhost/cover-f", issue.getCoverImages().getPrimaryImage().getUrl());

    SeriesIssue series = file.getSeriesEntry();
    assertEquals("Series", series.getSeries().getCollationTitle());
    assertEquals(4, series.getPosition());
    assertEquals("http://localhost/logo-f",
        series.getSeries().getLogoImages().getPrimaryImage().getUrl());
    assertEquals("12", file.getStorylineEntries().get(0).getStoryline().getIdentifier().getId());
  }

  @Test public void rejectsUnreadableDataAndBooksWithoutPages() {
    // Both inputs must fail the same way: UTF-8 text that is not a comic proto, and a well-formed
    // comic whose book has an empty page list.
    for (ByteString source : Arrays.asList(ByteString.encodeUtf8("not a comic"),
        comic(Collections.<BookInfo.Page>emptyList()))) {
      try {
        new BinaryComicParser().parse(source);
        // Reaching this line means the source parsed, and the message names that source.
        fail("parsed " + source);
      } catch (ComicFileException expected) {
        assertTrue(expected.getMessage().contains("INVALID_FORMAT"));
      }
    }
  }
}
