/*
 * Binds the locations layout to LocationListFragment, using the same notifier steps as the detail
 * fragment. Registration happens in onCreate and inflation in onCreateView. Binding happens in
 * onViewCreated, where onViewChanged sets locationsList, sets up the toolbar and loads the list.
 */
package com.evtabex.abenity.ui.fragment.redemption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RedemptionLocationsFragment extends LocationListFragment implements HasViews, OnViewChangedListener {

  /**
   * Root used by internalFindViewById; it is null before onCreateView and after onDestroyView.
   */
  private View rootView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only while the registration and super.onCreate run, then
    // the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(viewId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // fragment_mobile_redumption is inflated only when the superclass returns no view;
      // attachToRoot is false since the fragment system adds the view to the container.
      rootView = inflater.inflate(R.layout.fragment_mobile_redumption, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Cleared so the RecyclerView is not held after its view hierarchy is gone.
    locationsList = null;
  }

  private void initResources(Bundle params) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must follow view creation because onViewChanged finds rvLocationsList through rootView.
    notifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    locationsList = (RecyclerView) hasViews.internalFindViewById(R.id.rvLocationsList);
    // locationsList is set before loading because loadData hands it the layout manager and
    // adapter.
    initToolbar();
    loadData();
    loadData();
  }
}
