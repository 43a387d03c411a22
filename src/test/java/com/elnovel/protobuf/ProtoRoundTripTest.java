/*
 * Builds Wire messages for issue summaries, result pages and comic book pages, then encodes and
 * decodes them to check that fields, lists and enums survive. A result set carries its issues as
 * nested encoded bytes, so each item is decoded in a second step with the summary adapter. Fields
 * that were never set come back as null, and Wire.get supplies a default in their place.
 */
package com.elnovel.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnovel.protobuf.common.ColorProto;
import com.elnovel.protobuf.common.DigestProto;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto.BookInfo;
import com.elnovel.protobuf.fileformat.BinaryComicProto.BookInfo.Page;
import com.elnovel.protobuf.fileformat.BinaryComicProto.ImageDescriptor;
import com.elnovel.protobuf.fileformat.BinaryComicProto.ImageDescriptorSet;
import com.elnovel.protobuf.network.ComicFormatProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.ResultSetProto;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;
import org.junit.Test;

/** Encodes and decodes the server's and the comic file's messages the way the app reads them. */
public class ProtoRoundTripTest {
  /**
   * Every summary shares the series, the two formats and the display price, so two calls with the
   * same id and price give equal messages, which the decode check relies on.
   */
  private static IssueSummaryProto issue(String id, int saleMicros) {
    return new IssueSummaryProto.Builder().comic_id(id).series_id("s1").title("Issue " + id)
        .available_format(List.of(ComicFormatProto.LEGACY_SD, ComicFormatProto.PROVISIONAL_IPAD_HD))
        .price_data(new PriceDataProto.Builder().sale_price_in_micros(saleMicros)
            .display_price("$0.99").build())
        .build();
  }

  @Test public void resultSetItemsAreEncodedSummaries() throws Exception {
    List<ByteString> items = new ArrayList<>();
    // Each item is a whole encoded IssueSummaryProto wrapped in a ByteString, the form that the
    // result set's item list holds.
    items.add(ByteString.of(IssueSummaryProto.ADAPTER.encode(issue("7", 990000))));
    items.add(ByteString.of(IssueSummaryProto.ADAPTER.encode(issue("8", 0))));
    byte[] body = ResultSetProto.ADAPTER.encode(
        new ResultSetProto.Builder().total(12).start(10).item(items).build());

    ResultSetProto page = ResultSetProto.ADAPTER.decode(ByteString.of(body));
    assertEquals(12, page.total.intValue());
    assertEquals(10, page.start.intValue());
    // The title was never set, so the decoded field is null rather than an empty string.
    assertNull(page.title);
    IssueSummaryProto second = IssueSummaryProto.ADAPTER.decode(page.item.get(1));
    assertEquals(issue("8", 0), second);
    assertEquals(List.of(ComicFormatProto.LEGACY_SD, ComicFormatProto.PROVISIONAL_IPAD_HD),
        second.available_format);
    // Wire.get returns the default only when the field is null; here 0 was set explicitly, so 0
    // comes back either way.
    assertEquals(0, Wire.get(second.price_data.sale_price_in_micros,
        PriceDataProto.DEFAULT_SALE_PRICE_IN_MICROS).intValue());
    assertNull(second.star_rating);
  }

  @Test public void comicPagesKeepTheirImageDescriptors() throws Exception {
    ImageDescriptor full = new ImageDescriptor.Builder().uri("http://localhost/p1-f").uti("public.jpeg")
        .pixel_width(1200).pixel_height(1800).expected_content_length(4096L)
        .type(ImageDescriptor.Type.FULL)
        .digest(new DigestProto.Builder().type(DigestProto.Type.MD5)
            .data(ByteString.encodeUtf8("0123456789abcdef")).build())
        .build();
    // newBuilder copies every field of full, so the thumbnail keeps its uti and expected content
    // length and overrides only the fields named here; digest(null) clears the copied digest.
    ImageDescriptor thumb = full.newBuilder().uri("http://localhost/p1-t").pixel_width(120)
        .pixel_height(180).type(ImageDescriptor.Type.THUMBNAIL).digest(null).build();
    // The set lists the thumbnail first, so index 1 below is the full image.
    Page page = new Page.Builder().bg_color(new ColorProto(0xff000000))
        .descriptor_set(new ImageDescriptorSet.Builder().image_descriptor(List.of(thumb, full)).build())
        .flow(Page.PageFlow.RIGHT).build();
    BookInfo book = new BookInfo.Builder().right_to_left(true).force_guided(false)
        .page(List.of(page)).build();

    BookInfo decoded = BookInfo.ADAPTER.decode(BookInfo.ADAPTER.encode(book));
    assertEquals(book, decoded);
    Page first = decoded.page.get(0);
    // 0xff000000 is a negative Java int, and intValue() of the decoded value matches it bit for
    // bit.
    assertEquals(0xff000000, first.bg_color.value.intValue());
    assertEquals(Page.PageFlow.RIGHT, first.flow);
    ImageDescriptor decodedFull = first.descriptor_set.image_descriptor.get(1);
    assertEquals(ImageDescriptor.Type.FULL, decodedFull.type);
    assertEquals("0123456789abcdef", decodedFull.digest.data.utf8());
    // The thumbnail's cleared digest stays unset through encoding.
    assertNull(first.descriptor_set.image_descriptor.get(0).digest);
  }
}
