/*
 * Builds an IssueSummary from a fully populated proto, writes it to a Parcel, reads it back and
 * writes the copy again. Equal marshalled bytes show that every written field survives the round
 * trip. Spot checks cover the price data, the unlimited flag, the absent seller and the sizing of
 * the cover URL.
 */
package com.elnovel.client.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.elnovel.protobuf.common.IntRangeProto;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.network.ComicFormatProto;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.IssueSummaryProto;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An issue summary read from the server's proto crosses a Parcel, as screens hand it on, unchanged. */
@RunWith(RobolectricTestRunner.class)
public class IssueSummaryParcelTest {
  @Test public void summaryFromProtoReadsBackFromParcel() {
    IssueSummaryProto proto = new IssueSummaryProto.Builder().comic_id("42").series_id("7")
        .title("Night Watch").issue_num("3").volume_title("Dawn").star_rating(4).sku("NW3")
        .usd_price_in_cents(0).age_rating(12).manga_format(1).is_borrowable(true)
        .cover_image(new ImageSetProto.Builder().scalable_representation(
            new ImageSetProto.ImageRepresentation.Builder().url("http://localhost/c/42.png")
                .width(600).height(900).build()).build())
        .collected_issues(new IntRangeProto.Builder().start(1).end(6).build())
        .available_format(List.of(ComicFormatProto.LEGACY_SD, ComicFormatProto.PROVISIONAL_IPAD_HD))
        .price_data(new PriceDataProto.Builder().display_price("$1.99").list_price("$2.99")
            .cu_member_percent_saved(30).build())
        .build();
    IssueSummary summary = new IssueSummary(proto);

    Parcel out = Parcel.obtain();
    out.writeParcelable(summary, 0);
    // Bytes are taken before reading. setDataPosition(0) rewinds the parcel so readParcelable
    // starts at the written object.
    byte[] written = out.marshall();
    out.setDataPosition(0);
    IssueSummary read = out.readParcelable(IssueSummary.class.getClassLoader());
    Parcel again = Parcel.obtain();
    again.writeParcelable(read, 0);

    assertArrayEquals(written, again.marshall());
    assertEquals("42", read.getId());
    assertEquals("$1.99", read.getPriceData().getDisplayPrice());
    assertEquals(30, read.getPriceData().getCuMemberPercentSaved());
    assertTrue(read.isUnlimitedEligible());
    // The proto sets no seller of record, so it reads back as null.
    assertNull(read.getSellerOfRecord());
    // The cover URL takes the proto's scalable image and appends the requested size with fit mode:
    // 300 and 450 give ?width=300&height=450&mode=fit.
    assertEquals("http://localhost/c/42.png?width=300&height=450&mode=fit", read.getCoverUrl(300, 450));
    out.recycle();
    again.recycle();
  }
}
