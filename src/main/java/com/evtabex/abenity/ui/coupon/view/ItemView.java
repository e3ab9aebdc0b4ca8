/*
 * Base for the coupon-list row views: a vertical LinearLayout filling the parent's width and
 * wrapping its content's height, which remembers the last model bound to it and the ItemType
 * passed to its constructor, the value releaseOpenedOffer checks.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.evtabex.abenity.ui.coupon.item.ItemType;

public abstract class ItemView<T> extends LinearLayout {

    protected T boundModel;
    protected ItemType  viewType;

    public ItemView(Context context, ItemType itemType) {
        super(context);

        viewType    = itemType;

        setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void bindModel(T data) {
        this.boundModel = data;
    }

    public T getBoundModel() {
          return boundModel;
    }

    public ItemType getViewType() {
        return this.viewType;
    }

}
