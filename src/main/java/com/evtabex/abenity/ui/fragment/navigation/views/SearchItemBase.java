/*
 * Runs the search box at the top of the navigation list. setupFocusOnTouch starts the field
 * unfocused and restores focus when touched, dismissKeyboard undoes that, and bind attaches the
 * listeners that submit a query to the search screen and toggle the clear button. searchFocused
 * records whether the field is in its focused state, and outside callers read it through
 * isSearchFocused.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem;

/**
 * Search box row. The field stays non-focusable until touched, so the keyboard does not come up on
 * its own.
 */
public class SearchItemBase extends ItemViewBase<NavigationItem> {

    protected EditText searchField;

    protected ImageButton clearButton;

    /**
     * True from a touch-down on the field until dismissKeyboard; it does not track focus changes
     * made in other ways.
     */
    protected boolean searchFocused;

    /**
     * Starts unfocused, then restores focusability on each touch-down. Returning false lets the
     * EditText handle the touch normally, e.g. placing the cursor.
     */
    protected void setupFocusOnTouch() {
        // Called first so the field begins non-focusable and without a cursor; searchField must
        // already be assigned.
        dismissKeyboard();

        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    searchFocused = true;
                    searchField.setFocusableInTouchMode(true);
                    searchField.setFocusable(true);
                    searchField.setCursorVisible(true);
                    // requestFocus succeeds here because focusability was restored on the lines
                    // above.
                    searchField.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard and makes the field non-focusable again. Only the touch listener makes it
     * focusable once more. Requires searchField to be set.
     */
    public void dismissKeyboard() {
        searchFocused = false;
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether or not it was shown implicitly.
        inputManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchField.setCursorVisible(false);
        searchField.clearFocus();
        searchField.setFocusable(false);
    }

    public boolean isSearchFocused() {
        return searchFocused;
    }

    @Override
    public void bind(NavigationItem item) {
        super.bind(item);

        // setOnEditorActionListener replaces any earlier listener, so rebinding keeps a single
        // handler.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search action and IME_NULL. Text must be non-empty and the event
                // must be null, so key events that come with a KeyEvent do not start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (!TextUtils.isEmpty(v.getText()) && event == null) {
                        Bundle bundle = new Bundle();
                        // Submitting "pizza" puts "pizza" in the bundle and replaces the current
                        // screen with Screen.SEARCH; an empty field does nothing.
                        bundle.putString("BUNDLE_SEARCH_QUERY", v.getText().toString());
                        // The query travels to the search screen under "BUNDLE_SEARCH_QUERY".
                        Router.getInstance().replaceScreen(Screen.SEARCH, bundle, false, false);
                        // Hiding the keyboard afterwards also returns the field to its
                        // non-focusable state.
                        dismissKeyboard();
                    }
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });

        // Each bind adds another watcher, since addTextChangedListener keeps earlier ones; all of
        // them set the same visibility.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Exposes the field itself, so outside code can read or change its text directly.
     */
    public EditText getSearchView() {
        return searchField;
    }

    public SearchItemBase(Context context) {
        super(context);
    }

    protected void clearSearch() {
        // Clearing the text triggers onTextChanged, which hides the clear button.
        searchField.getText().clear();
    }
}
