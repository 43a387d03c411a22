package com.elnovel.cache.model;

/**
 * ScaledCover is an immutable representation of a scaled version of a comic book cover.
 */
public class ScaledCover {

    private final String url;
    private final int width;
    private final int height;
    private final ScaleMethod scaleMethod;

    /**
     * Constructor.
     *
     * @param url         the URL for the scaled cover image (non-null)
     * @param width       the width, in pixels, of the scaled cover image (positive)
     * @param height      the height, in pixels, of the scaled cover image (positive)
     * @param scaleMethod how the cover image was scaled (non-null)
     * @see ScaleMethod
     */
    public ScaledCover(String url, int width, int height, ScaleMethod scaleMethod) {
        // Checks run in order, with url checked before the size. A width or height of 0 is
        // rejected, as is any negative value.
        if (url == null) {
            throw new NullPointerException("url must be non-null");
        } else if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width and height must be positive");
        } else if (scaleMethod == null) {
            throw new NullPointerException("scaleMethod must be non-null");
        }

        this.url = url;
        this.width = width;
        this.height = height;
        this.scaleMethod = scaleMethod;
    }

    /**
     * @return the URL for this cover
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the width of this cover's image
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the height of this cover's image
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the scale method used for this cover
     */
    public ScaleMethod getScaleMethod() {
        return scaleMethod;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields that equals compares, so equal covers always have equal
        // hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + ((scaleMethod == null) ? 0 : scaleMethod.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Classes must match exactly, so a subclass instance is never equal to a ScaledCover.
        if (getClass() != obj.getClass())
            return false;
        ScaledCover other = (ScaledCover) obj;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        if (width != other.width)
            return false;
        if (height != other.height)
            return false;
        if (scaleMethod == null) {
            if (other.scaleMethod != null)
                return false;
        } else if (!scaleMethod.equals(other.scaleMethod))
            return false;
        return true;
    }

    /**
     * ScaleMethod indicates how a cover was scaled from its original size.
     */
    public static enum ScaleMethod {
        /**
         * Indicates the cover was fit to the given size while maintaining its original aspect ratio.
         */
        ASPECT_FIT(0),
        /**
         * Indicates the cover was scaled to fill the given size while maintaining its original aspect ratio.
         */
        ASPECT_FILL(1);

        private final int value;

        private ScaleMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 0 maps to ASPECT_FIT and 1 maps to ASPECT_FILL. Any other int returns null, so callers
         * must handle null. Renumbering a constant changes what existing ints map to.
         */
        public static ScaleMethod fromValue(int value) {
            for (ScaleMethod method : values()) {
                if (value == method.getValue()) {
                    return method;
                }
            }
            return null;
        }
    }
}
