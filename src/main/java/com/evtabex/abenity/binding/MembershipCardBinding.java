/*
 * Gives typed access to a membership card layout with a RelativeLayout root and 28 required child
 * views: frames, layouts, a close button, a progress bar, logo images and thirteen text views.
 * bind is the only factory. It searches the IDs one at a time in a fixed order and stops at the
 * first one not found, throwing a NullPointerException that names it. Otherwise it passes all 28
 * views to the private constructor in that same order, and the public final fields then expose
 * each view.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class MembershipCardBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot as a View and through getRootLayout as a
     * RelativeLayout; both return this same reference.
     */
    private final RelativeLayout rootView;

    /**
     * Delegates to getRootLayout so both accessors always return the same object; the return type
     * here stays View as the interface requires.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }
    /**
     * Fields are public final and set once by the constructor, so callers can change the views'
     * contents but not which view a field points to. Field names do not follow the layout IDs,
     * e.g. spotLightContainer is bound from llSpotLightEnabled and walgreensLogo from
     * logoWalgreen, so search by ID when tracing a field to the layout.
     */
    public final FrameLayout dataFrame;
    /**
     * The ImageButton bound from ib_close; no listener is attached anywhere in this class, it only
     * holds the reference.
     */
    public final ImageButton closeButton;
    public final ImageView logoImage;
    public final ImageView phoneIcon;
    public final LinearLayout contactContainer;
    public final LinearLayout memberCardContent;
    public final LinearLayout spotLightContainer;
    /**
     * Five logo ImageViews bound from logoCVS, logoRxIcon, logoTarget, logoWalgreen and
     * logoWalmart; bind requires all five, so a layout that omits any one of them cannot be bound
     * at all.
     */
    public final ImageView cvsLogo;
    public final ImageView rxIconLogo;
    public final ImageView targetLogo;
    public final ImageView walgreensLogo;
    public final ImageView walmartLogo;
    /**
     * Two distinct RelativeLayouts, bound from pharmacyContainers and rlPharmacyContainer; they
     * are separate lookups and both must be present.
     */
    public final RelativeLayout pharmacyContainers;
    public final ProgressBar progressBar;
    public final RelativeLayout rlPharmacyContainer;
    /**
     * Thirteen TextViews, bound from tv_email through tv_update_settings; they all share one type,
     * which matters for the constructor call below.
     */
    public final TextView emailText;
    public final TextView locationText;
    public final TextView memberNameText;
    public final TextView memberNumberText;
    public final TextView membershipExpiresText;
    public final TextView pharmacyText;
    public final TextView projectMemberText;
    public final TextView registrationDateText;
    public final TextView rxBinText;
    public final TextView rxGprText;
    public final TextView rxMemberIdText;
    public final TextView spotlightEmailsText;
    public final TextView updateSettingsText;
    /**
     * Takes the root plus 28 views positionally, in the same order as the field declarations and
     * the lookups in bind. Thirteen parameters are TextViews and five are ImageViews, so swapping
     * two of the same type in the call still compiles and silently binds a field to the wrong
     * view. Keep the three orders aligned when adding or removing a view.
     */
    private MembershipCardBinding(RelativeLayout rootView, FrameLayout dataFrame, ImageButton closeButton,
            ImageView logoImage, ImageView phoneIcon, LinearLayout contactContainer,
            LinearLayout memberCardContent, LinearLayout spotLightContainer, ImageView cvsLogo,
            ImageView rxIconLogo, ImageView targetLogo, ImageView walgreensLogo, ImageView walmartLogo,
            RelativeLayout pharmacyContainers, ProgressBar progressBar, RelativeLayout rlPharmacyContainer,
            TextView emailText, TextView locationText, TextView memberNameText, TextView memberNumberText,
            TextView membershipExpiresText, TextView pharmacyText, TextView projectMemberText,
            TextView registrationDateText, TextView rxBinText, TextView rxGprText, TextView rxMemberIdText,
            TextView spotlightEmailsText, TextView updateSettingsText) {
        this.rootView = rootView;
        this.dataFrame = dataFrame;
        this.closeButton = closeButton;
        this.logoImage = logoImage;
        this.phoneIcon = phoneIcon;
        this.contactContainer = contactContainer;
        this.memberCardContent = memberCardContent;
        this.spotLightContainer = spotLightContainer;
        this.cvsLogo = cvsLogo;
        this.rxIconLogo = rxIconLogo;
        this.targetLogo = targetLogo;
        this.walgreensLogo = walgreensLogo;
        this.walmartLogo = walmartLogo;
        this.pharmacyContainers = pharmacyContainers;
        this.progressBar = progressBar;
        this.rlPharmacyContainer = rlPharmacyContainer;
        this.emailText = emailText;
        this.locationText = locationText;
        this.memberNameText = memberNameText;
        this.memberNumberText = memberNumberText;
        this.membershipExpiresText = membershipExpiresText;
        this.pharmacyText = pharmacyText;
        this.projectMemberText = projectMemberText;
        this.registrationDateText = registrationDateText;
        this.rxBinText = rxBinText;
        this.rxGprText = rxGprText;
        this.rxMemberIdText = rxMemberIdText;
        this.spotlightEmailsText = spotlightEmailsText;
        this.updateSettingsText = updateSettingsText;
    }
    /**
     * Returns the root with its concrete RelativeLayout type so callers can use layout-specific
     * methods without casting getRoot.
     */
    public RelativeLayout getRootLayout() {
        return rootView;
    }
    /**
     * Expects an already inflated view whose subtree holds all 28 IDs; findViewById searches
     * rootView and its descendants, so the root itself could match an ID. Because findViewById is
     * generic, a view found under the right ID but of a different class throws ClassCastException
     * at the assignment instead of producing the missing-ID message.
     */
    public static MembershipCardBinding bind(View rootView) {
        // Reassigned just before each lookup, so when a null check fails and control drops out of
        // the nesting it still holds the ID that came back null.
        int id;
        // Lookups run in this fixed order, each only after the previous one succeeded. The first
        // missing ID ends the search, so several missing views surface one per failed bind call.
        id = R.id.flData;
        FrameLayout dataFrame = rootView.findViewById(R.id.flData);
        if (dataFrame != null) {
            id = R.id.ib_close;
            ImageButton closeButton = rootView.findViewById(R.id.ib_close);
            if (closeButton != null) {
                id = R.id.iv_logo;
                ImageView logoImage = rootView.findViewById(R.id.iv_logo);
                if (logoImage != null) {
                    id = R.id.ivPhone;
                    ImageView phoneIcon = rootView.findViewById(R.id.ivPhone);
                    if (phoneIcon != null) {
                        id = R.id.llContactContainer;
                        LinearLayout contactContainer = rootView.findViewById(R.id.llContactContainer);
                        if (contactContainer != null) {
                            id = R.id.ll_member_card_content;
                            LinearLayout memberCardContent = rootView.findViewById(R.id.ll_member_card_content);
                            if (memberCardContent != null) {
                                // The ID here is llSpotLightEnabled while the field is
                                // spotLightContainer; the error message reports the ID, not the
                                // field name.
                                id = R.id.llSpotLightEnabled;
                                LinearLayout spotLightContainer = rootView.findViewById(R.id.llSpotLightEnabled);
                                if (spotLightContainer != null) {
                                    id = R.id.logoCVS;
                                    ImageView cvsLogo = rootView.findViewById(R.id.logoCVS);
                                    if (cvsLogo != null) {
                                        id = R.id.logoRxIcon;
                                        ImageView rxIconLogo = rootView.findViewById(R.id.logoRxIcon);
                                        if (rxIconLogo != null) {
                                            id = R.id.logoTarget;
                                            ImageView targetLogo = rootView.findViewById(R.id.logoTarget);
                                            if (targetLogo != null) {
                                                id = R.id.logoWalgreen;
                                                ImageView walgreensLogo = rootView.findViewById(R.id.logoWalgreen);
                                                if (walgreensLogo != null) {
                                                    id = R.id.logoWalmart;
                                                    ImageView walmartLogo = rootView.findViewById(R.id.logoWalmart);
                                                    if (walmartLogo != null) {
                                                        id = R.id.pharmacyContainers;
                                                        RelativeLayout pharmacyContainers = rootView.findViewById(R.id.pharmacyContainers);
                                                        if (pharmacyContainers != null) {
                                                            id = R.id.progress_bar;
                                                            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
                                                            if (progressBar != null) {
                                                                id = R.id.rlPharmacyContainer;
                                                                RelativeLayout rlPharmacyContainer = rootView.findViewById(R.id.rlPharmacyContainer);
                                                                if (rlPharmacyContainer != null) {
                                                                    // Example: if tv_email is absent, the fifteen
                                                                    // lookups before it have already passed and id now
                                                                    // equals R.id.tv_email. Its null check fails, and
                                                                    // the twelve later IDs from tv_location to
                                                                    // tv_update_settings are never searched. The thrown
                                                                    // message names tv_email even if some of those later
                                                                    // views are also missing.
                                                                    id = R.id.tv_email;
                                                                    TextView emailText = rootView.findViewById(R.id.tv_email);
                                                                    if (emailText != null) {
                                                                        id = R.id.tv_location;
                                                                        TextView locationText = rootView.findViewById(R.id.tv_location);
                                                                        if (locationText != null) {
                                                                            id = R.id.tv_member_name;
                                                                            TextView memberNameText = rootView.findViewById(R.id.tv_member_name);
                                                                            if (memberNameText != null) {
                                                                                id = R.id.tv_member_number;
                                                                                TextView memberNumberText = rootView.findViewById(R.id.tv_member_number);
                                                                                if (memberNumberText != null) {
                                                                                    id = R.id.tv_membership_expires;
                                                                                    TextView membershipExpiresText = rootView.findViewById(R.id.tv_membership_expires);
                                                                                    if (membershipExpiresText != null) {
                                                                                        // tvPharmacy is camelCase while most text IDs here
                                                                                        // are snake_case; both styles appear in this layout,
                                                                                        // so match each ID exactly as declared in R.id.
                                                                                        id = R.id.tvPharmacy;
                                                                                        TextView pharmacyText = rootView.findViewById(R.id.tvPharmacy);
                                                                                        if (pharmacyText != null) {
                                                                                            id = R.id.tv_project_member;
                                                                                            TextView projectMemberText = rootView.findViewById(R.id.tv_project_member);
                                                                                            if (projectMemberText != null) {
                                                                                                id = R.id.tv_registration_date;
                                                                                                TextView registrationDateText = rootView.findViewById(R.id.tv_registration_date);
                                                                                                if (registrationDateText != null) {
                                                                                                    id = R.id.tvRxBin;
                                                                                                    TextView rxBinText = rootView.findViewById(R.id.tvRxBin);
                                                                                                    if (rxBinText != null) {
                                                                                                        id = R.id.tvRxGpr;
                                                                                                        TextView rxGprText = rootView.findViewById(R.id.tvRxGpr);
                                                                                                        if (rxGprText != null) {
                                                                                                            id = R.id.tvRxMemberId;
                                                                                                            TextView rxMemberIdText = rootView.findViewById(R.id.tvRxMemberId);
                                                                                                            if (rxMemberIdText != null) {
                                                                                                                id = R.id.tv_spotlight_emails;
                                                                                                                TextView spotlightEmailsText = rootView.findViewById(R.id.tv_spotlight_emails);
                                                                                                                if (spotlightEmailsText != null) {
                                                                                                                    // Last of the 28 lookups; only when it succeeds is
                                                                                                                    // the binding built, so a new required view needs
                                                                                                                    // its own nested check here and a matching
                                                                                                                    // constructor argument.
                                                                                                                    id = R.id.tv_update_settings;
                                                                                                                    TextView updateSettingsText = rootView.findViewById(R.id.tv_update_settings);
                                                                                                                    if (updateSettingsText != null) {
                                                                                                                        // Every child was found by now; the cast assumes the
                                                                                                                        // root itself is a RelativeLayout and throws
                                                                                                                        // ClassCastException otherwise, after all 28 lookups
                                                                                                                        // have already run.
                                                                                                                        return new MembershipCardBinding((RelativeLayout) rootView, dataFrame, closeButton,
                                                                                                                                logoImage, phoneIcon, contactContainer,
                                                                                                                                memberCardContent, spotLightContainer, cvsLogo,
                                                                                                                                rxIconLogo, targetLogo, walgreensLogo,
                                                                                                                                walmartLogo, pharmacyContainers, progressBar,
                                                                                                                                rlPharmacyContainer, emailText, locationText,
                                                                                                                                memberNameText, memberNumberText,
                                                                                                                                membershipExpiresText, pharmacyText,
                                                                                                                                projectMemberText, registrationDateText,
                                                                                                                                rxBinText, rxGprText, rxMemberIdText,
                                                                                                                                spotlightEmailsText, updateSettingsText);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // package:type/entry name, and would itself throw Resources.NotFoundException for an ID
        // absent from the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no binding ever exists with a null field, so code using the fields
        // needs no null checks of its own.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
