/*
 * Wraps TutorialDialogFragment so that views can be found and listeners notified around its
 * lifecycle. onCreate installs this fragment's notifier while init and the superclass set up.
 * onCreateView keeps the inflated root in contentView, and internalFindViewById searches that
 * root. onViewCreated tells the registered listeners that the views are ready, and onDestroyView
 * drops the root again.
 */
package com.evtabex.abenity.ui.fragment.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds view-change notification on top of TutorialDialogFragment.
 */
public final class TutorialDialogFragment_ extends TutorialDialogFragment implements HasViews {
    private View contentView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current during creation, so listeners registered then
        // attach to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null while no content view exists, e.g. before onCreateView or after contentView
        // is reset.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps whatever the superclass returns, which may be null, as the root that lookups
        // search.
        return contentView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass has torn down, so later lookups return null instead of
        // reaching a detached view.
        contentView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only once the view exists, so their lookups can find it.
        notifier.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState) {}
}
