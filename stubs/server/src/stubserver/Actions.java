/*
 * Every call is answered inside one lock on the Store, so an account change and the store.save
 * that follows it never interleave with another request; a fresh Protos is built for each request
 * from its base. Orders are paid only from the account's store credit: a valid cart whose total is
 * above that credit gets PAYMENT_NEEDED, and sales tax is always zero. A discount code takes a
 * whole percent off each issue's cost, with the amount taken off rounded down by integer division.
 * Reported billing transactions are kept but never add a purchase, and getDigitalItemVersion
 * always answers the same version and the LEGACY_SD format.
 */
package stubserver;

import com.elnovel.protobuf.common.TimestampProto;
import com.elnovel.protobuf.network.AccountInfoProto;
import com.elnovel.protobuf.network.CartRequestProto;
import com.elnovel.protobuf.network.CartResponseProto;
import com.elnovel.protobuf.network.ComicFormatProto;
import com.elnovel.protobuf.network.DiscountCode;
import com.elnovel.protobuf.network.ErrorProto.Code;
import com.elnovel.protobuf.network.FeaturedPageProto;
import com.elnovel.protobuf.network.GenerateUUIDResponseProto;
import com.elnovel.protobuf.network.GuideSummaryProto;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.protobuf.network.LoginResultProto;
import com.elnovel.protobuf.network.MerchantAccountProto;
import com.elnovel.protobuf.network.ObjectSetProto;
import com.elnovel.protobuf.network.OrderRequestProto;
import com.elnovel.protobuf.network.OrderResponseProto;
import com.elnovel.protobuf.network.PostComicSummaryProto;
import com.elnovel.protobuf.network.PurchaseTransactionProto;
import com.elnovel.protobuf.network.RecordPurchasesRequestProto;
import com.elnovel.protobuf.network.RecordPurchasesResponseProto;
import com.elnovel.protobuf.network.RefreshTokenResponseProto;
import com.elnovel.protobuf.network.ResponseInformationProto;
import com.elnovel.protobuf.network.ResponseMessageProto;
import com.elnovel.protobuf.network.ResponseProto;
import com.elnovel.protobuf.network.ResultSetProto;
import com.elnovel.protobuf.network.RetailLocationProto;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.protobuf.network.SeriesOverviewProto;
import com.elnovel.protobuf.network.UpgradeStatusProto;
import com.elnovel.protobuf.network.UserCredentialsProto;
import com.elnovel.protobuf.network.UserInfoResponseProto;
import com.elnovel.protobuf.network.UserListProto;
import com.elnovel.protobuf.network.UserListsProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto;
import com.squareup.wire.Message;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import okio.ByteString;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;

/**
 * Stands in for the store's server: the protobuf calls, named by the {@code action} query
 * parameter. Their fields come from the query, a form body (with {@code auth_token} on signed-in
 * calls) or, for the cart, order and purchase records, a Wire-encoded body. Each answer is the
 * payload of the envelope, or a {@link Fail} with the ErrorProto code the app maps.
 */
final class Actions {

    /**
     * Message codes of a cart or order answer: an item not in the catalog, a payment method needed
     * (the code the app's cart reads), an item already owned.
     */
    static final int UNKNOWN_ITEM = -3, PAYMENT_NEEDED = 25, ALREADY_OWNED = 30;

    private final Catalog catalog;
    private final Store store;
    private final Images images;

    Actions(Catalog catalog, Store store, Images images) {
        this.catalog = catalog;
        this.store = store;
        this.images = images;
    }

    Message<?, ?> answer(Request r) throws IOException {
        Protos p = new Protos(catalog, store, images, r.base);
        String action = r.get("action");
        synchronized (store) {
            switch (action) {
                case "login": return login(r, p);
                case "refreshTokens": return refresh(r.get("refresh_token"));
                case "registerUser": return register(r);
                case "generateUUID":
                    return new GenerateUUIDResponseProto.Builder().uuid(UUID.randomUUID().toString()).build();
                case "getUserInfo": return userInfo(user(r), p);
                case "updateDigitalItem": return rate(user(r), issue(r.get("item_id")), r.number("rating", 0));
                case "getLists": return lists(user(r), p);
                case "getListItems": return listItems(user(r), r.list("id"), p);
                case "sendFeedback": return feedback(r);
                case "registerPushNotificationForAnyNewTitle":
                case "registerPushNotificationForAnyNewTitleByUDID":
                case "unregisterPushNotificationForAnyNewTitle":
                case "unregisterPushNotificationForAnyNewTitleByUDID":
                case "registerPushNotificationToken":
                case "registerPushNotificationTokenByUDID": return push(r, action);
                case "changeBookArchiveStatus": return archive(user(r), "1".equals(r.get("archived")), r.list("itemId"));
                case "getChangedObjects": return changed(Long.parseLong(r.get("sinceDate")) * 1000);
                case "getDigitalCollection": return collection(r.get("id"), p);
                case "getDigitalCreatorItems": return creatorPage(creator(r.get("id")), p);
                case "getDigitalPublisherContent": return publisherPage(publisher(r.get("company_id")), p);
                case "getFreeDigitalItems":
                    return Protos.page("Free", p.issueSection("Free", catalog.issues(i -> i.cost() == 0)));
                case "getDigitalItemsByPopularity":
                    return Protos.page("Popular", p.issueSection("Popular", byPopularity()));
                case "getNewDigitalItems": return Protos.page("New", p.issueSection("New", catalog.newest()));
                case "getTopRatedDigitalItems":
                    return Protos.page("Top Rated", p.issueSection("Top Rated", byRating(catalog.data.issues, p)));
                case "getDigitalCreators": return page(r, catalog.data.creators.stream()
                        .filter(c -> Catalog.inLetterRange(c.family, r.get("startletter"), r.get("endletter")))
                        .sorted(Comparator.comparing(c -> c.family)).collect(Collectors.toList()), p::creator);
                case "getDigitalFeatured": return featured(r.get("type"), false, p);
                case "getCUFeatured": return featured(null, true, p);
                case "getDigitalSeriesItem": return p.issue(issue(r.get("id")));
                case "getIssueSummaries": return page(r, r.list("ids").stream().map(catalog::issue)
                        .filter(i -> i != null).collect(Collectors.toList()), p::summary);
                case "getPostComicSummary": return afterReading(issue(r.get("id")), p);
                case "getDigitalPublisher": return p.publisher(publisher(r.get("company_id")));
                case "getDigitalPublisherList": return page(r, catalog.data.publishers, p::publisherSummary);
                case "getDigitalSeriesOverview": {
                    Catalog.Series series = series(r.get("id"));
                    return overview(series.id, series.title, series.volume, series.synopsis, "series-" + series.id,
                            catalog.issuesOfSeries(series.id), p);
                }
                case "getDigitalStoryLineOverview": {
                    Catalog.Arc arc = arc(r.get("id"));
                    return overview(arc.id, arc.title, null, arc.synopsis, "arc-" + arc.id, catalog.issuesOfArc(arc.id), p);
                }
                case "getSeriesSummary": return p.series(series(r.get("series_id")));
                case "getDigitalSeries": return page(r, seriesFor(r), p::series);
                case "getDigitalStoryLines": return page(r, catalog.data.arcs.stream()
                        .filter(a -> Catalog.inLetterRange(a.title, r.get("startletter"), r.get("endletter")))
                        .filter(a -> r.get("cu") == null || catalog.issuesOfArc(a.id).stream().anyMatch(i -> i.borrowable))
                        .filter(a -> r.get("company_id") == null || catalog.issuesOfArc(a.id).stream()
                                .anyMatch(i -> catalog.series(i.series).publisher.equals(r.get("company_id"))))
                        .sorted(Comparator.comparing(a -> a.title)).collect(Collectors.toList()), p::arc);
                case "getFeaturedGuides": return guides(r, p);
                case "getDigitalItemVersion":
                    return new UpgradeStatusProto.Builder().identifier(issue(r.get("item_id")).id)
                            .version(Protos.BOOK_VERSION).format(ComicFormatProto.LEGACY_SD).build();
                case "locateRetailers": return retailers(r);
                case "getPurchasedSeries": {
                    Store.Account account = user(r);
                    return page(r, catalog.seriesWith(i -> account.purchases.containsKey(i.id)), p::series);
                }
                case "getPurchaseTransactions": return purchases(r, user(r));
                case "addItemToWishList": return addToWishList(user(r), issue(r.get("item_id")));
                case "getWishListStatusForItem":
                    return new ResponseProto.Builder().status(user(r).wishList.contains(r.get("item_id")) ? 1 : 0).build();
                case "getWishListItemsForUser": return wishList(r, user(r), p);
                case "removeItemsFromWishList": {
                    Store.Account account = user(r);
                    account.wishList.removeAll(r.list("item_id"));
                    store.save();
                    return wishList(r, account, p);
                }
                case "getUserPurchase": return book(r, p);
                case "validateCart": {
                    CartRequestProto cart = CartRequestProto.ADAPTER.decode(r.body);
                    return cart(credentials(cart.user), cart.item, cart.discount_code, p);
                }
                case "processOrder": return order(OrderRequestProto.ADAPTER.decode(r.body), p);
                case "recordPurchasesRequest": return record(RecordPurchasesRequestProto.ADAPTER.decode(r.body));
                default: throw new Fail(Code.BAD_REQUEST, "Unknown action " + action);
            }
        }
    }

    // Accounts

    private LoginResultProto login(Request r, Protos p) throws IOException {
        Store.Account account = store.signedIn(r.get("username"), r.get("password"));
        if (account == null) {
            throw new Fail(Code.AUTHENTICATION_FAILED, "The user name or password is not right.");
        }
        String token = store.issueToken(account);
        store.save();
        AccountInfoProto info = new AccountInfoProto.Builder().email(account.email).user_id(account.username)
                .extension(List.of(extension("auth_token", token), extension("refresh_token", account.refreshToken)))
                .build();
        return new LoginResultProto.Builder().account_info(info).store_param(catalog.settings.storeParam)
                .egift_card_balance(p.money(account.credit)).user_currency(catalog.settings.currency).build();
    }

    private static AccountInfoProto.Extension extension(String name, String value) {
        return new AccountInfoProto.Extension.Builder().name(name).data(ByteString.encodeUtf8(value)).build();
    }

    private RefreshTokenResponseProto refresh(String refreshToken) throws IOException {
        Store.Account account = store.byRefreshToken(refreshToken);
        if (account == null) {
            throw new Fail(Code.LWA_INVALID_REFRESH_TOKEN, "The refresh token is not valid.");
        }
        String token = store.issueToken(account);
        store.save();
        return new RefreshTokenResponseProto.Builder().auth_token(token).refresh_token(account.refreshToken).build();
    }

    private Message<?, ?> register(Request r) throws IOException {
        String username = r.get("username"), password = r.get("password"), email = r.get("email");
        if (username == null || !username.matches("[A-Za-z0-9_.-]{3,30}")) {
            throw new Fail(Code.INVALID_USERNAME, "A user name has 3 to 30 letters, digits, '.', '_' or '-'.");
        } else if (password == null || password.length() < 6) {
            throw new Fail(Code.INVALID_PASSWORD, "A password has at least 6 characters.");
        } else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(Code.INVALID_EMAIL, "The email address is not valid.");
        }
        for (Store.Account other : store.state.accounts) {
            if (other.username.equalsIgnoreCase(username)) {
                throw new Fail(Code.USER_NAME_UNAVAILABLE, "The user name is taken.");
            } else if (other.email.equalsIgnoreCase(email)) {
                throw new Fail(Code.EMAIL_ADDRESS_IN_USE, "The email address is in use.");
            }
        }
        Store.Account account = new Store.Account();
        account.username = username;
        account.password = password;
        account.email = email;
        account.name = username;
        store.add(account);
        store.save();
        return null;
    }

    /** The signed-in account of a form call, from its auth token. */
    private Store.Account user(Request r) {
        Store.Account account = store.byToken(r.get("auth_token"));
        if (account == null) {
            throw new Fail(Code.AUTHENTICATION_FAILED, "Sign in again.");
        }
        return account;
    }

    /** The account of a proto call's credentials (its auth token, or user name and password); null for a guest. */
    private Store.Account credentials(UserCredentialsProto credentials) {
        if (credentials == null) {
            return null;
        }
        Store.Account account = store.byToken(credentials.auth_token);
        if (account == null && credentials.account != null && credentials.password != null) {
            account = store.signedIn(credentials.account.identifier, credentials.password);
        }
        if (account == null) {
            throw new Fail(Code.AUTHENTICATION_FAILED, "Sign in again.");
        }
        return account;
    }

    private UserInfoResponseProto userInfo(Store.Account account, Protos p) {
        UserSubscriptionInfoProto membership = new UserSubscriptionInfoProto.Builder()
                .subscription_status(account.subscribed
                        ? UserSubscriptionInfoProto.SubscriptionStatus.CUSTOMER_SUBSCRIBED
                        : UserSubscriptionInfoProto.SubscriptionStatus.CUSTOMER_NOT_SUBSCRIBED)
                .borrow_limit(catalog.settings.borrowLimit).is_auto_renewable(true).build();
        // The three account ids are the user id, the user id and the user name, in that order.
        return new UserInfoResponseProto(account.name, account.email, account.userId, account.userId,
                account.username, false, null, null, catalog.settings.storeParam, null,
                p.money(account.credit), null, null, membership, catalog.settings.currency);
    }

    private Message<?, ?> rate(Store.Account account, Catalog.Issue issue, int rating) throws IOException {
        if (rating < 1 || rating > 5) {
            throw new Fail(Code.BAD_REQUEST, "A rating is 1 to 5 stars.");
        }
        account.ratings.put(issue.id, rating);
        store.save();
        return null;
    }

    private Message<?, ?> feedback(Request r) throws IOException {
        Store.Feedback feedback = new Store.Feedback();
        feedback.message = r.get("m");
        feedback.email = r.get("f");
        feedback.device = r.get("deviceType");
        feedback.time = System.currentTimeMillis();
        store.state.feedback.add(feedback);
        store.save();
        return null;
    }

    /** New-title alerts on or off, or the push token, for the device; the signed-in forms also name the account. */
    private Message<?, ?> push(Request r, String action) throws IOException {
        Store.Device device = store.state.devices.computeIfAbsent(r.get("device"), d -> new Store.Device());
        if (!action.endsWith("ByUDID")) {
            device.userId = user(r).userId;
        }
        if (action.contains("Token")) {
            device.token = new String(Base64.getDecoder().decode(r.get("token")), StandardCharsets.UTF_8);
        } else {
            device.newTitles = action.startsWith("register");
        }
        store.save();
        return null;
    }

    // Smart lists, wish list, purchases

    private UserListsProto lists(Store.Account account, Protos p) {
        List<UserListProto> lists = new ArrayList<>();
        for (Catalog.ListLayout layout : catalog.settings.lists) {
            UserListProto.Builder list = new UserListProto.Builder().name(layout.name).type(layout.type)
                    .max_items(layout.max).see_all_max_items_limit(layout.max).id(layout.id);
            if (layout.id != null) {
                list.total_objects(listItems(account, layout, p).size());
            }
            lists.add(list.build());
        }
        return new UserListsProto.Builder().user_list(lists).build();
    }

    private UserListsProto listItems(Store.Account account, List<String> ids, Protos p) {
        List<UserListProto> lists = new ArrayList<>();
        for (Catalog.ListLayout layout : catalog.settings.lists) {
            if (layout.id != null && ids.contains(layout.id)) {
                lists.add(new UserListProto.Builder().id(layout.id).user_list(new ObjectSetProto.Builder()
                        .item(listItems(account, layout, p)).build()).build());
            }
        }
        return new UserListsProto.Builder().user_list(lists).build();
    }

    /** "recommended": issues not owned, first from the series the account reads, then the best rated. */
    private List<Integer> listItems(Store.Account account, Catalog.ListLayout layout, Protos p) {
        if (!"recommended".equals(layout.id)) {
            return List.of();
        }
        Set<String> reads = account.purchases.keySet().stream().map(id -> catalog.issue(id).series)
                .collect(Collectors.toSet());
        Set<Catalog.Issue> picks = new LinkedHashSet<>(catalog.issues(i -> reads.contains(i.series)));
        picks.addAll(byRating(catalog.data.issues, p));
        return picks.stream().filter(i -> !account.owns(i.id)).limit(layout.max)
                .map(i -> Integer.valueOf(i.id)).collect(Collectors.toList());
    }

    private Message<?, ?> addToWishList(Store.Account account, Catalog.Issue issue) throws IOException {
        if (!account.wishList.contains(issue.id)) {
            account.wishList.add(issue.id);
            store.save();
        }
        return null;
    }

    private ResultSetProto wishList(Request r, Store.Account account, Protos p) {
        return page(r, account.wishList.stream().map(catalog::issue).collect(Collectors.toList()), p::summary);
    }

    private Message<?, ?> archive(Store.Account account, boolean archived, List<String> ids) throws IOException {
        for (String id : ids) {
            if (!account.purchases.containsKey(id)) {
                throw new Fail(Code.NOT_FOUND, "Issue " + id + " is not among the purchases.");
            }
        }
        ids.forEach(id -> account.purchases.get(id).archived = archived);
        store.save();
        return null;
    }

    /** The account's purchases, newest first. */
    private ResultSetProto purchases(Request r, Store.Account account) {
        List<Map.Entry<String, Store.Purchase>> bought = new ArrayList<>(account.purchases.entrySet());
        bought.sort(Comparator.comparing((Map.Entry<String, Store.Purchase> e) -> e.getValue().time).reversed());
        return page(r, bought, e -> new PurchaseTransactionProto.Builder().comic_id(e.getKey())
                .timestamp(new TimestampProto.Builder().millis_since_epoch(e.getValue().time).build())
                .archived(e.getValue().archived ? 1 : 0).build());
    }

    /** The comic file of an issue the signed-in account owns (bought or borrowed). */
    private Message<?, ?> book(Request r, Protos p) {
        Catalog.Issue issue = issue(r.get("item_id"));
        // Without an auth token the call names the device's account: an Amazon account by its
        // email (this server's sign-in page stands in for Amazon's, so those accounts are its own);
        // it verifies no other merchant's receipts, so another device account owns nothing here.
        Store.Account account = r.get("auth_token") != null ? user(r) : store.named(r.get("device_account_id"));
        if (account == null || !account.owns(issue.id)) {
            throw new Fail(Code.LWA_NO_AUTHENTICATION, "The account does not own issue " + issue.id + ".");
        }
        return p.book(issue);
    }

    // Cart and orders

    /** Prices the items from the catalog; an order also needs the account to pay the total from its credit. */
    private CartResponseProto cart(Store.Account account, List<ItemProto> items, String code, Protos p) {
        List<ResponseMessageProto> messages = new ArrayList<>();
        List<ItemProto> priced = new ArrayList<>();
        Integer percent = code == null || code.isEmpty() ? null : catalog.settings.discountCodes.get(code.toUpperCase());
        long list = 0, subtotal = 0, total = 0;
        for (ItemProto item : items) {
            Catalog.Issue issue = catalog.issue(String.valueOf(item.item_id));
            if (issue == null) {
                messages.add(message(UNKNOWN_ITEM, "Item " + item.item_id + " is not in the store."));
                continue;
            }
            ItemProto.Builder line = new ItemProto.Builder().item_id(item.item_id).price(issue.price)
                    .price_data(p.price(issue)).is_borrowable(issue.borrowable)
                    .seller_of_record(catalog.publisher(catalog.series(issue.series).publisher).name);
            if (account != null && account.owns(issue.id)) {
                line.discount_price(0).response(new ResponseInformationProto.Builder().status(1)
                        .message(List.of(message(ALREADY_OWNED, "You already own " + issue.id + "."))).build());
            } else {
                int charged = percent == null ? issue.cost() : issue.cost() - issue.cost() * percent / 100;
                line.discount_price(charged).response(new ResponseInformationProto.Builder().status(0).build());
                list += issue.price;
                subtotal += issue.cost();
                total += charged;
            }
            priced.add(line.build());
        }
        boolean itemErrors = priced.stream().anyMatch(i -> i.response.status != 0);
        long credit = account == null ? 0 : account.credit;
        long used = Math.min(credit, total);
        CartResponseProto.Builder cart = new CartResponseProto.Builder()
                .response(new ResponseInformationProto.Builder().status(messages.isEmpty() && !itemErrors ? 0 : 1)
                        .message(messages).build())
                .item(priced).subtotal(p.money(subtotal)).subtotal_pre_tax(p.money(subtotal)).sales_tax(p.money(0))
                .egiftcard_balance(p.money(credit)).egiftcard_used(p.money(used))
                .egiftcard_remaining(p.money(credit - used))
                .total(p.money(total - used)).payment_method(used == total ? "Store credit" : "")
                .store_param(catalog.settings.storeParam).user_currency(catalog.settings.currency)
                .amount_saved(p.money(list - total));
        if (code != null && !code.isEmpty()) {
            // The code as read, what it takes off, or why it does not apply.
            cart.discount_code(percent == null
                    ? new DiscountCode.Builder().code(code).error("The discount code " + code + " is not valid.").build()
                    : new DiscountCode.Builder().code(code).amount(p.money(subtotal - total)).build());
        }
        return cart.build();
    }

    private OrderResponseProto order(OrderRequestProto order, Protos p) throws IOException {
        Store.Account account = credentials(order.user);
        if (account == null) {
            throw new Fail(Code.AUTHENTICATION_FAILED, "Sign in to order.");
        }
        CartResponseProto cart = cart(account, order.item, order.discount_code, p);
        ResponseInformationProto result = cart.response;
        long total = cart.item.stream().mapToLong(i -> i.discount_price).sum();
        if (result.status == 0 && cart.item.isEmpty()) {
            result = new ResponseInformationProto.Builder().status(1)
                    .message(List.of(message(UNKNOWN_ITEM, "The cart is empty."))).build();
        } else if (result.status == 0 && total > account.credit) {
            result = new ResponseInformationProto.Builder().status(1)
                    .message(List.of(message(PAYMENT_NEEDED, "A payment method is needed for " + p.money(total) + ".")))
                    .build();
        } else if (result.status == 0) {
            account.credit -= total;
            long now = System.currentTimeMillis();
            for (ItemProto item : cart.item) {
                Store.Purchase purchase = new Store.Purchase();
                purchase.time = now;
                account.purchases.put(String.valueOf(item.item_id), purchase);
                account.wishList.remove(String.valueOf(item.item_id));
                account.transactions.add(
                        transaction(String.valueOf(item.item_id), null, "ORDER", account.userId, "PURCHASED"));
            }
            store.save();
        }
        return new OrderResponseProto.Builder().response(result).cart(cart).build();
    }

    /**
     * Keeps the billing transactions that the app reports. This server can verify no other
     * merchant's receipt, so a transaction makes no purchase: each account is answered ASSOCIATED
     * only for an issue it already owns here.
     */
    private RecordPurchasesResponseProto record(RecordPurchasesRequestProto request) throws IOException {
        Store.Account account = null;
        boolean signedIn = true;
        try {
            account = credentials(request.store_account_credentials);
        } catch (Fail fail) {
            signedIn = false;
        }
        List<RecordPurchasesResponseProto.Item> items = new ArrayList<>();
        for (RecordPurchasesRequestProto.Transaction tx : request.transaction) {
            String comicId = tx.comic_id == null ? "" : tx.comic_id;
            String device = request.device_account_credentials == null || request.device_account_credentials.account == null
                    ? null : request.device_account_credentials.account.identifier;
            Store.Transaction kept = transaction(comicId, tx.sku,
                    tx.merchant_account == null ? null : String.valueOf(tx.merchant_account.merchant_type),
                    account != null ? account.userId : device, String.valueOf(tx.transaction_state));
            (account != null ? account.transactions : store.state.transactions).add(kept);
            boolean revoked = tx.transaction_state == RecordPurchasesRequestProto.Transaction.State.REVOKED;
            List<RecordPurchasesResponseProto.Item.AccountState> states = new ArrayList<>();
            if (request.device_account_credentials != null) {
                states.add(accountState(request.device_account_credentials.account,
                        revoked ? RecordPurchasesResponseProto.Item.State.REVOKED
                        : RecordPurchasesResponseProto.Item.State.NOT_ASSOCIATED));
            }
            if (request.store_account_credentials != null) {
                states.add(accountState(request.store_account_credentials.account,
                        !signedIn ? RecordPurchasesResponseProto.Item.State.AUTHENTICATION_FAILED
                        : account.owns(comicId) ? RecordPurchasesResponseProto.Item.State.ASSOCIATED
                        : revoked ? RecordPurchasesResponseProto.Item.State.REVOKED
                        : RecordPurchasesResponseProto.Item.State.NOT_ASSOCIATED));
            }
            items.add(new RecordPurchasesResponseProto.Item.Builder().comic_id(comicId).sku(tx.sku)
                    .account_state(states).build());
        }
        store.save();
        return new RecordPurchasesResponseProto.Builder().item(items).build();
    }

    private static RecordPurchasesResponseProto.Item.AccountState accountState(
            MerchantAccountProto account, RecordPurchasesResponseProto.Item.State state) {
        return new RecordPurchasesResponseProto.Item.AccountState.Builder().account(account).state(state).build();
    }

    private static Store.Transaction transaction(String comicId, String sku, String merchant, String account, String state) {
        Store.Transaction tx = new Store.Transaction();
        tx.comicId = comicId;
        tx.sku = sku;
        tx.merchant = merchant;
        tx.account = account;
        tx.state = state;
        tx.time = System.currentTimeMillis();
        return tx;
    }

    private static ResponseMessageProto message(int code, String text) {
        return new ResponseMessageProto.Builder().code(code).message(text).build();
    }

    // Catalog

    private ObjectSetProto changed(long sinceMillis) {
        List<Catalog.Issue> issues = catalog.issues(i -> i.releasedMillis() > sinceMillis);
        Function<Function<Catalog.Issue, List<String>>, List<Integer>> ids = of -> issues.stream()
                .flatMap(i -> of.apply(i).stream()).distinct().map(Integer::valueOf).collect(Collectors.toList());
        return new ObjectSetProto.Builder()
                .item(ids.apply(i -> List.of(i.id)))
                .series(ids.apply(i -> List.of(i.series)))
                .storyarc(ids.apply(i -> i.arcs))
                .creator(ids.apply(i -> i.creators.values().stream().flatMap(List::stream).collect(Collectors.toList())))
                .genre(ids.apply(i -> i.genres))
                .publisher(issues.stream().map(i -> catalog.series(i.series).publisher).distinct()
                        .collect(Collectors.toList()))
                .build();
    }

    private SectionedPageProto collection(String id, Protos p) {
        Catalog.Guide guide = catalog.guide(id);
        if (guide == null) {
            throw new Fail(Code.NOT_FOUND, "No collection " + id + ".");
        }
        return Protos.page(guide.title, p.issueSection(guide.title,
                guide.issues.stream().map(catalog::issue).collect(Collectors.toList())));
    }

    private SectionedPageProto creatorPage(Catalog.Creator creator, Protos p) {
        List<Catalog.Issue> issues = catalog.issuesOfCreator(creator.id);
        return Protos.page(creator.display(), p.seriesSection("Series", catalog.seriesWith(issues::contains)),
                p.issueSection("Issues", issues));
    }

    private SectionedPageProto publisherPage(Catalog.Publisher publisher, Protos p) {
        List<Catalog.Issue> newest = catalog.newest().stream()
                .filter(i -> catalog.series(i.series).publisher.equals(publisher.id)).collect(Collectors.toList());
        return Protos.page(publisher.name, p.issueSection("New Releases", newest),
                p.seriesSection("Series", catalog.seriesOfPublisher(publisher.id)));
    }

    private SeriesOverviewProto overview(String id, String title, String volume, String synopsis, String image,
            List<Catalog.Issue> issues, Protos p) {
        return new SeriesOverviewProto.Builder().series_id(id).title(title).volume_num(volume)
                .total_comics(issues.size()).synopsis(synopsis).square_image(p.imageSet(image))
                .sectioned_page(Protos.page(title, p.issueSection("Issues", issues)))
                .total_borrowable_comics((int) issues.stream().filter(i -> i.borrowable).count()).build();
    }

    private PostComicSummaryProto afterReading(Catalog.Issue issue, Protos p) {
        List<Catalog.Issue> inSeries = catalog.issuesOfSeries(issue.series);
        int at = inSeries.indexOf(issue);
        PostComicSummaryProto.Builder after = new PostComicSummaryProto.Builder().current_issue(p.summary(issue))
                .related_series(p.related(issue).stream().map(p::series).collect(Collectors.toList()));
        if (at + 1 < inSeries.size()) {
            after.next_in_series(p.summary(inSeries.get(at + 1)));
        }
        if (!issue.arcs.isEmpty()) {
            List<Catalog.Issue> inArc = catalog.issuesOfArc(issue.arcs.get(0));
            int arcAt = inArc.indexOf(issue);
            after.storyline_title(catalog.arc(issue.arcs.get(0)).title);
            if (arcAt + 1 < inArc.size()) {
                after.next_in_storyline(p.summary(inArc.get(arcAt + 1)));
            }
        }
        return after.build();
    }

    /** getDigitalSeries: by letter range, creator, genre or publisher, and only borrowable with cu=1. */
    private List<Catalog.Series> seriesFor(Request r) {
        return catalog.data.series.stream()
                .filter(s -> Catalog.inLetterRange(s.title, r.get("startletter"), r.get("endletter")))
                .filter(s -> r.get("company_id") == null || s.publisher.equals(r.get("company_id")))
                .filter(s -> catalog.issuesOfSeries(s.id).stream().anyMatch(i ->
                        (r.get("creator_id") == null || catalog.issuesOfCreator(r.get("creator_id")).contains(i))
                        && (r.get("genre_id") == null || i.genres.contains(r.get("genre_id")))
                        && (r.get("cu") == null || i.borrowable)))
                .sorted(Comparator.comparing(s -> s.title)).collect(Collectors.toList());
    }

    /** The home page, a page of series, creators, genres or story lines, or (cu) borrowable issues. */
    private FeaturedPageProto featured(String type, boolean cu, Protos p) {
        FeaturedPageProto.Builder page = new FeaturedPageProto.Builder();
        List<FeaturedPageProto.Brick> bricks = new ArrayList<>();
        if (type == null) {
            catalog.data.publishers.forEach(pub -> bricks.add(p.brick("company", pub.id, pub.name, "publisher-" + pub.id)));
            List<Catalog.Issue> issues = catalog.issues(i -> !cu || i.borrowable);
            Catalog.Series lead = catalog.series(catalog.newest().stream().filter(issues::contains).findFirst().get().series);
            page.large_brick(p.brick("series", lead.id, lead.title, "series-" + lead.id));
            List<Catalog.Issue> newest = catalog.newest().stream().filter(issues::contains).collect(Collectors.toList());
            page.cover_gallery(List.of(
                    p.gallery("New Releases", newest),
                    p.gallery("Top Rated", byRating(issues, p)),
                    p.gallery("Free", issues.stream().filter(i -> i.cost() == 0).collect(Collectors.toList()))));
        } else if (type.equals("series")) {
            catalog.data.series.forEach(s -> bricks.add(p.brick("series", s.id, s.title, "series-" + s.id)));
        } else if (type.equals("creator")) {
            catalog.data.creators.forEach(c -> bricks.add(p.brick("creator", c.id, c.display(), "creator-" + c.id)));
        } else if (type.equals("genre")) {
            catalog.data.genres.forEach(g -> bricks.add(p.brick("genre", g.id, g.name, "genre-" + g.id)));
        } else if (type.equals("storyline")) {
            catalog.data.arcs.forEach(a -> bricks.add(p.brick("storyline", a.id, a.title, "arc-" + a.id)));
        }
        return page.small_square_brick(bricks).build();
    }

    /** Guides of a type: as a featured page of bricks (dataFormat=page) or a list of GuideSummaryProto. */
    private Message<?, ?> guides(Request r, Protos p) {
        List<Catalog.Guide> guides = catalog.settings.guides.stream()
                .filter(g -> r.get("type") == null || g.type.equals(r.get("type"))).collect(Collectors.toList());
        if ("page".equals(r.get("dataFormat"))) {
            return new FeaturedPageProto.Builder().small_square_brick(guides.stream()
                    .map(g -> p.brick("collection", String.valueOf(g.id), g.title, "guide-" + g.id))
                    .collect(Collectors.toList())).build();
        }
        return page(r, guides, g -> new GuideSummaryProto.Builder().guide_id(g.id).title(g.title)
                .target_uri(p.link("collection", String.valueOf(g.id), g.title))
                .image(p.imageSet("guide-" + g.id)).object_count(g.issues.size()).build());
    }

    /** Stores within dist miles of lat/lon, nearest first. */
    private ResultSetProto retailers(Request r) {
        double lat = Double.parseDouble(r.get("lat")), lon = Double.parseDouble(r.get("lon"));
        double dist = r.get("dist") == null ? 20 : Double.parseDouble(r.get("dist"));
        List<RetailLocationProto> near = new ArrayList<>();
        for (Catalog.Retailer s : catalog.settings.retailers) {
            double miles = miles(lat, lon, s.lat, s.lon);
            if (miles <= dist) {
                near.add(new RetailLocationProto.Builder().store_id(s.id).name(s.name).street_address1(s.street)
                        .town(s.town).province(s.province).zipcode(s.zip).phone(s.phone).hours(s.hours)
                        .distance((float) miles).latitude(s.lat).longitude(s.lon).partner(s.partner).build());
            }
        }
        near.sort(Comparator.comparing(s -> s.distance));
        return page(r, near, s -> s);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Most owners first (purchases and borrows over all accounts), then most ratings. */
    private List<Catalog.Issue> byPopularity() {
        Comparator<Catalog.Issue> owners = Comparator.comparing(
                i -> store.state.accounts.stream().filter(a -> a.owns(i.id)).count());
        return catalog.data.issues.stream()
                .sorted(owners.thenComparing(i -> i.ratings).reversed()).collect(Collectors.toList());
    }

    private static List<Catalog.Issue> byRating(List<Catalog.Issue> issues, Protos p) {
        Comparator<Catalog.Issue> stars = Comparator.comparing(i -> p.rating(i)[0]);
        return issues.stream().sorted(stars.thenComparing(i -> p.rating(i)[1]).reversed()).collect(Collectors.toList());
    }

    /** One page of a list: from start, at most limit items (all with no limit), with the whole count. */
    private static <T> ResultSetProto page(Request r, List<T> all, Function<T, ? extends Message<?, ?>> proto) {
        int start = Math.min(r.number("start", 0), all.size());
        int limit = r.number("limit", 0);
        int end = limit > 0 ? Math.min(all.size(), start + limit) : all.size();
        return new ResultSetProto.Builder().total(all.size()).start(start)
                .item(all.subList(start, end).stream().map(proto).map(Protos::bytes).collect(Collectors.toList()))
                .build();
    }

    private Catalog.Issue issue(String id) {
        return found(catalog.issue(id), "issue", id);
    }

    private Catalog.Series series(String id) {
        return found(catalog.series(id), "series", id);
    }

    private Catalog.Arc arc(String id) {
        return found(catalog.arc(id), "story line", id);
    }

    private Catalog.Creator creator(String id) {
        return found(catalog.creator(id), "creator", id);
    }

    private Catalog.Publisher publisher(String id) {
        return found(catalog.publisher(id), "publisher", id);
    }

    private static <T> T found(T thing, String kind, String id) {
        if (thing == null) {
            throw new Fail(Code.NOT_FOUND, "No " + kind + " " + id + ".");
        }
        return thing;
    }
}
