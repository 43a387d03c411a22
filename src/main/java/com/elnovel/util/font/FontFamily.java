package com.elnovel.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.elnovel.util.Logger;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Holds all variations of a specific font.
 */
public class FontFamily {

    /**
     * The cache is shared by every family and keyed by font file name, so families naming the same
     * file share one Typeface. It holds at most 6 entries and is created by the first constructor
     * call.
     */
    private static LruCache<String, Typeface> typefaceCache;

    /**
     * A reference name used to identify the font family.
     */
    private String name;

    /**
     * A list of human-readable names which refer to this font family
     */
    private List<String> nameList;

    /**
     * Values are font file names, keys are the style label taken from the file name,
     * like <tt>Bold</tt> for a file named <tt>Family-Bold.otf</tt>.
     */
    private Map<String, String> fileNames;

    public FontFamily(String name, List<String> nameList, Map<String, String> fileNames) {
        this.name = name;
        this.nameList = nameList;
        this.fileNames = fileNames;

        if (null == typefaceCache) {
            typefaceCache = new LruCache<String, Typeface>(6);
        }
    }

    /**
     * Get the reference name for this font family.
     *
     * @return The reference name for this font family.
     */
    public String getName()
    {
        return name;
    }

    /**
     * <p>Gets the typeface for this font family, based on the specific font styles (weights).</p>
     * <p>Will return <tt>null</tt> if no matching typeface can be found.</p>
     *
     * @param context The context used to get the assets from.
     * @param styles The set of styles desired.
     * @return The {@link Typeface} for this font family with specific styling.
     */
    public Typeface getTypeface(Context context, EnumSet<FontStyle> styles){
        String styleKey = styleKey(styles);
        String fileName = fileNames.get(styleKey);

        // the style requested does not exist in this family, no typeface
        if(TextUtils.isEmpty(fileName)){
            Logger.logVerbose("FontFamily",
                    "No font file in this family matches the given style, cannot get typeface.");
            return null;
        }

        Typeface typefaceForStyle = typefaceCache.get(fileName);
        if (typefaceForStyle == null) {
            try {
                // Font files are read from the fonts directory of the assets.
                String fontPath = "fonts/" + fileName;
                typefaceForStyle = Typeface.createFromAsset(context.getAssets(), fontPath);
                // A failed load is not cached, so the next call tries the asset again. Until then
                // null is returned.
                typefaceCache.put(fileName, typefaceForStyle);
            } catch (Exception e) {
                Logger.logWarning("FontFamily", String.format(
                        "Failed to create typeface for font file %s, will return null.", fileName));
            }
        }

        return typefaceForStyle;
    }

    /**
     * <p>Builds a key for the style set given.</p>
     *
     * <p>The key can be used to look up font files that match this style set.</p>
     *
     * @param styles The styles to build the key for.
     * @return The concatenated label for this style set.
     */
    private String styleKey(EnumSet<FontStyle> styles) {
        StringBuilder result = new StringBuilder();

        // EnumSet iterates in declaration order, so {BOLD, ITALIC} always gives "BoldItalic",
        // whatever order the styles were added in. The key must equal the style part of the file
        // name. An empty set gives an empty key, which matches no file.
        for (FontStyle style : styles) {
            result.append(style.getLabel());
        }

        return result.toString();
    }
}
