package com.elnovel.ui.mybooks;

import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** The launcher: My Books, the user's library, in the navigation drawer's frame. */
public class MyBooksActivity extends NavigationActivity {
    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.MY_BOOKS;
    }

    @Override
    public String getScreenName() {
        return "My Books";
    }
}
