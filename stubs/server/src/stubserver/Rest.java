package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stubserver.StubServer.Request;

/**
 * Stands in for the store's server: the JSON calls under {@code /rest/}, signed in by the
 * {@code x-user-token} header. Borrowing ("user/unlimited/..."), translations and the catalog by
 * id ("books/", "series/", "storyarcs/", "creators/", "genres/", "publishers/" with a filter whose
 * arrays hold the ids; no filter gives all). A catalog answer is {"total": n, "items": [...]}.
 */
final class Rest {

    /** An HTTP status and its JSON body. */
    static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    private final Catalog catalog;
    private final Store store;
    private final Images images;

    Rest(Catalog catalog, Store store, Images images) {
        this.catalog = catalog;
        this.store = store;
        this.images = images;
    }

    Reply answer(Request r) throws IOException {
        String path = r.path.substring("/rest/".length());
        Protos p = new Protos(catalog, store, images, r.base);
        synchronized (store) {
            if (path.startsWith("application/translations/")) {
                JsonObject translations = new JsonObject();
                catalog.settings.translations.getOrDefault(path.substring("application/translations/".length()), Map.of())
                        .forEach(translations::addProperty);
                return ok(json("translations", translations));
            } else if (path.startsWith("user/unlimited/")) {
                Store.Account account = store.byToken(r.header("x-user-token"));
                if (account == null) {
                    return new Reply(401, code("AUTH_EXPIRED_ERROR", "Sign in again."));
                }
                return unlimited(r, path.substring("user/unlimited/".length()), account);
            }
            Set<String> ids = ids(r.get("filter"));
            switch (path) {
                case "books/": return batch(catalog.data.issues, i -> i.id, ids, i -> book(i, p));
                case "series/": return batch(catalog.data.series, s -> s.id, ids, s -> {
                    JsonObject json = item(s.id, "title", s.title);
                    json.addProperty("publisherId", Long.valueOf(s.publisher));
                    json.addProperty("image", p.imageSet("series-" + s.id).scalable_representation.url);
                    if ("1".equals(r.get("includeSeriesItemCount"))) {
                        json.addProperty("itemCount", catalog.issuesOfSeries(s.id).size());
                    }
                    return json;
                });
                case "storyarcs/": return batch(catalog.data.arcs, a -> a.id, ids, a -> {
                    JsonObject json = item(a.id, "title", a.title);
                    json.addProperty("itemCount", catalog.issuesOfArc(a.id).size());
                    return json;
                });
                case "creators/": return batch(catalog.data.creators, c -> c.id, ids, c -> item(c.id, "name", c.display()));
                case "genres/": return batch(catalog.data.genres, g -> g.id, ids, g -> item(g.id, "name", g.name));
                case "publishers/": return batch(catalog.data.publishers, x -> x.id, ids, x -> item(x.id, "name", x.name));
                default: return new Reply(404, code("NOT_FOUND", "No such path: " + path));
            }
        }
    }

    /**
     * "books/" (GET: the borrows; DELETE: return the ids), "books/{id}" (GET: borrowed or not; POST:
     * borrow it) and "subscription/{plan}" (POST), under user/unlimited/.
     */
    private Reply unlimited(Request r, String path, Store.Account account) throws IOException {
        if (path.equals("books/") && r.method.equals("GET")) {
            JsonArray books = new JsonArray();
            account.borrowed.keySet().forEach(id -> books.add(json("bookId", id)));
            return ok(json("borrowedBooks", books));
        } else if (path.equals("books/") && r.method.equals("DELETE")) {
            JsonArray returned = new JsonArray();
            for (JsonElement id : JsonParser.parseString(r.get("ids")).getAsJsonArray()) {
                JsonObject result = json("bookId", id.getAsString());
                result.addProperty("returnResponseCode",
                        account.borrowed.remove(id.getAsString()) != null ? "RETURN_SUCCEEDED" : "BOOK_NOT_BORROWED");
                returned.add(result);
            }
            store.save();
            return ok(json("returnList", returned));
        } else if (path.startsWith("books/") && r.method.equals("GET")) {
            JsonObject borrowed = new JsonObject();
            borrowed.addProperty("borrowed", account.borrowed.containsKey(path.substring(6)));
            return ok(borrowed);
        } else if (path.startsWith("books/") && r.method.equals("POST")) {
            // A refused borrow is a conflict whose body gives the reason, as the app reads it.
            JsonObject result = borrow(account, catalog.issue(path.substring(6)));
            return new Reply("SUCCESS".equals(result.get("responseCode").getAsString()) ? 200 : 409, result);
        } else if (path.startsWith("subscription/") && r.method.equals("POST")) {
            // Memberships are sold through billing, which this server does not stand in for.
            return new Reply(409, code("PAYMENT_REQUIRED", "Memberships cannot be bought here."));
        }
        return new Reply(404, code("NOT_FOUND", "No such path: " + path));
    }

    private JsonObject borrow(Store.Account account, Catalog.Issue issue) throws IOException {
        if (!account.subscribed) {
            return code("CUSTOMER_NOT_SUBSCRIBED", "Borrowing needs a membership.");
        } else if (issue == null || !issue.borrowable) {
            return code("BOOK_NOT_ELIGIBLE", "This book cannot be borrowed.");
        } else if (!account.borrowed.containsKey(issue.id) && account.borrowed.size() >= catalog.settings.borrowLimit) {
            return code("BORROW_LIMIT_REACHED", "Return a book to borrow another.");
        }
        account.borrowed.putIfAbsent(issue.id, System.currentTimeMillis());
        store.save();
        return code("SUCCESS", "Borrowed.");
    }

    private static JsonObject book(Catalog.Issue issue, Protos p) {
        JsonObject json = item(issue.id, "title", p.title(issue));
        json.addProperty("seriesId", Long.valueOf(issue.series));
        json.addProperty("issueNumber", issue.num);
        json.addProperty("ageRating", issue.age);
        json.addProperty("unlimitedEligible", issue.borrowable);
        json.addProperty("image", p.imageSet("cover-" + issue.id).scalable_representation.url);
        JsonObject price = new JsonObject();
        price.addProperty("full", issue.price);
        price.addProperty("fullFormatted", p.money(issue.price));
        price.addProperty("discount", issue.cost());
        price.addProperty("discountFormatted", p.money(issue.cost()));
        price.addProperty("cuDiscountLocalFormatted", p.money(issue.cost()));
        price.addProperty("cuDiscountPercentSaved", 0);
        json.add("price", price);
        return json;
    }

    /** The ids in a filter: every value in its arrays, e.g. ["1001","1002"] of {"id":{"IN":[...]}}. */
    private static Set<String> ids(String filter) {
        if (filter == null || filter.isEmpty()) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        collect(JsonParser.parseString(filter), false, ids);
        return ids;
    }

    private static void collect(JsonElement element, boolean inArray, Set<String> ids) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> collect(e, true, ids));
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(e -> collect(e.getValue(), false, ids));
        } else if (inArray && element.isJsonPrimitive()) {
            ids.add(element.getAsString());
        }
    }

    private static <T> Reply batch(List<T> all, Function<T, String> id, Set<String> ids, Function<T, JsonObject> json) {
        JsonArray items = new JsonArray();
        all.stream().filter(t -> ids == null || ids.contains(id.apply(t))).map(json).forEach(items::add);
        JsonObject batch = json("items", items);
        batch.addProperty("total", items.size());
        return ok(batch);
    }

    private static JsonObject item(String id, String name, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("id", Long.valueOf(id));
        json.addProperty(name, value);
        return json;
    }

    private static JsonObject code(String responseCode, String message) {
        JsonObject json = json("responseCode", responseCode);
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject json(String name, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) {
            json.add(name, (JsonElement) value);
        } else {
            json.addProperty(name, String.valueOf(value));
        }
        return json;
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, json);
    }
}
