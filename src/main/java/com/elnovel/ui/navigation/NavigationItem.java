/*
 * Defines the navigation drawer's rows as a fixed set of shared constants, each holding a row
 * type, a label string resource and an icon resource. The constructor is private, so these
 * constants are the only instances, and code can compare rows by identity (equals is not
 * overridden). getItems puts them in drawer order in a new list on each call. Three section rows
 * appear only when their boolean config resources are true.
 */
package com.elnovel.ui.navigation;

import android.content.res.Resources;

import com.elnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the navigation drawer: a section header, a section of the app, or an auxiliary entry
 * (account, settings, feedback, about) below them.
 */
public class NavigationItem {
    /**
     * HEADER rows title a group of sections, SECTION rows are the places the drawer leads to, and
     * AUXILIARY rows follow after the last section.
     */
    enum Type {
        HEADER, SECTION, AUXILIARY
    }

    /**
     * Headers and auxiliary rows pass 0 as the icon. 0 is never a valid resource id, so these rows
     * carry no icon.
     */
    public static final NavigationItem LIBRARY = new NavigationItem(
            Type.HEADER, R.string.navigation_subheader_library, 0);
    public static final NavigationItem MY_BOOKS = new NavigationItem(Type.SECTION,
            R.string.navigation_section_my_comics, R.drawable.ic_nav_my_books);
    public static final NavigationItem SMART_LISTS = new NavigationItem(Type.SECTION,
            R.string.smart_lists, R.drawable.ic_nav_smart_lists);
    public static final NavigationItem WISH_LIST = new NavigationItem(Type.SECTION,
            R.string.navigation_section_wish_list, R.drawable.ic_nav_wish_list);
    public static final NavigationItem DISCOVER = new NavigationItem(
            Type.HEADER, R.string.navigation_subheader_discover, 0);
    public static final NavigationItem UNLIMITED = new NavigationItem(Type.SECTION,
            R.string.navigation_section_unlimited, R.drawable.ic_nav_unlimited);
    public static final NavigationItem FEATURED = new NavigationItem(Type.SECTION,
            R.string.navigation_section_featured, R.drawable.ic_nav_featured);
    public static final NavigationItem BROWSE = new NavigationItem(
            Type.HEADER, R.string.navigation_subheader_browse, 0);
    public static final NavigationItem PUBLISHERS = new NavigationItem(Type.SECTION,
            R.string.navigation_section_publishers, R.drawable.ic_nav_publishers);
    public static final NavigationItem SERIES = new NavigationItem(Type.SECTION,
            R.string.navigation_section_series, R.drawable.ic_nav_series);
    public static final NavigationItem CREATORS = new NavigationItem(Type.SECTION,
            R.string.navigation_section_creators, R.drawable.ic_nav_creators);
    public static final NavigationItem GENRES = new NavigationItem(Type.SECTION,
            R.string.navigation_section_genres, R.drawable.ic_nav_genres);
    public static final NavigationItem STORY_ARCS = new NavigationItem(Type.SECTION,
            R.string.navigation_section_story_arcs, R.drawable.ic_nav_story_arcs);
    public static final NavigationItem MY_ACCOUNT = new NavigationItem(
            Type.AUXILIARY, R.string.navigation_section_my_account, 0);
    public static final NavigationItem SETTINGS = new NavigationItem(
            Type.AUXILIARY, R.string.navigation_section_settings, 0);
    public static final NavigationItem FEEDBACK = new NavigationItem(
            Type.AUXILIARY, R.string.navigation_section_feedback, 0);
    public static final NavigationItem ABOUT = new NavigationItem(
            Type.AUXILIARY, R.string.navigation_section_about, 0);

    /**
     * These fields are package-private and final, so the drawer code in this package reads them
     * directly and no row can change after construction.
     */
    final Type type;
    final int labelRes;
    final int iconRes;

    private NavigationItem(Type type, int labelRes, int iconRes) {
        this.type = type;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * The drawer's rows in order. Unlimited, publishers and genres are listed only where the app
     * config shows them.
     */
    static List<NavigationItem> getItems(Resources res) {
        // Each call builds a new list, so a caller may change it without touching other callers or
        // the constants.
        List<NavigationItem> items = new ArrayList<>();
        items.add(LIBRARY);
        items.add(MY_BOOKS);
        items.add(SMART_LISTS);
        items.add(WISH_LIST);
        items.add(DISCOVER);
        // The config is read on every call, so a resource qualifier can change the result. If all
        // three flags are false, the list holds 15 rows instead of 18.
        if (res.getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled)) {
            items.add(UNLIMITED);
        }
        items.add(FEATURED);
        items.add(BROWSE);
        if (res.getBoolean(R.bool.app_config_publishers_visibility_enabled)) {
            items.add(PUBLISHERS);
        }
        items.add(SERIES);
        items.add(CREATORS);
        if (res.getBoolean(R.bool.app_config_genres_visibility_enabled)) {
            items.add(GENRES);
        }
        items.add(STORY_ARCS);
        // The auxiliary entries are added last, after every section, whatever the flags are.
        items.add(MY_ACCOUNT);
        items.add(SETTINGS);
        items.add(FEEDBACK);
        items.add(ABOUT);
        return items;
    }
}
