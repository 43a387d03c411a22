package stubserver;

import com.elnovel.protobuf.common.DateProto;
import com.elnovel.protobuf.common.DigestProto;
import com.elnovel.protobuf.common.PersonNameProto;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.common.TimestampProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto;
import com.elnovel.protobuf.fileformat.BinaryComicProto.BookInfo.Page;
import com.elnovel.protobuf.fileformat.BinaryComicProto.ImageDescriptor;
import com.elnovel.protobuf.fileformat.BinaryComicProto.IssueInfo;
import com.elnovel.protobuf.network.ComicFormatProto;
import com.elnovel.protobuf.network.CreatorSummaryProto;
import com.elnovel.protobuf.network.FeaturedPageProto;
import com.elnovel.protobuf.network.GenreSummaryProto;
import com.elnovel.protobuf.network.ImageAlignmentProto;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.IssueProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.PublisherProto;
import com.elnovel.protobuf.network.PublisherSummaryProto;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.protobuf.network.SeriesSummaryProto;
import com.elnovel.protobuf.network.StorylineSummaryProto;
import com.squareup.wire.Message;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okio.ByteString;

/**
 * Stands in for the store's server: builds the Wire messages of its answers from the catalog and
 * the stored ratings, for one request, whose host the image URLs point back at.
 */
final class Protos {

    /** The one version and format that every book is served in. */
    static final String BOOK_VERSION = "1";

    private final Catalog catalog;
    private final Store store;
    private final Images images;
    private final String base;

    Protos(Catalog catalog, Store store, Images images, String base) {
        this.catalog = catalog;
        this.store = store;
        this.images = images;
        this.base = base;
    }

    static ByteString bytes(Message<?, ?> message) {
        return ByteString.of(message.encode());
    }

    /** An issue's title is its series' title; the app adds the volume and the issue number. */
    String title(Catalog.Issue issue) {
        return catalog.series(issue.series).title;
    }

    String money(long cents) {
        return catalog.settings.symbol + String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** A link that the app routes, e.g. "x-comics://store/content?series_id=100&series_name=...". */
    String link(String kind, String id, String name) {
        String query = kind + "_id=" + id;
        if (name != null) {
            query += "&" + kind + "_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        }
        return catalog.settings.uriScheme + "://store/content?" + query;
    }

    /** Stars (0 to 5) and count: the data's rating count plus each account's own rating. */
    int[] rating(Catalog.Issue issue) {
        long sum = (long) issue.rating * issue.ratings;
        int count = issue.ratings;
        for (Store.Account account : store.state.accounts) {
            Integer own = account.ratings.get(issue.id);
            if (own != null) {
                sum += own;
                count++;
            }
        }
        return new int[] {count == 0 ? 0 : Math.round((float) sum / count), count};
    }

    ImageSetProto imageSet(String key) {
        byte[] png = images.png(key);
        int[] size = Images.size(key);
        ImageSetProto.ImageRepresentation representation = new ImageSetProto.ImageRepresentation.Builder()
                .url(base + "img/" + key + ".png").width(size[0]).height(size[1])
                .md5(ByteString.of(Images.md5(png)).hex()).build();
        return new ImageSetProto.Builder().scalable_representation(representation)
                .prescaled_representation(Collections.singletonList(representation)).build();
    }

    PriceDataProto price(Catalog.Issue issue) {
        return new PriceDataProto.Builder()
                .list_price_in_micros(issue.price * 10000)
                .sale_price_in_micros(issue.cost() * 10000)
                .display_price(money(issue.cost()))
                .list_price(money(issue.price))
                .currency_code(catalog.settings.currency)
                .total_percent_saved(issue.price == 0 ? 0 : (issue.price - issue.cost()) * 100 / issue.price)
                // Members pay the same price here: the data gives them no discount.
                .cu_member_percent_saved(0)
                .build();
    }

    static DateProto date(String yyyyMmDd) {
        LocalDate date = LocalDate.parse(yyyyMmDd);
        return new DateProto.Builder().year(date.getYear()).month(date.getMonthValue())
                .day(date.getDayOfMonth()).build();
    }

    int position(Catalog.Issue issue) {
        return catalog.issuesOfSeries(issue.series).indexOf(issue) + 1;
    }

    IssueSummaryProto summary(Catalog.Issue issue) {
        Catalog.Series series = catalog.series(issue.series);
        int[] rating = rating(issue);
        return new IssueSummaryProto.Builder()
                .comic_id(issue.id).series_id(issue.series).title(title(issue))
                .issue_num(issue.num).volume_num(series.volume)
                .collation_letter(series.title.substring(0, 1).toUpperCase())
                .star_rating(rating[0]).star_rating_count(rating[1])
                .cover_image(imageSet("cover-" + issue.id))
                .usd_price_in_cents(issue.cost())
                .available_format(Collections.singletonList(ComicFormatProto.LEGACY_SD))
                .page_count(issue.pages).age_rating(issue.age).language("en")
                .price_data(price(issue)).issue_position(position(issue))
                .is_borrowable(issue.borrowable).build();
    }

    SeriesSummaryProto series(Catalog.Series series) {
        List<Catalog.Issue> issues = catalog.issuesOfSeries(series.id);
        List<ImageSetProto> covers = issues.stream().limit(3)
                .map(i -> imageSet("cover-" + i.id)).collect(Collectors.toList());
        return new SeriesSummaryProto.Builder()
                .series_id(series.id).title(series.title).volume_num(series.volume)
                .collation_letter(series.title.substring(0, 1).toUpperCase())
                .total_comics(issues.size()).cover_image(covers)
                .square_image(imageSet("series-" + series.id))
                .total_borrowable_comics((int) issues.stream().filter(i -> i.borrowable).count())
                .build();
    }

    StorylineSummaryProto arc(Catalog.Arc arc) {
        List<Catalog.Issue> issues = catalog.issuesOfArc(arc.id);
        return new StorylineSummaryProto.Builder()
                .storyline_id(arc.id).title(arc.title)
                .collation_letter(arc.title.substring(0, 1).toUpperCase())
                .total_comics(issues.size()).square_image(imageSet("arc-" + arc.id))
                .total_borrowable_comics((int) issues.stream().filter(i -> i.borrowable).count())
                .build();
    }

    static PersonNameProto name(Catalog.Creator creator) {
        return new PersonNameProto.Builder().display(creator.display())
                .given(creator.given).family(creator.family).build();
    }

    CreatorSummaryProto creator(Catalog.Creator creator) {
        return new CreatorSummaryProto.Builder()
                .creator_id(creator.id).name(name(creator))
                .total_series(catalog.seriesWith(i -> catalog.issuesOfCreator(creator.id).contains(i)).size())
                .square_image(imageSet("creator-" + creator.id)).build();
    }

    PublisherSummaryProto publisherSummary(Catalog.Publisher publisher) {
        return new PublisherSummaryProto.Builder()
                .company_id(publisher.id).name(publisher.name)
                .total_series(catalog.seriesOfPublisher(publisher.id).size())
                .square_image(imageSet("publisher-" + publisher.id)).build();
    }

    PublisherProto publisher(Catalog.Publisher publisher) {
        return new PublisherProto.Builder()
                .company_id(publisher.id).name(publisher.name)
                .small_logo(imageSet("publisher-" + publisher.id))
                .has_storylines(catalog.issues(i -> catalog.series(i.series).publisher.equals(publisher.id)
                        && !i.arcs.isEmpty()).size() > 0)
                .total_series(catalog.seriesOfPublisher(publisher.id).size()).build();
    }

    static GenreSummaryProto genre(Catalog.Genre genre) {
        return new GenreSummaryProto.Builder().genre_id(genre.id).name(genre.name).build();
    }

    IssueProto issue(Catalog.Issue issue) {
        Catalog.Series series = catalog.series(issue.series);
        Catalog.Publisher publisher = catalog.publisher(series.publisher);
        int[] rating = rating(issue);
        List<IssueProto.CreatorSection> sections = new ArrayList<>();
        for (Map.Entry<String, List<String>> role : issue.creators.entrySet()) {
            List<IssueProto.Creator> creators = role.getValue().stream()
                    .map(id -> new IssueProto.Creator.Builder().creator_id(id)
                            .name(catalog.creator(id).display()).build())
                    .collect(Collectors.toList());
            sections.add(new IssueProto.CreatorSection.Builder()
                    .role(new IssueProto.Role.Builder().attribution_label(catalog.data.roles.get(role.getKey())).build())
                    .creator(creators).build());
        }
        return new IssueProto.Builder()
                .comic_id(issue.id).series(series(series)).book_version(BOOK_VERSION)
                .title(title(issue)).issue_num(issue.num).volume_num(series.volume)
                .publisher(new IssueProto.Publisher.Builder().company_id(publisher.id).name(publisher.name).build())
                .page_count(issue.pages).star_rating(rating[0]).star_rating_count(rating[1])
                .age_rating(issue.age).print_publish_date(date(issue.released))
                .digital_release_date(date(issue.released)).summary(issue.summary)
                .copyright(copyright(issue, publisher)).creator_section(sections)
                .genre(issue.genres.stream().map(catalog::genre).map(g ->
                        new IssueProto.Genre.Builder().genre_id(g.id).name(g.name).build()).collect(Collectors.toList()))
                .storyline(issue.arcs.stream().map(catalog::arc).map(a ->
                        new IssueProto.Storyline.Builder().storyline_id(a.id).title(a.title).build())
                        .collect(Collectors.toList()))
                .related_series(related(issue).stream().map(this::series).collect(Collectors.toList()))
                .cover_image(imageSet("cover-" + issue.id)).usd_price_in_cents(issue.cost())
                // Every page is shown as a preview (the old store's preview reader).
                .preview_image(java.util.stream.IntStream.range(0, issue.pages)
                        .mapToObj(n -> imageSet("page-" + issue.id + "-" + n)).collect(Collectors.toList()))
                .full_usd_price_in_cents(issue.price)
                .available_format(Collections.singletonList(ComicFormatProto.LEGACY_SD))
                .language("en").price_data(price(issue)).issue_position(position(issue))
                .is_borrowable(issue.borrowable).build();
    }

    /** Other series that share a genre with the issue. */
    List<Catalog.Series> related(Catalog.Issue issue) {
        return catalog.seriesWith(i -> !i.series.equals(issue.series)
                && !Collections.disjoint(i.genres, issue.genres));
    }

    private static String copyright(Catalog.Issue issue, Catalog.Publisher publisher) {
        return "(c) " + issue.released.substring(0, 4) + " " + publisher.name;
    }

    static SectionedPageProto.Section section(String title, SectionedPageProto.Section.ContentType type,
            List<? extends Message<?, ?>> items) {
        return new SectionedPageProto.Section.Builder().title(title).content_type(type)
                .item(items.stream().map(Protos::bytes).collect(Collectors.toList()))
                .visible_rows(1).numbered(false).build();
    }

    static SectionedPageProto page(String title, SectionedPageProto.Section... sections) {
        List<SectionedPageProto.Section> kept = new ArrayList<>();
        for (SectionedPageProto.Section section : sections) {
            if (!section.item.isEmpty()) {
                kept.add(section);
            }
        }
        return new SectionedPageProto.Builder().title(title).section(kept).build();
    }

    SectionedPageProto.Section issueSection(String title, List<Catalog.Issue> issues) {
        return section(title, SectionedPageProto.Section.ContentType.ISSUES,
                issues.stream().map(this::summary).collect(Collectors.toList()));
    }

    SectionedPageProto.Section seriesSection(String title, List<Catalog.Series> series) {
        return section(title, SectionedPageProto.Section.ContentType.SERIES,
                series.stream().map(this::series).collect(Collectors.toList()));
    }

    FeaturedPageProto.Brick brick(String kind, String id, String name, String image) {
        return new FeaturedPageProto.Brick.Builder().target_uri(link(kind, id, name))
                .image(imageSet(image)).image_alignment(ImageAlignmentProto.CENTER).build();
    }

    FeaturedPageProto.Gallery gallery(String title, List<Catalog.Issue> issues) {
        return new FeaturedPageProto.Gallery.Builder().title(title)
                .issue(issues.stream().limit(6).map(this::summary).collect(Collectors.toList())).build();
    }

    /** A book as the app's comic file parser reads it; its pages come unencrypted. */
    BinaryComicProto book(Catalog.Issue issue) {
        Catalog.Series series = catalog.series(issue.series);
        Catalog.Publisher publisher = catalog.publisher(series.publisher);
        List<Catalog.Issue> inSeries = catalog.issuesOfSeries(series.id);
        int at = inSeries.indexOf(issue);
        TimestampProto modified = new TimestampProto.Builder().millis_since_epoch(issue.releasedMillis()).build();

        List<IssueInfo.CreatorSection> sections = new ArrayList<>();
        for (Map.Entry<String, List<String>> role : issue.creators.entrySet()) {
            List<IssueInfo.Creator> creators = role.getValue().stream()
                    .map(id -> new IssueInfo.Creator.Builder().creator_id(id).name(name(catalog.creator(id))).build())
                    .collect(Collectors.toList());
            sections.add(new IssueInfo.CreatorSection.Builder()
                    .role(new IssueInfo.Role.Builder().role_id(role.getKey())
                            .attribution_label(catalog.data.roles.get(role.getKey())).build())
                    .creator(creators).build());
        }
        List<IssueInfo.Storyline> storylines = new ArrayList<>();
        for (String arcId : issue.arcs) {
            Catalog.Arc arc = catalog.arc(arcId);
            List<Catalog.Issue> inArc = catalog.issuesOfArc(arcId);
            int arcAt = inArc.indexOf(issue);
            storylines.add(new IssueInfo.Storyline.Builder()
                    .storyline_id(arc.id).modification_date(modified).title(arc.title)
                    .total_comics(inArc.size()).square_image(descriptors("arc-" + arc.id))
                    .issue_position(arcAt + 1).issue_num(issue.num).synopsis(arc.synopsis)
                    .next_comic_id(arcAt + 1 < inArc.size() ? inArc.get(arcAt + 1).id : null)
                    .previous_comic_id(arcAt > 0 ? inArc.get(arcAt - 1).id : null).build());
        }
        IssueInfo info = new IssueInfo.Builder()
                .title(title(issue))
                .publisher(new IssueInfo.Publisher.Builder().company_id(publisher.id).name(publisher.name).build())
                .series(new IssueInfo.Series.Builder()
                        .series_id(series.id).modification_date(modified).title(series.title)
                        .volume_num(series.volume).total_comics(inSeries.size())
                        .square_image(descriptors("series-" + series.id))
                        .issue_position(at + 1).issue_num(issue.num).synopsis(series.synopsis)
                        .next_comic_id(at + 1 < inSeries.size() ? inSeries.get(at + 1).id : null)
                        .previous_comic_id(at > 0 ? inSeries.get(at - 1).id : null)
                        .total_borrowable_comics((int) inSeries.stream().filter(i -> i.borrowable).count())
                        .build())
                .age_rating(issue.age)
                .print_publish_date(date(issue.released)).digital_release_date(date(issue.released))
                .synopsis(issue.summary).copyright(copyright(issue, publisher))
                .creator_section(sections)
                .genre(issue.genres.stream().map(catalog::genre).map(g ->
                        new IssueInfo.Genre.Builder().genre_id(g.id).name(g.name).build()).collect(Collectors.toList()))
                .storyline(storylines)
                .cover_image(descriptors("cover-" + issue.id))
                .is_borrowable(issue.borrowable).build();

        List<Page> pages = new ArrayList<>();
        for (int i = 0; i < issue.pages; i++) {
            Page.PageFlow flow = i == 0 ? Page.PageFlow.COVER : i % 2 == 1 ? Page.PageFlow.RIGHT : Page.PageFlow.LEFT;
            pages.add(new Page.Builder()
                    .descriptor_set(descriptors("page-" + issue.id + "-" + i, "thumb-" + issue.id + "-" + i))
                    .panel(List.of(panel(0f), panel(0.5f))).flow(flow).build());
        }
        return new BinaryComicProto.Builder()
                .comic_id(issue.id).version(BOOK_VERSION).format(BinaryComicProto.Format.LEGACY_SD)
                .issue_info(info)
                .book_info(new BinaryComicProto.BookInfo.Builder().right_to_left(false).force_guided(false)
                        .page(pages).build())
                .build();
    }

    /** The top or bottom half of a page, in fractions of its size. */
    private static Page.Panel panel(float top) {
        return new Page.Panel.Builder().transform_x(0f).transform_y(top)
                .transform_width(1f).transform_height(0.5f).build();
    }

    /** Image descriptors for keys: a thumbnail key ("thumb-...") gives a THUMBNAIL, others FULL. */
    private BinaryComicProto.ImageDescriptorSet descriptors(String... keys) {
        List<ImageDescriptor> list = new ArrayList<>();
        for (String key : keys) {
            byte[] png = images.png(key);
            int[] size = Images.size(key);
            DigestProto md5 = new DigestProto.Builder().data(ByteString.of(Images.md5(png)))
                    .type(DigestProto.Type.MD5).build();
            list.add(new ImageDescriptor.Builder()
                    .uri(base + "img/" + key + ".png").uti("public.png")
                    .pixel_width(size[0]).pixel_height(size[1])
                    .expected_content_length((long) png.length)
                    .type(key.startsWith("thumb-") ? ImageDescriptor.Type.THUMBNAIL : ImageDescriptor.Type.FULL)
                    .digest(md5)
                    // Pages are sent unencrypted, so the bytes sent have the same digest.
                    .encrypted_digest(md5)
                    .build());
        }
        return new BinaryComicProto.ImageDescriptorSet.Builder().image_descriptor(list).build();
    }
}
