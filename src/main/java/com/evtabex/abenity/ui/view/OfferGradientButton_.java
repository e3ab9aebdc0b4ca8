/*
 * Passes each View constructor straight to OfferGradientButton without adding behaviour.
 */
package com.evtabex.abenity.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The layout-built form of OfferGradientButton that the layouts and bindings name. It adds no
 * views or injections of its own.
 */
public final class OfferGradientButton_ extends OfferGradientButton {

    public OfferGradientButton_(Context context) {
        super(context);
    }

    /**
     * LayoutInflater builds views from XML through this two-argument constructor, so layouts
     * naming this class need it.
     */
    public OfferGradientButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferGradientButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
