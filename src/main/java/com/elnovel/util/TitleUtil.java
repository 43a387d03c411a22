package com.elnovel.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elnovel.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Utility for composing Content Titles and other text.
 */
public class TitleUtil {

    /**
     * Constructs a custom issue title which follows our parent/child model.
     *
     * @param resources Resources to get string labels from
     * @param volumeNumber The volume number of the issue.
     * @param issueSubtitle The subtitle of the issue.
     * @param issueNumber The comic issue number.
     * @return The complete display title for the issue.
     */
    public static String buildIssueLabelTitle(
            Resources resources,
            String volumeNumber,
            String issueSubtitle,
            String issueNumber) {
        // Parts are added in a fixed order: volume, then issue number, then subtitle, each
        // wrapping the text built so far. TextUtils.isEmpty treats null like empty, so any part
        // may be null. With all three empty the result is the empty string and resources is never
        // read.
        String issueTitle = "";

        if (!TextUtils.isEmpty(volumeNumber)) {
            issueTitle = resources.getString(
                    R.string.title_volume_number,
                    volumeNumber);
        }
        // Only the templates differ from buildIssueTitle: this method uses the issue label
        // strings, and that one the issue number strings.
        if (!TextUtils.isEmpty(issueNumber)) {
            if (!TextUtils.isEmpty(issueTitle)) {
                issueTitle = resources.getString(
                        R.string.title_with_issue_label,
                        issueTitle,
                        issueNumber);
            } else {
                issueTitle = resources.getString(
                        R.string.title_issue_label,
                        issueNumber);
            }
        }
        if (!TextUtils.isEmpty(issueSubtitle)) {
            if (!TextUtils.isEmpty(issueTitle)) {
                issueTitle = resources.getString(R.string.title_with_volume_title,
                        issueTitle, issueSubtitle);
            } else {
                // A lone subtitle is returned as it is, not passed through a template.
                issueTitle = issueSubtitle;
            }
        }
        return issueTitle;
    }

    /**
     * Constructs a custom issue title which follows our parent/child model.
     *
     * @param resources     Resources to get string labels from
     * @param volumeNumber  The volume number of the issue.
     * @param issueSubtitle The subtitle of the issue.
     * @param issueNumber   The comic issue number.
     * @return The complete display title for the issue.
     */
    public static String buildIssueTitle(Resources resources,
            String volumeNumber,
            String issueSubtitle,
            String issueNumber) {
        // This has the same order and empty handling as buildIssueLabelTitle, but uses the issue
        // number templates.
        String issueTitle = "";

        if (!TextUtils.isEmpty(volumeNumber)) {
            issueTitle = resources.getString(R.string.title_volume_number,
                        volumeNumber);
        }
        if (!TextUtils.isEmpty(issueNumber)) {
            if (!TextUtils.isEmpty(issueTitle)) {
                issueTitle = resources.getString(R.string.title_with_issue_number,
                            issueTitle, issueNumber);
            } else {
                issueTitle = resources.getString(R.string.title_issue_number,
                            issueNumber);
            }
        }
        if (!TextUtils.isEmpty(issueSubtitle)) {
            if (!TextUtils.isEmpty(issueTitle)) {
                issueTitle = resources.getString(R.string.title_with_volume_title,
                            issueTitle, issueSubtitle);
            } else {
                issueTitle = issueSubtitle;
            }
        }
        return issueTitle;
    }

    /**
     * <p>Resolve a base title string which includes volume and volume sub-title information. </p>
     * <p>If volume info is not included in the title string (as indicated by a "vol" check)
     * then build an appropriately formatted new title from the base title information and volume, etc info. </p>
     *
     * @param resources Android {@link android.content.res.Resources} object
     * @param title Title string to format
     * @param volumeNumber volume number
     * @param volumeTitle volume sub title
     * @return Formatted title string
     */
    public static String formatBaseTitle(Resources resources, String title,
                                          String volumeNumber, String volumeTitle) {
        if (null != resources) {
            // The check is a case-insensitive substring match, so any title containing "vol"
            // anywhere, such as "Revolver", gets no volume number. The volume title is applied
            // afterwards and so wraps the volume-numbered text.
            if (!TextUtils.isEmpty(volumeNumber) && !title.toLowerCase().contains("vol")) {
                title = resources.getString(R.string.title_with_volume_number, title, volumeNumber);
            }

            if (!TextUtils.isEmpty(volumeTitle)) {
                title = resources.getString(R.string.title_with_volume_title, title, volumeTitle);
            }
        } else {
            // Without resources no template can be read, so the title comes back unchanged.
            Logger.logWarning("TitleUtil", "Given null Resources, cannot format given title information. [baseTitle=" + title + "]");
        }
        return title;
    }

    /**
     * Wrapper for buildIssueTitle that preconcatenates the title string.
     *
     * @param resources Resources to get string labels from
     * @param baseTitle The series title of the comic.
     * @param volumeNumber The volume number of the issue.
     * @param issueSubtitle The subtitle of the issue.
     * @param issueNumber The comic issue number.
     * @return The complete display title for the issue, with any
     *         parent series name contained.
     */
    public static String buildFullTitle(Resources resources,
            String baseTitle,
            String volumeNumber,
            String issueSubtitle,
            String issueNumber) {
        String issueTitle = buildIssueTitle(
                resources,
                volumeNumber,
                issueSubtitle,
                issueNumber);
        // The two are joined with one space. When volume, subtitle and number are all empty the
        // base title comes back unchanged, with no trailing space.
        if (!TextUtils.isEmpty(issueTitle)) {
            baseTitle = baseTitle + " " + issueTitle;
        }
        return baseTitle;
    }

    /**
     * The purchase date string holds two numbers separated by a space, the second one being
     * an index into the locale's month names; it is formatted as "month name, first number".
     *
     * @param context Context used to pick the locale, may be null to use the default locale
     * @param purchaseDateText Purchase date text of two numbers separated by a space
     * @return Formatted purchase date text for display, or the given text if it cannot be formatted
     */
    public static String formatPurchaseDate(Context context, String purchaseDateText) {
        String formattedDateText = purchaseDateText;
        try {
            if (!TextUtils.isEmpty(purchaseDateText)) {
                String[] dateElements = purchaseDateText.split(" ");

                // Only exactly two space-separated runs of digits are reformatted. Anything else,
                // including null or empty text, is returned as given.
                if (dateElements.length == 2 && TextUtils.isDigitsOnly(dateElements[0]) && TextUtils.isDigitsOnly(dateElements[1])) {
                    Locale locale = null;
                    // The configured app locale is preferred over the default, so month names
                    // follow the app's resources.
                    if (null != context) {
                        locale = context.getResources().getConfiguration().locale;
                    } else {
                        locale = Locale.getDefault();
                    }
                    DateFormatSymbols symbols = new DateFormatSymbols(locale);
                    String[] months = symbols.getMonths();
                    // The second number is a zero-based month index, so "5 2" in an English locale
                    // gives "March, 5". An index past the month array, or digits too long for an
                    // int, throws and is caught below, and the text is returned unformatted.
                    formattedDateText = String.format("%s, %s", months[Integer.parseInt(dateElements[1])], dateElements[0]);
                }
            }
        } catch (Exception e) {
            Logger.logInfoWithError("TitleUtil", "Failed to format purchase date label.", e);
        }
        return formattedDateText;
    }

}
