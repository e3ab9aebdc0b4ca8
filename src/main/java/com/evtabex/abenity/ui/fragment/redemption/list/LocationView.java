/*
 * Shows one offer location as a single block of text styled as a link. formatAddress builds the
 * text, and bind wraps it in a span. addressView must be set before bind is called, as
 * InflatedLocationView does when it inflates.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtabex.abenity.domain.model.coupon.OfferLocationModel;
import com.evtabex.abenity.util.UiConstants;

public class LocationView extends LinearLayout {

    protected TextView addressView;

    public LocationView(Context context) {
        super(context);
    }

    private String formatAddress( OfferLocationModel location ) {
        // The %,.1f field takes a floating value and prints it with one decimal and digit grouping
        // under UiConstants.locale. For example, 1234.56 prints as "1,234.6" with English
        // conventions.
        return String.format( UiConstants.locale,
                "%s\n%s\n%s, %s %s\nPhone:\n%s\n(%,.1f Miles away)",
                location.getExtraNotes(),
                location.getAddress(),
                location.getSuite(),
                location.getStreet(),
                location.getName(),
                location.getPhone(),
                location.getPostalCodeValue() );
    }

    public void bind( OfferLocationModel location ) {
        // Style the whole address text as a link
        SpannableString text = new SpannableString( formatAddress( location ) );
        text.setSpan(new URLSpan(""), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The SPANNABLE buffer type keeps the span attached to the text held by the view.
        addressView.setText( text, TextView.BufferType.SPANNABLE );
    }

}
