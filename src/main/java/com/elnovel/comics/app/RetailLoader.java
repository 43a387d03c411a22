/*
 * Finds the retailers near the device's last known fix, using the provider and location manager
 * held on the activity; it is the RetailQuery used when no ZIP code has been typed.
 */
package com.elnovel.comics.app;

import android.location.Location;

import com.elnovel.client.ApiClient;
import com.elnovel.client.retail.RetailLocation;

import java.util.Collections;
import java.util.List;

/**
 * The retailers near the device's last known location, from the store.
 */
final class RetailLoader implements RetailQuery {

    private final RetailLocatorActivity activity;
    private final ApiClient service;

    RetailLoader(RetailLocatorActivity activity, ApiClient service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public List<RetailLocation> locate() {
        // A null provider and a provider with no fix yet both leave location null, which gives an
        // empty list without asking the store.
        Location location = activity.provider == null ? null
                : activity.locationManager.getLastKnownLocation(activity.provider);
        return location == null ? Collections.<RetailLocation>emptyList()
                : service.getRetailLocations(location, 0, 20).items;
    }
}
