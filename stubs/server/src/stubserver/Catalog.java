package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the store's server: the catalog and store settings read from the data folder
 * (catalog.json, store.json), with the lookups the server's calls select by.
 */
final class Catalog {

    static class Publisher { String id, name, color; }

    static class Series { String id, title, publisher, volume, color, synopsis; }

    static class Arc { String id, title, synopsis; }

    static class Creator {
        String id, given, family;

        String display() {
            return given + " " + family;
        }
    }

    static class Genre { String id, name; }

    static class Issue {
        String id, series, num, released, color, summary;
        int price, age, pages, rating, ratings;
        Integer sale;
        Map<String, List<String>> creators = new LinkedHashMap<>();
        List<String> genres = new ArrayList<>(), arcs = new ArrayList<>();
        boolean borrowable;

        /** The price asked, in cents: the sale price when there is one. */
        int cost() {
            return sale != null ? sale : price;
        }

        long releasedMillis() {
            return LocalDate.parse(released).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        }
    }

    static class Guide { int id; String type, title; List<String> issues; }

    static class ListLayout { String id, name; int type, max; }

    static class Retailer {
        String id, name, street, town, province, zip, phone, hours;
        double lat, lon;
        boolean partner;
    }

    static class Data {
        Map<String, String> roles;
        List<Publisher> publishers;
        List<Series> series;
        List<Arc> arcs;
        List<Creator> creators;
        List<Genre> genres;
        List<Issue> issues;
    }

    static class Settings {
        String currency, symbol, storeParam, uriScheme;
        int borrowLimit;
        Map<String, Integer> discountCodes;
        List<Guide> guides;
        List<ListLayout> lists;
        List<Retailer> retailers;
        Map<String, Map<String, String>> translations;
    }

    final Data data;
    final Settings settings;

    Catalog(File dataDir) throws IOException {
        data = read(new File(dataDir, "catalog.json"), Data.class);
        settings = read(new File(dataDir, "store.json"), Settings.class);
    }

    static <T> T read(File file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    Issue issue(String id) {
        return find(data.issues, i -> i.id.equals(id));
    }

    Series series(String id) {
        return find(data.series, s -> s.id.equals(id));
    }

    Publisher publisher(String id) {
        return find(data.publishers, p -> p.id.equals(id));
    }

    Arc arc(String id) {
        return find(data.arcs, a -> a.id.equals(id));
    }

    Creator creator(String id) {
        return find(data.creators, c -> c.id.equals(id));
    }

    Genre genre(String id) {
        return find(data.genres, g -> g.id.equals(id));
    }

    Guide guide(String id) {
        return find(settings.guides, g -> String.valueOf(g.id).equals(id));
    }

    /** The issues that match, in data order. */
    List<Issue> issues(Predicate<Issue> filter) {
        return data.issues.stream().filter(filter).collect(Collectors.toList());
    }

    List<Issue> issuesOfSeries(String seriesId) {
        return issues(i -> i.series.equals(seriesId));
    }

    List<Issue> issuesOfArc(String arcId) {
        return issues(i -> i.arcs.contains(arcId));
    }

    List<Issue> issuesOfCreator(String creatorId) {
        return issues(i -> i.creators.values().stream().anyMatch(ids -> ids.contains(creatorId)));
    }

    /** The series, in data order, that hold at least one issue that matches. */
    List<Series> seriesWith(Predicate<Issue> filter) {
        return data.series.stream()
                .filter(s -> issuesOfSeries(s.id).stream().anyMatch(filter))
                .collect(Collectors.toList());
    }

    List<Series> seriesOfPublisher(String publisherId) {
        return data.series.stream().filter(s -> s.publisher.equals(publisherId))
                .collect(Collectors.toList());
    }

    /** Newest release first. */
    List<Issue> newest() {
        return data.issues.stream()
                .sorted(Comparator.comparing((Issue i) -> i.released).reversed())
                .collect(Collectors.toList());
    }

    /** Whether the first letter of a title lies from start to end; a null bound is open. */
    static boolean inLetterRange(String title, String start, String end) {
        char first = Character.toUpperCase(title.charAt(0));
        return (start == null || first >= Character.toUpperCase(start.charAt(0)))
                && (end == null || first <= Character.toUpperCase(end.charAt(0)));
    }

    private static <T> T find(List<T> list, Predicate<T> match) {
        return list.stream().filter(match).findFirst().orElse(null);
    }
}
