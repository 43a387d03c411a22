package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the store's server: its cover, page and artwork images, each a plain PNG of one
 * solid colour made at run time. A key names the image: "cover-1001", "page-1001-0" and
 * "thumb-1001-0" (a page and its thumbnail), "series-100", "publisher-10", "creator-600",
 * "genre-700", "arc-500", "guide-1". Covers take the issue's colour, pages turn its hue a step per
 * page, series and publishers take their own colour and the rest one of a few fixed colours.
 */
final class Images {

    private static final int[] PALETTE = {0x5C6BC0, 0x8D6E63, 0x26A69A, 0xAB47BC, 0xFFA726};

    private final Catalog catalog;
    private final Map<String, byte[]> made = new ConcurrentHashMap<>();

    Images(Catalog catalog) {
        this.catalog = catalog;
    }

    /** The PNG bytes that the key names, or null for a key that names nothing in the data. */
    byte[] png(String key) {
        byte[] bytes = made.get(key);
        if (bytes == null) {
            int[] size = size(key);
            Color color = color(key.split("-"));
            if (color == null) {
                return null;
            }
            bytes = draw(size[0], size[1], color);
            made.put(key, bytes);
        }
        return bytes;
    }

    /** Width and height in pixels. */
    static int[] size(String key) {
        if (key.startsWith("cover-")) {
            return new int[] {300, 450};
        } else if (key.startsWith("page-")) {
            return new int[] {600, 900};
        } else if (key.startsWith("thumb-")) {
            return new int[] {100, 150};
        }
        return new int[] {200, 200};
    }

    static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Color color(String[] key) {
        String id = key.length > 1 ? key[1] : "";
        switch (key[0]) {
            case "cover":
            case "page":
            case "thumb":
                Catalog.Issue issue = catalog.issue(id);
                if (issue == null) {
                    return null;
                }
                Color base = Color.decode(issue.color);
                if (key[0].equals("cover")) {
                    return base;
                }
                int page = key.length == 3 && key[2].matches("\\d{1,3}") ? Integer.parseInt(key[2]) : -1;
                if (page < 0 || page >= issue.pages) {
                    return null;
                }
                float[] hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
                return Color.getHSBColor(hsb[0] + 0.09f * page, hsb[1], Math.max(hsb[2], 0.45f));
            case "series":
                Catalog.Series series = catalog.series(id);
                return series == null ? null : Color.decode(series.color);
            case "publisher":
                Catalog.Publisher publisher = catalog.publisher(id);
                return publisher == null ? null : Color.decode(publisher.color);
            case "creator":
                return palette(catalog.data.creators.indexOf(catalog.creator(id)));
            case "genre":
                return palette(catalog.data.genres.indexOf(catalog.genre(id)));
            case "arc":
                return palette(catalog.data.arcs.indexOf(catalog.arc(id)));
            case "guide":
                return palette(catalog.settings.guides.indexOf(catalog.guide(id)));
            default:
                return null;
        }
    }

    private static Color palette(int index) {
        return index < 0 ? null : new Color(PALETTE[index % PALETTE.length]);
    }

    private static byte[] draw(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = color.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
