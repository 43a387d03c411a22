package com.elnovel.client.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.elnovel.comics.app.ComicsApp;

import java.util.UUID;

/**
 * Stand-in for the platform's push service and its client library, which can't be had here. The
 * local service gives this app install a token of its own, kept until the app's data is cleared,
 * and hands it over as the real service would, after the client starts; BasePushClient then
 * saves it and registers it with the store's server as written.
 */
public class LocalPushClient extends BasePushClient {
    public LocalPushClient(ComicsApp app) {
        super(app);
        final String token = issueToken(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onTokenReceived(token);
            }
        });
    }

    /** The local service is always there. */
    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    /** The local service's token for this install: made once, then kept. */
    private static String issueToken(Context context) {
        SharedPreferences service = context.getSharedPreferences("local_push_service", 0);
        String token = service.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            service.edit().putString("token", token).apply();
        }
        return token;
    }
}
