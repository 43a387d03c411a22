/*
 * Turns a ZIP code into a place with the platform geocoder, asking for a single match, then
 * fetches the retailers around that place from the store. A device without a geocoder, a geocoder
 * I/O failure and a code with no match all give an empty list, the same as finding no retailers;
 * only the store call can still throw.
 */
package com.elnovel.comics.app;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.elnovel.client.ApiClient;
import com.elnovel.client.retail.RetailLocation;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The retailers near a ZIP code: the device's geocoder finds the place, the store its retailers.
 */
final class RetailSearchLoader implements RetailQuery {

    private final RetailLocatorActivity activity;
    private final ApiClient service;
    private final String zipCode;

    RetailSearchLoader(RetailLocatorActivity activity, ApiClient service, String zipCode) {
        this.activity = activity;
        this.service = service;
        this.zipCode = zipCode;
    }

    @Override
    public List<RetailLocation> locate() {
        List<Address> places;
        try {
            // Null here, like the IOException below, stands for no place found.
            places = Geocoder.isPresent()
                    ? new Geocoder(activity).getFromLocationName(zipCode, 1) : null;
        } catch (IOException e) {
            places = null;
        }
        if (places == null || places.isEmpty()) {
            return Collections.emptyList();
        }
        // Only latitude and longitude are set; the provider name just labels the Location.
        Location location = new Location("geocoder");
        location.setLatitude(places.get(0).getLatitude());
        location.setLongitude(places.get(0).getLongitude());
        return service.getRetailLocations(location, 0, 20).items;
    }
}
