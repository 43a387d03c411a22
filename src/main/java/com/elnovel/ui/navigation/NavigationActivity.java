package com.elnovel.ui.navigation;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elnovel.R;
import com.elnovel.catalog.creators.detail.CreatorDetailActivity;
import com.elnovel.catalog.publishers.details.PublisherDetailActivity;
import com.elnovel.catalog.series.SeriesDetailActivity;
import com.elnovel.catalog.storyarcs.StoryArcDetailActivity;
import com.elnovel.comics.settings.AboutActivity;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.feedback.FeedbackActivity;
import com.elnovel.ui.mybooks.MyBooksActivity;
import com.elnovel.ui.smartlists.SmartListsActivity;
import com.elnovel.ui.settings.SettingsActivity;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.store.featured.FeaturedActivity;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.widget.MessageView;

/**
 * Base of the app's main screens: a navigation drawer beside the content container
 * ({@code id.contentContainer}) that each screen fills. Deep links in the app's URI scheme
 * (app_config_uri_scheme) that start a screen are routed through a {@link UriRouter}.
 */
public abstract class NavigationActivity extends BaseActivity {
    private final UriRouter router = new UriRouter();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView drawerList;
    private MessageView errorView;

    /** @return the drawer row of this screen, shown as selected. */
    protected abstract NavigationItem getNavigationItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (RecyclerView) findViewById(R.id.navigation_drawer);
        errorView = (MessageView) findViewById(R.id.errorView);

        NavigationAdapter adapter =
                new NavigationAdapter(NavigationItem.getItems(getResources()), this::onItemSelected);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(adapter);
        adapter.setSelectedItem(getNavigationItem());

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A store link such as x-comics://store/content?series_id=100 opens the screen of what it
        // names (a guide's collection or a genre's series in the store's list); a link naming
        // nothing with a screen opens the store.
        router.registerHandler("store/content", (context, uri) -> {
            String id;
            if ((id = uri.getQueryParameter("comic_id")) != null) {
                IssueDetailActivity.start(context, id, true);
            } else if ((id = uri.getQueryParameter("series_id")) != null) {
                SeriesDetailActivity.start(context, id);
            } else if ((id = uri.getQueryParameter("storyline_id")) != null) {
                StoryArcDetailActivity.start(context, id);
            } else if ((id = uri.getQueryParameter("creator_id")) != null) {
                CreatorDetailActivity.start(context, uri.getQueryParameter("creator_name"), id);
            } else if ((id = uri.getQueryParameter("company_id")) != null) {
                PublisherDetailActivity.start(context, uri.getQueryParameter("company_name"), id,
                        uri.getQueryParameter("imprint_id"));
            } else if (uri.getQueryParameter("collection_id") != null) {
                FeaturedActivity.start(context, StoreSection.SERIES, uri);
            } else if (uri.getQueryParameter("genre_id") != null) {
                FeaturedActivity.start(context, StoreSection.GENRES, uri);
            } else {
                StoreActivity.launch(context);
            }
            return true;
        });
        // A recreated screen has routed its link already.
        if (savedInstanceState == null) {
            routeIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeIntent(intent);
    }

    private void routeIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            router.route(this, uri);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Opens the screen of the row chosen in the drawer. */
    private void onItemSelected(NavigationItem item) {
        drawerLayout.closeDrawer(drawerList);
        if (item == getNavigationItem()) {
            return;
        }
        if (item == NavigationItem.MY_BOOKS) {
            startActivity(new Intent(this, MyBooksActivity.class));
        } else if (item == NavigationItem.SMART_LISTS) {
            startActivity(new Intent(this, SmartListsActivity.class));
        } else if (item == NavigationItem.FEATURED) {
            FeaturedActivity.start(this, StoreSection.FEATURED);
        } else if (item == NavigationItem.WISH_LIST) {
            FeaturedActivity.start(this, StoreSection.WISH_LIST);
        } else if (item == NavigationItem.UNLIMITED) {
            FeaturedActivity.start(this, StoreSection.UNLIMITED);
        } else if (item == NavigationItem.PUBLISHERS) {
            // No screen lists every publisher: the featured page shows them first.
            StoreActivity.launch(this);
        } else if (item == NavigationItem.SERIES) {
            FeaturedActivity.start(this, StoreSection.SERIES);
        } else if (item == NavigationItem.CREATORS) {
            FeaturedActivity.start(this, StoreSection.CREATORS);
        } else if (item == NavigationItem.GENRES) {
            FeaturedActivity.start(this, StoreSection.GENRES);
        } else if (item == NavigationItem.STORY_ARCS) {
            FeaturedActivity.start(this, StoreSection.STORY_ARCS);
        } else if (item == NavigationItem.MY_ACCOUNT) {
            LoginActivity.start(this);
        } else if (item == NavigationItem.SETTINGS) {
            SettingsActivity.launchSettings(this);
        } else if (item == NavigationItem.FEEDBACK) {
            FeedbackActivity.launch(this, null);
        } else if (item == NavigationItem.ABOUT) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /** Opens the drawer to swipes and taps, or keeps it closed. */
    public void setDrawerEnabled(boolean enabled) {
        setNavigationLockMode(enabled
                ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setDrawerIndicatorEnabled(enabled);
    }

    /** @param lockMode a DrawerLayout lock mode, such as LOCK_MODE_LOCKED_CLOSED (1). */
    public void setNavigationLockMode(int lockMode) {
        drawerLayout.setDrawerLockMode(lockMode);
    }

    /** Shows the drawer indicator in the action bar, or the plain up arrow. */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    /** Shows an error over the content; its retry button reloads the screen. */
    public void showError(int titleRes, int messageRes, int retryLabelRes) {
        errorView.setTitle(titleRes);
        errorView.setSubtitle(messageRes);
        errorView.setButton(retryLabelRes, view -> recreate());
        errorView.setVisibility(View.VISIBLE);
    }
}
