package com.elnovel.util.font;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * Defines a set of possible font styles, which are applied by selecting a font file
 * that matches them. So, {@link android.graphics.Typeface}
 * styling is not used by this class.
 */
public enum FontStyle {

    /**
     * Declaration order matters: the ordinal sets the flag bit in FontManager and the order in
     * which labels join into file lookup keys, so reordering or inserting changes both.
     */
    REGULAR("Regular"),
    BLACK("Black"),
    BOLD("Bold"),
    CONDENSED("Condensed"),
    ITALIC("Italic"),
    LIGHT("Light"),
    MEDIUM("Medium"),
    THIN("Thin"),
    ULTRA_CONDENSED("UltraCondensed");

    private String label;

    private FontStyle(String label) {
        // An empty label would add nothing to a style key.
        Preconditions.checkArgument(!TextUtils.isEmpty(label),
                "Font style value must have a style name.");
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
