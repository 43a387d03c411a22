package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the store's server: what it keeps per account (tokens, purchases, wish list,
 * borrows, ratings, billing transactions) and per device (push registrations), plus feedback, in
 * one JSON file, state.json, in the state folder. A fresh folder starts with the test accounts of
 * the data folder's accounts.json. Callers hold the lock of this object while they read or change
 * it and call {@link #save()} after a change.
 */
final class Store {

    static class Account {
        String userId, username, email, password, name, refreshToken;
        boolean subscribed;
        /** Store credit in cents that orders are paid from. No call of this server adds to it. */
        long credit;
        List<String> tokens = new ArrayList<>();
        Map<String, Purchase> purchases = new LinkedHashMap<>();
        List<String> wishList = new ArrayList<>();
        Map<String, Long> borrowed = new LinkedHashMap<>();
        Map<String, Integer> ratings = new LinkedHashMap<>();
        List<Transaction> transactions = new ArrayList<>();

        boolean owns(String comicId) {
            return purchases.containsKey(comicId) || borrowed.containsKey(comicId);
        }
    }

    static class Purchase {
        long time;
        boolean archived;
    }

    static class Transaction { String comicId, sku, merchant, account, state; long time; }

    static class Feedback { String message, email, device; long time; }

    static class Device { String token, userId; boolean newTitles; }

    static class State {
        int nextUserId = 1000;
        List<Account> accounts = new ArrayList<>();
        List<Feedback> feedback = new ArrayList<>();
        /** Billing transactions of device accounts that came without a signed-in account. */
        List<Transaction> transactions = new ArrayList<>();
        Map<String, Device> devices = new LinkedHashMap<>();
    }

    private static class Seed { List<Account> accounts; }

    private final File file;
    final State state;

    Store(File dataDir, File stateDir) throws IOException {
        file = new File(stateDir, "state.json");
        if (file.exists()) {
            state = Catalog.read(file, State.class);
        } else {
            state = new State();
            for (Account seed : Catalog.read(new File(dataDir, "accounts.json"), Seed.class).accounts) {
                add(seed);
            }
            save();
        }
    }

    Account add(Account account) {
        account.userId = String.valueOf(state.nextUserId++);
        state.accounts.add(account);
        return account;
    }

    /** The account that a user name or an email address (in any case) names, or null. */
    Account named(String name) {
        for (Account account : state.accounts) {
            if (account.username.equals(name) || account.email.equalsIgnoreCase(name)) {
                return account;
            }
        }
        return null;
    }

    /** The account that the user name (or email address) and the password sign in, or null. */
    Account signedIn(String name, String password) {
        Account account = named(name);
        return account != null && account.password.equals(password) ? account : null;
    }

    /** The account that issued the token, or null. */
    Account byToken(String token) {
        for (Account account : state.accounts) {
            if (token != null && account.tokens.contains(token)) {
                return account;
            }
        }
        return null;
    }

    Account byRefreshToken(String refreshToken) {
        for (Account account : state.accounts) {
            if (refreshToken != null && refreshToken.equals(account.refreshToken)) {
                return account;
            }
        }
        return null;
    }

    /** Issues a new auth token (and a new refresh token) for the account. */
    String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        account.tokens.add(token);
        account.refreshToken = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    void save() throws IOException {
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(state, writer);
        }
    }
}
