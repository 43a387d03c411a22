/*
 * Holds one comic's catalogue data as a validated, mostly immutable value, plus two mutable fields
 * for the local state and the user's rating. The constructor rejects bad input up front, so the
 * getters can return fields without further checks. formatTitle builds a display title from the
 * separate title parts. equals and hashCode compare the same set of fields, including the mutable
 * state and userRating but leaving out pricingTiers and isLocked. Changing either mutable field
 * after the object is placed in a hash-based collection therefore moves it to a different bucket.
 */
package com.elnovel.cache.model;

import java.util.List;

/**
 * Represents the details of a single comic.
 */
public class ComicDetails {
    /**
     * Always positive once constructed; the constructor throws IllegalArgumentException for zero
     * or negative values.
     */
    private final int identifier;
    /**
     * The constructor does not null-check this field, so it may be null; equals and hashCode treat
     * null as a value of its own.
     */
    private final String seriesId;
    private final int issueOrder;
    private final boolean isFree;
    private final String version;
    private final String copyright;
    private final int year;
    private final int edition;
    private final String publisherName;
    private final long releaseDate;
    private final long lastUpdated;
    private final String fullTitle;
    private final String baseTitle;
    private final String extraTitle;
    private final String volumeNum;
    private final String issueNum;
    private final String synopsis;
    private final List<Creator> creators;
    private final List<Series2> genres;
    /**
     * Never negative after construction, and zero passes the constructor check.
     */
    private final int price;
    private final int seriesIssueCount;
    private final int pageCount;
    private final boolean isPreviewable;
    private final boolean isRestricted;
    /**
     * Stored without a null check, unlike most other list fields, so callers of getPreviews must
     * allow for null.
     */
    private final List<Issue2> previews;
    /**
     * Also stored without a null check and may be null; equals and hashCode handle the null case.
     */
    private final Issue2 banner;
    private final List<String> previewImageUrls;
    private final String thumbCoverUrl;
    private final String mediumCoverUrl;
    /**
     * Never null after construction, because a null argument is replaced with the empty string;
     * getVariantName can be used without a null test.
     */
    private final String variantName;
    private final List<ScaledCover> scaledCovers;
    /**
     * readingDirection, colorMode and orientation are taken as plain ints with no range check, so
     * any int value is kept as given.
     */
    private final int readingDirection;
    private final int colorMode;
    private final int orientation;
    private final boolean rightToLeft;
    /**
     * May be null, since the constructor does not check it, and it is not part of equals or
     * hashCode. Two objects that differ only here compare equal.
     */
    private final List<ComicSlot> pricingTiers;
    /**
     * Like pricingTiers, this field is left out of equals and hashCode.
     */
    private final boolean isLocked;

    /**
     * Null until setState is called. Unlike the final fields it can change after construction, and
     * it takes part in equals and hashCode.
     */
    private ComicState state;
    /**
     * Either null or an integer from 0 to 100 inclusive, a range that setUserRating enforces. It
     * is also part of equals and hashCode.
     */
    private Integer userRating;

    /**
     * Constructor taking all of the final properties of this object.
     *
     * <p>
     * {@code scaledCovers} must be non-null but can be empty; a null {@code variantName} becomes "".
     */
    public ComicDetails(int identifier, String seriesId, int issueOrder, boolean isFree,
                        String version, String copyright, int year, int edition,
                        String publisherName, long releaseDate, long lastUpdated, String fullTitle,
                        String baseTitle, String extraTitle, String volumeNum, String issueNum,
                        String synopsis, List<Creator> creators, List<Series2> genres,
                        int price, int seriesIssueCount, int pageCount, boolean isPreviewable,
                        boolean isRestricted, List<Issue2> previews, Issue2 banner,
                        List<String> previewImageUrls, String thumbCoverUrl, String mediumCoverUrl,
                        String variantName, List<ScaledCover> scaledCovers, int readingDirection,
                        int colorMode, int orientation, boolean rightToLeft,
                        List<ComicSlot> pricingTiers, boolean isLocked) {

        // The checks run in a fixed order and stop at the first failure, so each call reports only
        // one problem. For example, a zero identifier together with a null version yields the
        // identifier IllegalArgumentException, not the NullPointerException for version. Null
        // reference arguments raise NullPointerException, while out-of-range numbers raise
        // IllegalArgumentException.
        if (identifier <= 0) {
            throw new IllegalArgumentException("identifier must be positive");
        } else if (version == null) {
            throw new NullPointerException("version must be non-null");
        } else if (copyright == null) {
            throw new NullPointerException("copyright must be non-null");
        } else if (publisherName == null) {
            throw new NullPointerException("publisherName must be non-null");
        } else if (fullTitle == null) {
            throw new NullPointerException("fullTitle must be non-null");
        } else if (baseTitle == null) {
            throw new NullPointerException("baseTitle must be non-null");
        } else if (extraTitle == null) {
            throw new NullPointerException("extraTitle must be non-null");
        } else if (volumeNum == null) {
            throw new NullPointerException("volumeNum must be non-null");
        } else if (issueNum == null) {
            throw new NullPointerException("issueNum must be non-null");
        } else if (synopsis == null) {
            throw new NullPointerException("synopsis must be non-null");
        } else if (creators == null) {
            throw new NullPointerException("creators must be non-null");
        } else if (genres == null) {
            throw new NullPointerException("genres must be non-null");
        } else if (price < 0) {
            throw new IllegalArgumentException("price must be non-negative");
        } else if (pageCount < 0) {
            throw new IllegalArgumentException("pageCount must be non-negative");
        } else if (previewImageUrls == null) {
            throw new NullPointerException("previewImageUrls must be non-null");
        } else if (thumbCoverUrl == null) {
            throw new NullPointerException("thumbCoverUrl must be non-null");
        } else if (mediumCoverUrl == null) {
            throw new NullPointerException("mediumCoverUrl must be non-null");
        }

        // The parameter is reassigned so the field assignment below picks up the normalised value.
        // Because of this, a missing variant and an explicitly empty one produce equal objects.
        if (variantName == null) {
            variantName = "";
        }
        // Checked separately from the chain above, after variantName is normalised; an empty list
        // passes.
        if (scaledCovers == null) {
            throw new NullPointerException("scaledCovers must be non-null");
        }

        // Lists are stored as the references passed in, not copied. Later changes a caller makes
        // to creators, genres or any other passed list show through the getters and alter equals
        // and hashCode results.
        this.identifier = identifier;
        this.seriesId = seriesId;
        this.issueOrder = issueOrder;
        this.isFree = isFree;
        this.version = version;
        this.copyright = copyright;
        this.year = year;
        this.edition = edition;
        this.publisherName = publisherName;
        this.releaseDate = releaseDate;
        this.lastUpdated = lastUpdated;
        this.fullTitle = fullTitle;
        this.baseTitle = baseTitle;
        this.extraTitle = extraTitle;
        this.volumeNum = volumeNum;
        this.issueNum = issueNum;
        this.synopsis = synopsis;
        this.creators = creators;
        this.genres = genres;
        this.price = price;
        this.seriesIssueCount = seriesIssueCount;
        this.pageCount = pageCount;
        this.isPreviewable = isPreviewable;
        this.isRestricted = isRestricted;
        this.previews = previews;
        this.banner = banner;
        this.previewImageUrls = previewImageUrls;
        this.thumbCoverUrl = thumbCoverUrl;
        this.mediumCoverUrl = mediumCoverUrl;
        this.variantName = variantName;
        this.scaledCovers = scaledCovers;
        this.readingDirection = readingDirection;
        this.colorMode = colorMode;
        this.orientation = orientation;
        this.rightToLeft = rightToLeft;

        this.pricingTiers = pricingTiers;
        this.isLocked = isLocked;
    }

    // Getters
    public int getIdentifier() {
        return identifier;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public int getIssueOrder() {
        return issueOrder;
    }

    public boolean isFree() {
        return isFree;
    }

    public String getVersion() {
        return version;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getYear() {
        return year;
    }

    public int getEdition() {
        return edition;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public String getVolumeNum() {
        return volumeNum;
    }

    public String getIssueNum() {
        return issueNum;
    }

    public String getSynopsis() {
        return synopsis;
    }

    /**
     * Returns the very list given to the constructor, so modifying it also modifies this object.
     */
    public List<Creator> getCreators() {
        return creators;
    }

    public List<Series2> getGenres() {
        return genres;
    }

    public int getPrice() {
        return price;
    }

    public int getSeriesIssueCount() {
        return seriesIssueCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isPreviewable() {
        return isPreviewable;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    /**
     * rightToLeft and readingDirection are stored independently, and nothing checks that they
     * agree.
     */
    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public List<Issue2> getPreviews() {
        return previews;
    }

    public Issue2 getBanner() {
        return banner;
    }

    public List<String> getPreviewImageUrls() {
        return previewImageUrls;
    }

    public String getThumbCoverUrl() {
        return thumbCoverUrl;
    }

    public String getMediumCoverUrl() {
        return mediumCoverUrl;
    }

    public String getVariantName() {
        return variantName;
    }

    public int getReadingDirection() {
        return readingDirection;
    }

    public int getColorMode() {
        return colorMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public List<ScaledCover> getScaledCovers() {
        return scaledCovers;
    }

    /**
     * Accepts null. Because state takes part in hashCode, calling this on an object already held
     * as a key in a HashMap or HashSet makes later lookups miss it.
     */
    public void setState(ComicState state) {
        this.state = state;
    }

    public List<ComicSlot> getPricingTiers() {
        return pricingTiers;
    }

    /**
     * @param userRating the rating to add to this object
     * @throws IllegalArgumentException if {@code userRating} is non-null and not in the range [0, 100]
     */
    public void setUserRating(Integer userRating) {
        // Null is allowed and clears the rating. Bounds are inclusive, so 0 and 100 are accepted,
        // while -1 or 101 throw and leave the previous rating unchanged.
        if (userRating != null && (userRating < 0 || userRating > 100)) {
            throw new IllegalArgumentException("userRating must be in the range [0,100]");
        }
        this.userRating = userRating;
    }

    /**
     * Builds a formatted full title string.
     *
     * @param baseName  the {@code baseTitle} property
     * @param subheader the {@code extraTitle} property
     * @param volume    the {@code volumeNum} property
     * @param issue     the {@code issueNum} property
     * @return the formatted title
     */
    public static String formatTitle(String baseName, String subheader, String volume, String issue) {
        // Parts are appended in the order volume, issue, subheader, and each only when non-empty.
        // For example, ("Saga", "The End", "2", "5") gives "Saga Vol. 2 #5: The End", and ("Saga",
        // "", "", "5") gives "Saga #5". A null subheader, volume or issue throws
        // NullPointerException from length(). A null baseName is returned as null when all three
        // parts are empty; otherwise it becomes the leading text "null".
        String fullTitle = baseName;

        // add the volume number if necessary
        if (volume.length() > 0) {
            fullTitle += " Vol. " + volume;
        }

        // add the issue number if necessary
        if (issue.length() > 0) {
            fullTitle += " #" + issue;
        }

        // add the subheader
        if (subheader.length() > 0) {
            // The colon separator appears only with a non-empty subheader, so a title with no
            // volume or issue still reads "Name: Sub".
            fullTitle += ": " + subheader;
        }
        return fullTitle;
    }

    /**
     * Mixes every field except pricingTiers and isLocked using the multiply-by-31-and-add pattern.
     * Int overflow wraps silently, which is harmless for hashing.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + seriesIssueCount;
        result = prime * result + ((baseTitle == null) ? 0 : baseTitle.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + year;
        result = prime * result + ((copyright == null) ? 0 : copyright.hashCode());
        result = prime * result + ((creators == null) ? 0 : creators.hashCode());
        result = prime * result + readingDirection;
        result = prime * result + ((extraTitle == null) ? 0 : extraTitle.hashCode());
        result = prime * result + ((fullTitle == null) ? 0 : fullTitle.hashCode());
        result = prime * result + ((genres == null) ? 0 : genres.hashCode());
        result = prime * result + orientation;
        // Each boolean contributes one of two different primes instead of 0 or 1, so true and
        // false change the hash by distinct amounts. isFree uses 1231 and 1237, the same pair
        // Boolean.hashCode uses.
        result = prime * result + (rightToLeft ? 1427 : 1429);
        result = prime * result + (isPreviewable ? 1031 : 1033);
        result = prime * result + (isRestricted ? 1301 : 1303);
        result = prime * result + identifier;
        result = prime * result + edition;
        result = prime * result + ((issueNum == null) ? 0 : issueNum.hashCode());
        result = prime * result + ((variantName == null) ? 0 : variantName.hashCode());
        result = prime * result + ((mediumCoverUrl == null) ? 0 : mediumCoverUrl.hashCode());
        result = prime * result + ((banner == null) ? 0 : banner.hashCode());
        result = prime * result + pageCount;
        result = prime * result + ((previewImageUrls == null) ? 0 : previewImageUrls.hashCode());
        result = prime * result + price;
        // Folds the 64-bit value into 32 bits by XOR-ing the high half onto the low half, which
        // gives the same result as Long.hashCode; lastUpdated is folded the same way.
        result = prime * result + (int) (releaseDate ^ (releaseDate >>> 32));
        result = prime * result + ((publisherName == null) ? 0 : publisherName.hashCode());
        result = prime * result + colorMode;
        result = prime * result + ((previews == null) ? 0 : previews.hashCode());
        result = prime * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
        result = prime * result + (isFree ? 1231 : 1237);
        result = prime * result + ((scaledCovers == null) ? 0 : scaledCovers.hashCode());
        result = prime * result + issueOrder;
        result = prime * result + ((seriesId == null) ? 0 : seriesId.hashCode());
        result = prime * result + ((synopsis == null) ? 0 : synopsis.hashCode());
        result = prime * result + ((thumbCoverUrl == null) ? 0 : thumbCoverUrl.hashCode());
        result = prime * result + ((userRating == null) ? 0 : userRating.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        result = prime * result + ((volumeNum == null) ? 0 : volumeNum.hashCode());
        return result;
    }

    /**
     * Compares the same fields that hashCode mixes, which keeps the two consistent: equal objects
     * always produce equal hashes. It returns false as soon as one field differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // ComicDetails, even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        ComicDetails other = (ComicDetails) obj;
        if (seriesIssueCount != other.seriesIssueCount)
            return false;
        // The null branches matter only for fields the constructor lets through as null: seriesId,
        // previews, banner, state and userRating. For the rest, the non-null branch always runs.
        if (baseTitle == null) {
            if (other.baseTitle != null)
                return false;
        } else if (!baseTitle.equals(other.baseTitle))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        } else if (!state.equals(other.state))
            return false;
        if (year != other.year)
            return false;
        if (copyright == null) {
            if (other.copyright != null)
                return false;
        } else if (!copyright.equals(other.copyright))
            return false;
        if (creators == null) {
            if (other.creators != null)
                return false;
        } else if (!creators.equals(other.creators))
            return false;
        if (readingDirection != other.readingDirection)
            return false;
        if (extraTitle == null) {
            if (other.extraTitle != null)
                return false;
        } else if (!extraTitle.equals(other.extraTitle))
            return false;
        if (fullTitle == null) {
            if (other.fullTitle != null)
                return false;
        } else if (!fullTitle.equals(other.fullTitle))
            return false;
        if (genres == null) {
            if (other.genres != null)
                return false;
        } else if (!genres.equals(other.genres))
            return false;
        if (orientation != other.orientation)
            return false;
        if (rightToLeft != other.rightToLeft)
            return false;
        if (isPreviewable != other.isPreviewable)
            return false;
        if (isRestricted != other.isRestricted)
            return false;
        if (identifier != other.identifier)
            return false;
        if (edition != other.edition)
            return false;
        if (issueNum == null) {
            if (other.issueNum != null)
                return false;
        } else if (!issueNum.equals(other.issueNum))
            return false;
        if (variantName == null) {
            if (other.variantName != null)
                return false;
        } else if (!variantName.equals(other.variantName))
            return false;
        if (mediumCoverUrl == null) {
            if (other.mediumCoverUrl != null)
                return false;
        } else if (!mediumCoverUrl.equals(other.mediumCoverUrl))
            return false;
        if (banner == null) {
            if (other.banner != null)
                return false;
        } else if (!banner.equals(other.banner))
            return false;
        if (pageCount != other.pageCount)
            return false;
        if (previewImageUrls == null) {
            if (other.previewImageUrls != null)
                return false;
        } else if (!previewImageUrls.equals(other.previewImageUrls))
            return false;
        if (price != other.price)
            return false;
        if (releaseDate != other.releaseDate)
            return false;
        if (publisherName == null) {
            if (other.publisherName != null)
                return false;
        } else if (!publisherName.equals(other.publisherName))
            return false;
        if (colorMode != other.colorMode)
            return false;
        if (previews == null) {
            if (other.previews != null)
                return false;
        } else if (!previews.equals(other.previews))
            return false;
        if (lastUpdated != other.lastUpdated)
            return false;
        if (isFree != other.isFree)
            return false;
        if (scaledCovers == null) {
            if (other.scaledCovers != null)
                return false;
        } else if (!scaledCovers.equals(other.scaledCovers))
            return false;
        if (issueOrder != other.issueOrder)
            return false;
        if (seriesId == null) {
            if (other.seriesId != null)
                return false;
        } else if (!seriesId.equals(other.seriesId))
            return false;
        if (synopsis == null) {
            if (other.synopsis != null)
                return false;
        } else if (!synopsis.equals(other.synopsis))
            return false;
        if (thumbCoverUrl == null) {
            if (other.thumbCoverUrl != null)
                return false;
        } else if (!thumbCoverUrl.equals(other.thumbCoverUrl))
            return false;
        if (userRating == null) {
            if (other.userRating != null)
                return false;
        } else if (!userRating.equals(other.userRating))
            return false;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        if (volumeNum == null) {
            if (other.volumeNum != null)
                return false;
        } else if (!volumeNum.equals(other.volumeNum))
            return false;
        // Reached only when every compared field matched. pricingTiers and isLocked are never
        // consulted, so objects that differ only there are equal.
        return true;
    }
}
