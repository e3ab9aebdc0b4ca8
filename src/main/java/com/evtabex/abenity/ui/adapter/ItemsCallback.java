package com.evtabex.abenity.ui.adapter;

import java.util.ArrayList;

/**
 * Receives an ArrayList of items through one callback method.
 */
public interface ItemsCallback<T> {

    void onItemsReady(ArrayList<T> items);

}
