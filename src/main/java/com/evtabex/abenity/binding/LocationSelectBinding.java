/*
 * Gives typed access to a location-picker layout: three icons, two row containers and three text
 * views under a SlideLinearLayout root. bind looks up the eight children one after another, each
 * only if the previous one was found. It builds the binding when all of them exist and otherwise
 * throws a NullPointerException naming the first missing ID. getRoot and getRootLayout return the
 * same root, the latter with its concrete type.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class LocationSelectBinding implements ViewBinding {
    private final SlideLinearLayout rootView;

    /**
     * Satisfies ViewBinding by returning the root as a plain View; callers that need
     * SlideLinearLayout methods use getRootLayout instead.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }
    public final ImageView currentLocationIcon;
    public final ImageView headerIcon;
    public final ImageView selectLocationIcon;
    public final LinearLayout currentLocationContainer;
    public final LinearLayout selectLocationContainer;
    public final TextView groupTitle;
    public final TextView locationTitle;
    public final TextView selectedCityText;
    private LocationSelectBinding(SlideLinearLayout rootView, ImageView currentLocationIcon,
            ImageView headerIcon, ImageView selectLocationIcon, LinearLayout currentLocationContainer,
            LinearLayout selectLocationContainer, TextView groupTitle, TextView locationTitle,
            TextView selectedCityText) {
        this.rootView = rootView;
        this.currentLocationIcon = currentLocationIcon;
        this.headerIcon = headerIcon;
        this.selectLocationIcon = selectLocationIcon;
        this.currentLocationContainer = currentLocationContainer;
        this.selectLocationContainer = selectLocationContainer;
        this.groupTitle = groupTitle;
        this.locationTitle = locationTitle;
        this.selectedCityText = selectedCityText;
    }
    public SlideLinearLayout getRootLayout() {
        return rootView;
    }
    /**
     * Requires rootView to be a SlideLinearLayout whose subtree holds all eight IDs. findViewById
     * also matches rootView itself. Because findViewById is generic, a view of the wrong class
     * fails with ClassCastException at the assignment rather than with the missing-ID message.
     */
    public static LocationSelectBinding bind(View rootView) {
        // Tracks the ID of the current lookup. Each step overwrites it just before searching, so
        // after the nested checks fall through it names the first view that came back null, and
        // later IDs are never searched.
        int id;
        id = R.id.ivCurrentLocation;
        ImageView currentLocationIcon = rootView.findViewById(R.id.ivCurrentLocation);
        if (currentLocationIcon != null) {
            id = R.id.ivHeader;
            ImageView headerIcon = rootView.findViewById(R.id.ivHeader);
            if (headerIcon != null) {
                id = R.id.ivSelectLocation;
                ImageView selectLocationIcon = rootView.findViewById(R.id.ivSelectLocation);
                if (selectLocationIcon != null) {
                    id = R.id.llCurrentLocation;
                    LinearLayout currentLocationContainer = rootView.findViewById(R.id.llCurrentLocation);
                    if (currentLocationContainer != null) {
                        id = R.id.llSelectLocation;
                        LinearLayout selectLocationContainer = rootView.findViewById(R.id.llSelectLocation);
                        if (selectLocationContainer != null) {
                            id = R.id.tvGroupTitle;
                            TextView groupTitle = rootView.findViewById(R.id.tvGroupTitle);
                            if (groupTitle != null) {
                                id = R.id.tvLocationTitle;
                                TextView locationTitle = rootView.findViewById(R.id.tvLocationTitle);
                                if (locationTitle != null) {
                                    id = R.id.tvSelectedCity;
                                    TextView selectedCityText = rootView.findViewById(R.id.tvSelectedCity);
                                    if (selectedCityText != null) {
                                        // The cast only runs once all eight views were found; a
                                        // root that is not a SlideLinearLayout throws
                                        // ClassCastException here even though every child lookup
                                        // passed.
                                        return new LocationSelectBinding((SlideLinearLayout) rootView, currentLocationIcon,
                                                headerIcon, selectLocationIcon, currentLocationContainer,
                                                selectLocationContainer, groupTitle, locationTitle,
                                                selectedCityText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into a package:type/entry string for the message;
        // an ID absent from the resources would raise Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
