package com.elnovel.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files the app ships in its assets.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The UTF-8 text of the asset at the path; empty when it cannot be read. */
    public static String readText(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtil.copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.logWarning("AssetUtils", "Cannot read asset " + path, e);
            return "";
        }
    }
}
