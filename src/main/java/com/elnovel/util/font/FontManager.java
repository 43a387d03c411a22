package com.elnovel.util.font;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.R;
import com.elnovel.util.Logger;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>Manages the fonts used by the app.</p>
 *
 * <p>It allows other classes to request typefaces for certain fonts
 * based on reference name and style.</p>
 */
public class FontManager {

    /**
     * A cache of a bunch of parsed font family definitions.
     */
    private static Map<String, FontFamily> familyCache;

    /**
     * <p>Gets a typeface for a font family and a set of style flags.</p>
     *
     * <p>Families are defined in a XML file in the <tt>res/xml/fonts.xml</tt> file.</p>
     *
     * @param familyReferenceName The reference name for the family.
     * @return The matching <tt>Typeface</tt>, or <tt>null</tt> if none is available.
     */
    public Typeface getTypeface(Context context, String familyReferenceName, int nativeStyleFlag) {

        // This is checked up front because both fonts.xml and the font assets are read through the
        // context.
        Preconditions.checkNotNull(context, "Cannot get a font without a context.");

        // Use "default" if given a blank family name
        if(TextUtils.isEmpty(familyReferenceName)){
            familyReferenceName = "default";
        }

        Map<String, FontFamily> families = null;
        try {
            families = loadFamilies(context);
        }
        catch (IOException e) {
            Logger.logDebug("FontManager", "Failed to access fonts configuration file, is the file available?");
        }
        catch (Resources.NotFoundException e) {
            Logger.logDebug("FontManager",
                    "No resource in res/xml/ matched the name fonts.xml, is the file available?");
        }
        catch (XmlPullParserException e) {
            Logger.logDebug("FontManager", "Failed to parse fonts.xml file, is the XML malformed?");
        }

        // Any load failure yields null rather than an exception.
        if(null == families) return null;

        FontFamily family = families.get(familyReferenceName);
        if(null == family){
            Logger.logVerbose("FontManager", String.format(
                    "No font available for font family %s, will return null.", familyReferenceName));
            return null;
        }

        EnumSet<FontStyle> styles = styleSetFromFlags(nativeStyleFlag);

        return family.getTypeface(context, styles);
    }

    /**
     * <p>Translates a bit set of style flags, one bit per {@link FontStyle} ordinal, to an
     * <tt>EnumSet</tt> of {@link FontStyle} objects.</p>
     * 
     * @param nativeStyleFlag The font style flag.
     * @return An <tt>EnumSet</tt> of {@link FontStyle}, holding REGULAR if no flag is set.
     */
    private EnumSet<FontStyle> styleSetFromFlags(int nativeStyleFlag) {
        EnumSet<FontStyle> styles = EnumSet.noneOf(FontStyle.class);
        for (FontStyle style : FontStyle.values()) {
            // Bit n selects the style with ordinal n, e.g. 20 (bits 2 and 4) gives BOLD and
            // ITALIC. Bits above the last ordinal are ignored.
            if ((1 << style.ordinal() & nativeStyleFlag) != 0)
                styles.add(style);
        }
        // With no bit set the lookup key becomes "Regular" rather than empty.
        if (styles.isEmpty())
            styles.add(FontStyle.REGULAR);

        return styles;
    }

    private Map<String, FontFamily> loadFamilies(Context context) throws IOException, XmlPullParserException {
        // The families are parsed once per process. If parsing throws, the cache stays null and
        // the next call parses again.
        if (null == familyCache) {
            familyCache = new FontsXmlParser().parseFamilies(context);
        }
        return familyCache;
    }

    /**
     * For parsing the font.xml resource file for all of the available font families and their define style family.
     */
    private static class FontsXmlParser
    {
        /**
         * Gets a font style name from a file name, the part between the first dash and the following dot.
         *
         * @param fileName File name of a Font to pluck style name from
         * @return Style name extracted from file name
         */
        private String parseStyleName(String fileName) {
            String styleName = null;
            if (!TextUtils.isEmpty(fileName)) {
                // This is a non-greedy match between the first dash and the next dot:
                // "Family-Bold.otf" gives "Bold", "A-B-C.otf" gives "B-C", and a name with no dash
                // before a dot gives null.
                Pattern stylePattern = Pattern.compile("-(.*?)\\.");
                Matcher styleMatcher = stylePattern.matcher(fileName);
                if (styleMatcher.find()) {
                    styleName = styleMatcher.group(1);
                }
            }

            return styleName;
        }

        /**
         * <p>Get the XML resource file<tt>fonts.xml</tt> and parse all families available.</p>
         *
         * @param context The current context, needed to access resources and asset files.
         * @return The map of <tt>FontFamily</tt> objects keyed by their reference names.
         * @throws IOException
         * @throws org.xmlpull.v1.XmlPullParserException
         */
        public Map<String, FontFamily> parseFamilies(Context context) throws IOException,
                XmlPullParserException {

            Map<String, FontFamily> families = Maps.newHashMap();

            Resources resources = context.getResources();
            XmlResourceParser xmlFile = resources.getXml(R.xml.fonts);
            // Every top-level start tag is handed to parseFamilySet, which requires it to be
            // familyset. If several are found, only the last one's families are kept. A document
            // with none gives an empty map.
            while (xmlFile.next() != XmlPullParser.END_DOCUMENT) {
                if (xmlFile.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                families = parseFamilySet(xmlFile);
            }
            return families;
        }

        /**
         * <p>Parses the XML resource file <tt>fonts.xml</tt> and builds a map of <tt>FontFamily</tt>
         * objects.</p>
         * <p>The map keys are the font families' reference names.</p>
         *
         * @param parser The XML resource parser to use, must be parsing a <tt>fonts.xml</tt> file.
         * @return The map of <tt>FontFamily</tt> objects parsed from the <tt>fonts.xml</tt> file.
         * @throws XmlPullParserException
         * @throws IOException
         */
        private Map<String, FontFamily> parseFamilySet(XmlResourceParser parser) throws IOException,
                XmlPullParserException {

            Map<String, FontFamily> families = Maps.newHashMap();

            parser.require(XmlPullParser.START_TAG, null, "familyset");
            // parseFamily consumes each family through its own end tag, so the first end tag seen
            // here closes familyset. Any other child element would end this loop early with its
            // own end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();

                if(name.equals("family")){
                    FontFamily family = parseFamily(parser);
                    // A later family with the same id replaces the earlier one.
                    families.put(family.getName(), family);
                }
            }
            return families;
        }

        /**
         * <p>Parses an XML tag describing a <tt>FontFamily</tt> object. </p>
         * <p>The <tt>family</tt> XML tag resides in the <tt>fonts.xml</tt> file.</p>
         *
         * @param parser The parser object that is currently parsing a font family XML tag.
         * @return The <tt>FontFamily</tt> object parsed out of the family XML tag.
         * @throws IOException
         * @throws XmlPullParserException
         */
        private FontFamily parseFamily(XmlResourceParser parser) throws IOException, XmlPullParserException {

            List<String> nameList = Lists.newArrayList();
            Map<String, String> fileNames = Maps.newHashMap();

            parser.require(XmlPullParser.START_TAG, null, "family");
            // A missing id becomes a null key in the family map.
            String familyName = parser.getAttributeValue(null, "id");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("nameset")) {
                    // A repeated nameset or fileset replaces the earlier one. A family without a
                    // fileset keeps an empty map and returns no typeface.
                    nameList = parseNameSet(parser);
                } else if (name.equals("fileset")) {
                    fileNames = parseFileSet(parser);
                }
            }
            return new FontFamily(familyName, nameList, fileNames);
        }

        /**
         * <p>Parses the nested XML tags under the <tt>fileset</tt> child tag of
         * a <tt>family</tt>.</p>
         *
         * @param parser The parser object that is currently parsing a
         *            font family XML tag.
         * @return The map of String key style labels and String values of font
         *         file names parsed out of the <tt>fileset</tt> child tag.
         * @throws IOException
         * @throws XmlPullParserException
         */
        private Map<String, String> parseFileSet(XmlResourceParser parser) throws IOException, XmlPullParserException {
            Map<String, String> fileNames = Maps.newHashMap();

            parser.require(XmlPullParser.START_TAG, null, "fileset");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                // Every child of fileset must be a file tag, or require throws and the whole parse
                // fails.
                String fileName = parseFileName(parser);
                String trueStyleName = parseStyleName(fileName);

                // Files whose name yields no style label are dropped. If two files have the same
                // label, the later one is kept.
                if(!TextUtils.isEmpty(fileName)
                        && !TextUtils.isEmpty(trueStyleName)){

                    fileNames.put(trueStyleName, fileName);
                }
            }

            return fileNames;
        }

        /**
         * <p>Parses a <tt>file</tt> child tag of a <tt>fileset</tt>.</p>
         *
         * @param parser The parser object that is currently parsing a
         *            font file XML tag.
         * @return The font file name.
         * @throws IOException
         * @throws XmlPullParserException
         */
        private String parseFileName(XmlResourceParser parser) throws IOException,
                XmlPullParserException {

            String fileName = null;

            parser.require(XmlPullParser.START_TAG, null, "file");
            while (parser.next() != XmlPullParser.END_TAG) {
                // The last text event wins, and a file tag with no text gives null.
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    fileName = parser.getText();
                }
            }

            return fileName;
        }

        /**
         * <p>Parses the nested XML tags under the <tt>nameset</tt> child tag of
         * a <tt>family</tt>.</p>
         *
         * @param parser The parser object that is currently parsing a
         *            font family XML tag.
         * @return The <tt>List</tt> of human-readable family names parsed out
         *         of the <tt>nameset</tt> child tag.
         * @throws IOException
         * @throws XmlPullParserException
         */
        private List<String> parseNameSet(XmlResourceParser parser) throws IOException,
                XmlPullParserException {

            List<String> names = Lists.newArrayList();

            parser.require(XmlPullParser.START_TAG, null, "nameset");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parseName(parser);
                // A name tag with no text is skipped rather than stored as null.
                if (null == name) {
                    Logger.logVerbose("FontManager",
                            "Failed to parse name tag, name will not be included for the current family.");
                    continue;
                }
                names.add(name);
            }

            return names;
        }

        /**
         * <p>Parses the nested XML tags under the <tt>name</tt> child tag of a <tt>nameset</tt>.</p>
         *
         * @param parser The parser object that is currently parsing a font family XML tag.
         * @return The human-readable family name parsed out of the <tt>name</tt> tag.
         * @throws IOException
         * @throws XmlPullParserException
         */
        private String parseName(XmlResourceParser parser) throws IOException, XmlPullParserException {
            String name = null;
            parser.require(XmlPullParser.START_TAG, null, "name");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    name = parser.getText();
                }
            }

            return name;
        }

    }

}
