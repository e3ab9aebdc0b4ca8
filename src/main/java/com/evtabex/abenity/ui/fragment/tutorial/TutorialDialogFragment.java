/*
 * Shows the tutorial as a full-screen, title-less dialog whose container reacts to taps and
 * swipes. A tap reports onDismiss(false) and closes. A left swipe routes to the PERKS_101 screen,
 * reports onDismiss(true) and closes, while a right swipe does nothing. While resumed, the dialog
 * holds the activity in portrait.
 */
package com.evtabex.abenity.ui.fragment.tutorial;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.ui.view.SwipeGestureListener;

public class TutorialDialogFragment extends DialogFragment implements SwipeGestureListener.SwipeListener {

    protected ConstraintLayout container;

    public interface DismissListener {
        void onDismiss(boolean viewing);
    }

    /**
     * Optional: when it is null, both close paths skip the callback and just dismiss.
     */
    private DismissListener dismissListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        // Window features must be requested before setContentView or Android throws, so this order
        // is fixed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_tutorial);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x11000000));

        // Must be looked up before setupTapToDismiss, which attaches handlers to this view.
        container = dialog.findViewById(R.id.ffTutorialContainer);
        setupTapToDismiss();

        return dialog;
    }

    private void closeDialog() {
        dismiss();
    }

    protected void setupTapToDismiss() {
        // The touch listener feeds events to the swipe detector, while the click listener handles
        // plain taps.
        setupSwipe(container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(false);
                }
                closeDialog();
            }
        });
    }

    public void setupSwipe(View container) {
        // Installs no touch handling for a null view.
        if (container == null) {
            return;
        }

        final GestureDetector gestureDetector = new GestureDetector(requireActivity(), new SwipeGestureListener(this));

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns the detector's result, so whether the touch counts as handled depends on
                // the gesture listener.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is locked here and released in onPause(). The two calls must stay paired.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        // Restores the unspecified orientation before the superclass pause.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onPause();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onSwipeLeft() {
        // Routes first, then notifies the listener with viewing true, then dismisses.
        Router.getInstance().replaceScreen(Screen.PERKS_101, false, true);
        if (dismissListener != null) {
            dismissListener.onDismiss(true);
        }
        closeDialog();
    }

    @Override
    public void onSwipeRight() {

    }
}
