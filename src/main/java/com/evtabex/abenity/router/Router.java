/*
 * Handles navigation for the activity bound by init. It shows Screen fragments in that activity's
 * container through add or replace transactions, starts activities and external intents, opens
 * URLs, HTML, maps, the dialer and the share sheet, and shows dialogs with accent-colored buttons.
 * One shared instance holds the activity, its fragment manager and the ScreenListener, so init
 * must run before screens or activities are opened, and again after launchActivity, which finishes
 * and drops the activity. A back stack listener turns fragment back stack changes into
 * ScreenListener calls, filtered by suppressBackStack and pendingScreen.
 */
package com.evtabex.abenity.router;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.domain.storage.LocalStorage;
import com.evtabex.abenity.ui.activity.AbsActivity;
import com.evtabex.abenity.ui.activity.main.MainActivity;
import com.evtabex.abenity.ui.activity.webview.WebViewActivity;
import com.evtabex.abenity.ui.fragment.BaseFragment;
import com.evtabex.abenity.ui.fragment.register.RegisterFragment;
import com.evtabex.abenity.util.DebugFlags;

public class Router {

    /**
     * Lazily created single instance; every caller shares its activity, fragment manager and
     * listener bindings.
     */
    private static Router instance;
    /**
     * Fragment manager of the bound activity; null until init, and commitScreen throws while it is
     * null.
     */
    private FragmentManager fragmentManager;
    private ScreenListener listener;
    /**
     * Bound activity used as context for intents and dialogs; launchActivity sets it to null after
     * finishing it.
     */
    private AbsActivity activity;
    /**
     * Dialog last passed to showAlertDialog, cleared by its dismiss listener and returned by
     * getDialog.
     */
    private AlertDialog dialog;
    /**
     * Raised after commitScreen empties the back stack so the following notification reports no
     * screen; cleared when the stack is next seen empty, or by init.
     */
    private boolean suppressBackStack = false;
    /**
     * When non-null, back stack changes report a screen only once the top entry equals this value,
     * which is then cleared.
     */
    Screen pendingScreen;

    public enum TransitionMode {
        ADD,
        REPLACE
    }

    /**
     * onStackChanged fires on every change, before suppressBackStack and pendingScreen are
     * checked.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            if (fragmentManager == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onStackChanged();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                // With entries still on the stack the flag is left raised; it is only consumed
                // when the stack is seen empty.
                if (suppressBackStack) {
                    return;
                }
                int stackIndex = fragmentManager.getBackStackEntryCount();
                // commitScreen names entries with screen.name(), so valueOf recovers the Screen of
                // the top entry; with three entries, index 2 is read.
                Screen screen = Screen.valueOf(fragmentManager.getBackStackEntryAt(stackIndex - 1).getName());
                if (pendingScreen == null || pendingScreen == screen) {
                    pendingScreen = null;
                    listener.onScreenSelected(screen);
                }
            } else {
                // Empty stack while suppressed: the flag is consumed and nothing is reported;
                // otherwise the screen is looked up from the fragment class in the container, and
                // nothing is reported if it matches no Screen.
                if (suppressBackStack) {
                    suppressBackStack = false;
                    return;
                }
                Screen screen = Screen.fromFragment(getCurrentFragment());
                if (screen != null) {
                    listener.onScreenSelected(screen);
                }
            }
        }
    };


    /**
     * Created on first call; the same Router then serves each activity that calls init.
     */
    public static Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    private Router() {
    }

    /**
     * Detaches the back stack listener from the previous fragment manager so the old activity
     * stops reporting, attaches it to the new one and resets the suppression flag.
     */
    public <T extends AbsActivity, L extends ScreenListener> void init(T activity, L listener) {
        if (this.fragmentManager != null) {
            this.fragmentManager.removeOnBackStackChangedListener(backStackListener);
        }
        this.fragmentManager = activity.getSupportFragmentManager();
        this.listener = listener;
        this.activity = activity;
        this.fragmentManager.addOnBackStackChangedListener(backStackListener);
        suppressBackStack = false;
    }

    /**
     * showScreen always adds, animated, on top of the current fragment; replaceScreen swaps the
     * container content with animation chosen by the caller.
     */
    public void showScreen(Screen screen, boolean addToBackStack) {
        commitScreen(screen, null, addToBackStack, TransitionMode.ADD, true);
    }

    public void showScreen(Screen screen, Bundle args, boolean addToBackStack) {
        commitScreen(screen, args, addToBackStack, TransitionMode.ADD, true);
    }

    public void replaceScreen(Screen screen, boolean addToBackStack, boolean animated) {
        commitScreen(screen, null, addToBackStack, TransitionMode.REPLACE, animated);
    }

    public void replaceScreen(Screen screen, Bundle args, boolean addToBackStack, boolean animated) {
        commitScreen(screen, args, addToBackStack, TransitionMode.REPLACE, animated);
    }

    /**
     * Builds the fragment, fills its arguments, may empty the back stack, then commits an add or
     * replace into the activity's container. A caller's Bundle is modified in place when it lacks
     * a toolbar name.
     */
    public void commitScreen(Screen screen, Bundle args, boolean addToBackStack, TransitionMode mode, boolean animated) {
        if (fragmentManager == null) {
            throw new IllegalStateException("Call Router.init before");
        }
        Fragment fragment = screen.createFragment();
        if (args == null) {
            args = new Bundle();
        }
        // A caller-supplied toolbar name wins; otherwise the Screen title is used, so WEB_VIEW
        // opened without a title gets an empty name.
        if (!args.containsKey("BUNDLE_TOOLBAR_NAME")) {
            args.putString("BUNDLE_TOOLBAR_NAME", screen.getTitle());
        }
        fragment.setArguments(args);

        // This runs only for a REPLACE that is not itself added to the back stack, and only when
        // both the back stack count and the RESUMED check pass.
        if (mode == TransitionMode.REPLACE && !addToBackStack && fragmentManager.getBackStackEntryCount() > 0 && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // clear the whole back stack (1 = inclusive) while the flag is raised
            DebugFlags.clearingBackStack = true;
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            DebugFlags.clearingBackStack = false;
            // Raised only after the pop, so it swallows the next back stack notification rather
            // than the ones produced by the pop itself.
            suppressBackStack = true;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            // The four animations are enter, exit, pop enter and pop exit.
            transaction.setCustomAnimations(R.animator.slide_from_right,
                    R.animator.slide_to_left,
                    R.animator.slide_from_left,
                    R.animator.slide_to_right);
        }

        if (mode == TransitionMode.ADD) {
            // ADD keeps the previous fragment alive but hidden, so it reappears with its state
            // when this entry is popped; REPLACE removes it instead.
            transaction.hide(getCurrentFragment());
            if (animated) {
                transaction.setCustomAnimations(R.animator.slide_from_right,
                        R.animator.slide_to_left,
                        R.animator.slide_from_left,
                        R.animator.slide_to_right);
            }
            transaction.add(activity.getLayoutResId(), fragment, screen.getTag());
        } else {
            transaction.replace(activity.getLayoutResId(), fragment, screen.getTag());
        }

        if (addToBackStack) {
            // The entry name is the enum constant name, which the back stack listener converts
            // back with Screen.valueOf.
            transaction.addToBackStack(screen.name());
        }
        // The listener hears of the new screen before commit, and commit only schedules the
        // transaction, so the fragment is not yet attached when onScreenSelected runs.
        listener.onScreenSelected(screen);
        transaction.commit();
    }

    public void launchActivity(Class<? extends AbsActivity> activityClass) {
        launchActivity(activityClass, false);
    }

    /**
     * animated is false here, so the animation ids passed along are not applied and the switch
     * runs without animation.
     */
    public void launchActivity(Class<? extends AbsActivity> activityClass, Bundle args) {
        launchActivity(activityClass, false, R.anim.anim_stay_on_slide, R.anim.slide_from_bottom, args);
    }

    public void launchActivity(Class<? extends AbsActivity> activityClass, boolean animated) {
        launchActivity(activityClass, animated, R.anim.anim_stay_on_slide, R.anim.slide_from_bottom, null);
    }

    public void launchActivity(Class<? extends AbsActivity> activityClass, boolean animated, int exit, int enter, Bundle extras) {
        launchActivity(activityClass, animated, exit, enter, extras, false);
    }

    /**
     * Starts the activity as the root of a cleared task and finishes the current one. Afterwards
     * activity is null, so another init is required before any further activity, intent or dialog
     * call.
     */
    public void launchActivity(Class<? extends AbsActivity> activityClass, boolean animated, int exit, int enter, Bundle extras, boolean excludeFromRecents) {
        if (activity == null) {
            throw new IllegalStateException("Call Router.init before");
        }
        Intent intent = new Intent(activity, activityClass);
        // Both branches give a fresh intent NEW_TASK and CLEAR_TASK; the first also keeps the new
        // task out of recents, the second returns to the home screen when the task is backed out
        // of.
        if (excludeFromRecents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        startIntent(intent);
        if (animated) {
            // overridePendingTransition takes the enter animation first, so enter is passed before
            // exit despite the parameter order.
            activity.overridePendingTransition(enter, exit);
        } else {
            activity.overridePendingTransition(0, 0);
        }
        activity.finish();
        activity = null;
    }

    /**
     * Unlike launchActivity the bound activity stays alive, and the result comes back to its
     * onActivityResult with request code 10.
     */
    public void startActivityForResult(Class<? extends AbsActivity> activityClass, Bundle extras) {
        if (activity == null) {
            throw new IllegalStateException("Call Router.init before");
        }
        Intent intent = new Intent(activity, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 10);
        activity.overridePendingTransition(R.anim.slide_from_bottom, R.anim.anim_stay_on_slide);
    }

    /**
     * After ADD transactions several fragments share the container, and FragmentManager returns
     * the most recently added one.
     */
    public BaseFragment getCurrentFragment() {
        return (BaseFragment)fragmentManager.findFragmentById(activity.getLayoutResId());
    }

    /**
     * Tags come from Screen.getTag, so "register" matches either registration screen.
     */
    public BaseFragment findFragment(String tag) {
        return (BaseFragment)fragmentManager.findFragmentByTag(tag);
    }

    public void openUrl(final OpenTarget target, final String url, String title, boolean loginRequired) {
        openUrl(target, url, title, loginRequired, false);
    }

    public void openUrl(final OpenTarget target, final String url, String title, boolean loginRequired, boolean showShare) {
        openUrl(target, url, title, loginRequired, showShare, null);
    }

    /**
     * With loginRequired the activity's openWebLogin handles everything and no extras are built.
     * Otherwise the extras carry URL, optional title and script, and the share flag for the web
     * view; BROWSER ignores them and fires ACTION_VIEW, showing the unsupported alert when nothing
     * can handle it.
     */
    public void openUrl(final OpenTarget target, final String url, String title, boolean loginRequired, boolean showShare, String injectedJavascript) {
        if (loginRequired) {
            activity.openWebLogin(target, url, title, showShare, injectedJavascript);
        } else {
            Bundle extras = new Bundle();
            extras.putString("BUNDLE_OPEN_URL", url);
            if (!TextUtils.isEmpty(title)) {
                extras.putString("BUNDLE_TOOLBAR_NAME", title);
            }
            if (!TextUtils.isEmpty(injectedJavascript)) {
                extras.putString("BUNDLE_INJECT_JAVASCRIPT_AFTER_PAGE_LOAD", injectedJavascript);
            }
            extras.putBoolean("BUNDLE_SHOW_SHARE", showShare);

            switch (target) {
                case BROWSER:
                    startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                case ACTIVITY:
                    Router.getInstance().startActivityForResult(WebViewActivity.class, extras);
                    break;
                case FRAGMENT:
                    Router.getInstance().showScreen(Screen.WEB_VIEW, extras, true);
                    break;
            }
        }
    }

    /**
     * Same web view targets as openUrl but with inline HTML and controls turned off; a BROWSER
     * target matches no case, so nothing opens.
     */
    public void openHtml(final OpenTarget target, final String htmlString, String title) {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_OPEN_HTML", htmlString);
        if (!TextUtils.isEmpty(title)) {
            extras.putString("BUNDLE_TOOLBAR_NAME", title);
        }
        extras.putBoolean("BUNDLE_SHOW_CONTROLS", false);

        switch (target) {
            case ACTIVITY:
                Router.getInstance().startActivityForResult(WebViewActivity.class, extras);
                break;
            case FRAGMENT:
                Router.getInstance().showScreen(Screen.WEB_VIEW, extras, true);
                break;
        }
    }

    /**
     * Tries the Google Maps app first; when it is not installed tryStartIntent returns false and
     * the same URL goes to the browser, which in turn shows the unsupported alert if nothing can
     * view it.
     */
    public void openMap(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.google.android.apps.maps");
        if (!tryStartIntent(intent)) {
            openUrl(OpenTarget.BROWSER, url, null, false);
        }
    }

    public void shareText(String subject, String htmlText) {
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/html")
                .setHtmlText(htmlText)
                .setSubject(subject)
                .startChooser();
    }

    /**
     * ACTION_DIAL fills in the dialer without placing the call. The number is trimmed and
     * percent-encoded, e.g. " 555 1234 " becomes tel:555%201234.
     */
    public void dial(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + Uri.encode(phoneNumber.trim())));
        startIntent(intent);
    }

    public void showMessage(int title, Integer message, int positiveButton) {
        showMessage(title, message, positiveButton, null);
    }

    /**
     * message is a string resource id, or null for none. The dialog cannot be cancelled, so the
     * positive button is its only exit; the callback runs before dismissal, and dismissal clears
     * the stored dialog.
     */
    public void showMessage(int title, Integer message, int positiveButton, final DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        if (message != null) {
            dialogBuilder.setMessage(message);
        }
        showAlertDialog(dialogBuilder.create());
    }

    /**
     * Same as the resource overload, but the message is literal text.
     */
    public void showMessage(int title, String message, int positiveButton, final DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        if (message != null) {
            dialogBuilder.setMessage(message);
        }
        showAlertDialog(dialogBuilder.create());
    }

    public void showTermsDialog(final LocalStorage localStorage, final DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean agreement) {
        showTermsDialog(localStorage, positiveListener, negativeListener, agreement, null);
    }

    /**
     * When agreement is true, localStorage and programHostOverride are not used; otherwise the terms
     * link needs one of them.
     */
    public void showTermsDialog(final LocalStorage localStorage, final DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean agreement, final String programHostOverride) {
        // The dialog is not cancellable, so one of the buttons must be pressed; each calls its
        // listener and then dismisses the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Terms and Conditions");

        if (agreement) {
            dialogBuilder.setMessage(R.string.dialog_login_agree);
        } else {
            dialogBuilder.setView(createTermsView(localStorage, programHostOverride));
        }

        dialogBuilder.setCancelable(false)
                .setPositiveButton("Agree", positiveListener)
                .setNegativeButton("Disagree", negativeListener);
        final AlertDialog dialog = dialogBuilder.create();
        Router.getInstance().showAlertDialog(dialog);
    }

    /**
     * Builds the dialog body: the agreement sentence with the terms label turned into an
     * underlined link that opens the terms page in a browser.
     */
    private TextView createTermsView(final LocalStorage localStorage, final String programHostOverride) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    // programHostOverride takes precedence; the program host fills the placeholder
                    // in terms_and_conditions_url.
                    String programHost = programHostOverride == null ? localStorage.getProgramHost() : programHostOverride;
                    String url = String.format(activity.getResources().getString(R.string.terms_and_conditions_url), programHost);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(browserIntent);
                } catch (Exception ex) {
                    // Any exception while building or starting the intent is only logged under
                    // RegisterFragment's name, and the dialog stays open.
                    Log.e(RegisterFragment.class.getSimpleName(), "Error: ", ex);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's default link styling and forces an underline.
                ds.setUnderlineText(true);
            }
        };

        TextView textView = new TextView(activity);
        textView.setTextColor(activity.getResources().getColor(android.R.color.black));
        textView.setPadding(
                (int)activity.getResources().getDimension(R.dimen.dialog_text_paddingLeft),
                (int)activity.getResources().getDimension(R.dimen.dialog_text_padding),
                (int)activity.getResources().getDimension(R.dimen.dialog_text_padding),
                (int)activity.getResources().getDimension(R.dimen.dialog_text_padding));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        String termsLabel = activity.getResources().getString(R.string.view_member_terms);
        String message = activity.getResources().getString(R.string.dialog_do_you_agree);
        // The agree message has a placeholder that the terms label fills, so the label appears
        // verbatim and applyLink can find it.
        String displayMessage = String.format(message, termsLabel);
        SpannableString messageSpan = new SpannableString(displayMessage);
        SpannableString termsSpan = applyLink(messageSpan, termsLabel, clickableSpan, false);
        textView.setText(termsSpan);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * Spans the first occurrence of match, which must occur in the message: otherwise indexOf
     * gives -1 and setSpan throws. hyperLink also colors the range; createTermsView passes false.
     */
    private SpannableString applyLink(SpannableString messageSpan, String match, ClickableSpan clickableSpan, boolean hyperLink) {
        int linkStart = messageSpan.toString().indexOf(match);
        messageSpan.setSpan(clickableSpan, linkStart, linkStart + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (hyperLink) {
            messageSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.offer_item_link_color)), linkStart, linkStart + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return messageSpan;
    }

    /**
     * Stores any dialog and shows it with accent-tinted buttons. Tinting waits for onShow because
     * the buttons only exist once the dialog is shown; buttons the dialog does not have come back
     * null and are skipped.
     */
    public void showAlertDialog(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int buttonIds[] = new int[]{
                        DialogInterface.BUTTON_NEGATIVE,
                        DialogInterface.BUTTON_POSITIVE,
                        DialogInterface.BUTTON_NEUTRAL
                };
                tintButtons(buttonIds);
            }

            private void tintButtons(int... buttonIds) {

                for (int buttonId : buttonIds) {
                    Button button = dialog.getButton(buttonId);
                    if (button == null) {
                        continue;
                    }
                    final int accentColor = ContextCompat.getColor(button.getContext(), R.color.colorAccent);
                    button.setTextColor(accentColor);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Router.this.dialog = null;
            }
        });
        this.dialog = dialog;
        // While the main screen is turned to landscape the dialog is stored but not shown, so
        // getDialog still returns it and the main screen shows it when turned back to portrait.
        if (activity != null && !(activity instanceof MainActivity && ((MainActivity) activity).isLandscape())) {
            dialog.show();
        }
    }

    public void showAlert(String title, String message, String buttonText) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title)
                .setCancelable(false)
                .setPositiveButton(buttonText, null);

        if (message != null) {
            dialogBuilder.setMessage(message);
        }

        showAlertDialog(dialogBuilder.create());
    }

    public void showUnsupportedMessage() {
        showAlert("Your device does not support this feature", null, "OK");
    }

    /**
     * Falls back to the unsupported alert when no app handles the intent; tryStartIntent instead
     * reports the failure to its caller.
     */
    public void startIntent(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showUnsupportedMessage();
        }
    }

    public boolean tryStartIntent(Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when no dialog has been stored or the last one was dismissed.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Schedules a pop of the top entry; the back stack listener then reports the screen this
     * exposes.
     */
    public void popBackStack() {
        fragmentManager.popBackStack();
    }
}
