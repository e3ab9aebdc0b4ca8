/*
 * Collects the views of a registration form into typed public fields, so callers can reach them
 * without repeated id lookups. The static bind method takes a view that is already inflated and
 * searches it for each child id in a fixed order. It stops at the first id that finds nothing and
 * throws NullPointerException carrying that id's resource name. When every lookup succeeds, the
 * root itself is cast to SlideLinearLayout, and all found views go to the private constructor,
 * which only stores them. getRoot and getRootLayout then both hand back that same root, and the
 * binding never creates, inflates or changes a view.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

/**
 * Implements ViewBinding so that code working with any binding can fetch the root through getRoot.
 * All state is final and set once by the private constructor, so an instance fixes which view
 * objects sat under which ids when bind ran; later changes to the hierarchy do not update these
 * references.
 */
public final class RegisterFormBinding implements ViewBinding {
    /**
     * The view given to bind, kept with its SlideLinearLayout type. It stays private;
     * getRootLayout exposes it with that type and getRoot exposes it as a plain View.
     */
    private final SlideLinearLayout root;

    /**
     * Each public field is final and, for an instance made by bind, non-null, because bind reaches
     * the constructor only after every lookup has passed its null check. Callers can skip null
     * checks on these fields, but the views they point to remain mutable.
     */
    public final TextView loginButton;
    public final CheckBox textAlertCheckBox;
    /**
     * EditText-typed fields accept any EditText subclass found under their id, because the cast in
     * bind checks only that the view is at least an EditText.
     */
    public final EditText accountNumberEdit;
    /**
     * The two TextInputLayout fields come from the Material library, and bind throws
     * ClassCastException if the layout places another view class under their ids.
     */
    public final TextInputLayout confirmPasswordLayout;
    public final TextInputLayout passwordLayout;
    public final EditText addressEdit;
    public final EditText cityEdit;
    public final EditText codeEdit;
    public final EditText employeeEdit;
    public final EditText mobilePhoneEdit;
    public final EditText organisationNameEdit;
    public final EditText unionNumberEdit;
    public final EditText teamEdit;
    /**
     * The LinearLayout fields are as mandatory as the inputs. This class has no optional view, so
     * a layout variant that leaves out any single container cannot be bound at all.
     */
    public final LinearLayout accountNumberContainer;
    public final LinearLayout addressContainer;
    public final LinearLayout businessUnitContainer;
    public final LinearLayout chooseCountryContainer;
    public final LinearLayout cityContainer;
    public final LinearLayout deepLinkOptionsContainer;
    public final LinearLayout employeeIdContainer;
    public final LinearLayout memberNumberContainer;
    public final LinearLayout mobileCarrierContainer;
    public final LinearLayout mobilePhoneContainer;
    public final LinearLayout numberFormatTipContainer;
    public final LinearLayout organisationNameContainer;
    public final LinearLayout organizationContainer;
    public final LinearLayout passwordStrongContainer;
    public final LinearLayout referContainer;
    public final LinearLayout referrerContainer;
    public final LinearLayout registrationCodeContainer;
    public final LinearLayout restaurantContainer;
    public final LinearLayout stateContainer;
    public final LinearLayout submitButtonContainer;
    public final LinearLayout teamContainer;
    public final LinearLayout textAlertContainer;
    public final LinearLayout typeContainer;
    public final LinearLayout unionNumberContainer;
    /**
     * This field and separator are plain View fields and offer only View methods; code that needs
     * anything narrower must cast them itself.
     */
    public final View noPhoneTipDivider;
    public final ProgressBar passwordStretchProgress;
    public final ScrollView mainContainer;
    public final View separator;
    public final TextView businessUnitSelectedText;
    public final TextView callOrMailText;
    public final TextView memberNumberTip;
    public final TextView refSelectedValue;
    /**
     * Typed as TextInputEditText, an EditText subclass from the Material library, so callers can
     * use EditText methods on it directly as well as the Material ones.
     */
    public final TextInputEditText confirmPasswordEdit;
    public final EditText emailEdit;
    public final EditText firstNameEdit;
    public final EditText lastNameEdit;
    public final EditText memberEdit;
    public final TextView mobileCarrierText;
    public final TextView organizationText;
    public final TextInputEditText passwordEdit;
    public final EditText postalCodeEdit;
    public final TextView renewText;
    public final TextView selectedCountryText;
    public final TextView selectedStateText;
    public final TextView titleText;
    public final EditText userNameEdit;
    public final TextView restaurantSelectedText;
    public final TextView selectedTypeText;
    public final TextView validationRules;
    public final TextView numberFormatTipText;
    public final TextView registrationSubtitle;

    /**
     * Satisfies ViewBinding by delegating to getRootLayout, so both methods return the same
     * object; only the declared return type differs.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Private, so instances come only from bind. Many parameters share a type, so the compiler
     * cannot catch two swapped arguments: passing cityEdit where addressEdit belongs compiles and
     * silently binds the wrong view. The argument list in bind must keep this exact order.
     */
    private RegisterFormBinding(SlideLinearLayout root, TextView loginButton, CheckBox textAlertCheckBox,
            EditText accountNumberEdit, TextInputLayout confirmPasswordLayout,
            TextInputLayout passwordLayout, EditText addressEdit, EditText cityEdit,
            EditText codeEdit, EditText employeeEdit, EditText mobilePhoneEdit,
            EditText organisationNameEdit, EditText unionNumberEdit, EditText teamEdit,
            LinearLayout accountNumberContainer, LinearLayout addressContainer,
            LinearLayout businessUnitContainer, LinearLayout chooseCountryContainer,
            LinearLayout cityContainer, LinearLayout deepLinkOptionsContainer,
            LinearLayout employeeIdContainer, LinearLayout memberNumberContainer,
            LinearLayout mobileCarrierContainer, LinearLayout mobilePhoneContainer,
            LinearLayout numberFormatTipContainer, LinearLayout organisationNameContainer,
            LinearLayout organizationContainer, LinearLayout passwordStrongContainer,
            LinearLayout referContainer, LinearLayout referrerContainer,
            LinearLayout registrationCodeContainer, LinearLayout restaurantContainer,
            LinearLayout stateContainer, LinearLayout submitButtonContainer, LinearLayout teamContainer,
            LinearLayout textAlertContainer, LinearLayout typeContainer, LinearLayout unionNumberContainer,
            View noPhoneTipDivider, ProgressBar passwordStretchProgress, ScrollView mainContainer,
            View separator, TextView businessUnitSelectedText, TextView callOrMailText, TextView memberNumberTip,
            TextView refSelectedValue, TextInputEditText confirmPasswordEdit, EditText emailEdit,
            EditText firstNameEdit, EditText lastNameEdit, EditText memberEdit, TextView mobileCarrierText,
            TextView organizationText, TextInputEditText passwordEdit, EditText postalCodeEdit,
            TextView renewText, TextView selectedCountryText, TextView selectedStateText, TextView titleText,
            EditText userNameEdit, TextView restaurantSelectedText, TextView selectedTypeText,
            TextView validationRules, TextView numberFormatTipText, TextView registrationSubtitle) {
        // Plain assignments with no checks; the non-null guarantee for these fields comes from
        // bind, not from this constructor.
        this.root = root;
        this.loginButton = loginButton;
        this.textAlertCheckBox = textAlertCheckBox;
        this.accountNumberEdit = accountNumberEdit;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.passwordLayout = passwordLayout;
        this.addressEdit = addressEdit;
        this.cityEdit = cityEdit;
        this.codeEdit = codeEdit;
        this.employeeEdit = employeeEdit;
        this.mobilePhoneEdit = mobilePhoneEdit;
        this.organisationNameEdit = organisationNameEdit;
        this.unionNumberEdit = unionNumberEdit;
        this.teamEdit = teamEdit;
        this.accountNumberContainer = accountNumberContainer;
        this.addressContainer = addressContainer;
        this.businessUnitContainer = businessUnitContainer;
        this.chooseCountryContainer = chooseCountryContainer;
        this.cityContainer = cityContainer;
        this.deepLinkOptionsContainer = deepLinkOptionsContainer;
        this.employeeIdContainer = employeeIdContainer;
        this.memberNumberContainer = memberNumberContainer;
        this.mobileCarrierContainer = mobileCarrierContainer;
        this.mobilePhoneContainer = mobilePhoneContainer;
        this.numberFormatTipContainer = numberFormatTipContainer;
        this.organisationNameContainer = organisationNameContainer;
        this.organizationContainer = organizationContainer;
        this.passwordStrongContainer = passwordStrongContainer;
        this.referContainer = referContainer;
        this.referrerContainer = referrerContainer;
        this.registrationCodeContainer = registrationCodeContainer;
        this.restaurantContainer = restaurantContainer;
        this.stateContainer = stateContainer;
        this.submitButtonContainer = submitButtonContainer;
        this.teamContainer = teamContainer;
        this.textAlertContainer = textAlertContainer;
        this.typeContainer = typeContainer;
        this.unionNumberContainer = unionNumberContainer;
        this.noPhoneTipDivider = noPhoneTipDivider;
        this.passwordStretchProgress = passwordStretchProgress;
        this.mainContainer = mainContainer;
        this.separator = separator;
        this.businessUnitSelectedText = businessUnitSelectedText;
        this.callOrMailText = callOrMailText;
        this.memberNumberTip = memberNumberTip;
        this.refSelectedValue = refSelectedValue;
        this.confirmPasswordEdit = confirmPasswordEdit;
        this.emailEdit = emailEdit;
        this.firstNameEdit = firstNameEdit;
        this.lastNameEdit = lastNameEdit;
        this.memberEdit = memberEdit;
        this.mobileCarrierText = mobileCarrierText;
        this.organizationText = organizationText;
        this.passwordEdit = passwordEdit;
        this.postalCodeEdit = postalCodeEdit;
        this.renewText = renewText;
        this.selectedCountryText = selectedCountryText;
        this.selectedStateText = selectedStateText;
        this.titleText = titleText;
        this.userNameEdit = userNameEdit;
        this.restaurantSelectedText = restaurantSelectedText;
        this.selectedTypeText = selectedTypeText;
        this.validationRules = validationRules;
        this.numberFormatTipText = numberFormatTipText;
        this.registrationSubtitle = registrationSubtitle;
    }

    /**
     * Returns the root with its SlideLinearLayout type, for callers that need members beyond View
     * without casting the result of getRoot.
     */
    public SlideLinearLayout getRootLayout() {
        return root;
    }

    /**
     * Precondition: rootView is non-null and already inflated, since findViewById is called on it
     * straight away. Each lookup searches rootView and its descendants for the id. Worked case:
     * every view exists but etRegistrationCity is absent. Then id holds that constant when the
     * block breaks at its null check, the lookups after it never run, and the thrown message ends
     * with the resource name of etRegistrationCity.
     */
    public static RegisterFormBinding bind(View rootView) {
        // Declared outside the labeled block so that its last value survives the break. Java
        // accepts it without an initial value because it is assigned before the first possible
        // break.
        int id;
        // Each lookup leaves the block on the first missing view, keeping its id for the error below.
        missingId: {
            // Lookup order matters only for errors: if several ids are missing, the one reported
            // is the earliest in this sequence. btn_login is bound as TextView, so a Button, which
            // is a TextView subclass, also passes here.
            id = R.id.btn_login;
            // The cast to the variable's type runs before the null check. A missing view casts as
            // null and reaches the check. A view that exists under this id but is not a TextView
            // throws ClassCastException right here instead. The same holds for every typed lookup
            // below.
            TextView loginButton = rootView.findViewById(id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.cbTextAlert;
            // A CheckBox cast accepts only CheckBox or its subclasses. A Switch or a plain
            // CompoundButton under this id throws ClassCastException, because neither extends
            // CheckBox.
            CheckBox textAlertCheckBox = rootView.findViewById(id);
            if (textAlertCheckBox == null) {
                break missingId;
            }

            id = R.id.etAccountNumber;
            EditText accountNumberEdit = rootView.findViewById(id);
            if (accountNumberEdit == null) {
                break missingId;
            }

            // When a wrong view class sits under a typed id, the ClassCastException names only the
            // classes involved. Unlike the missing-view path, it carries no resource name, so
            // tracing it back to an id takes a look at the stack trace.
            id = R.id.etConfirmPasswordLayout;
            TextInputLayout confirmPasswordLayout = rootView.findViewById(id);
            if (confirmPasswordLayout == null) {
                break missingId;
            }

            id = R.id.etPasswordLayout;
            TextInputLayout passwordLayout = rootView.findViewById(id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.etRegistrationAddress;
            EditText addressEdit = rootView.findViewById(id);
            if (addressEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationCity;
            EditText cityEdit = rootView.findViewById(id);
            if (cityEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationCode;
            EditText codeEdit = rootView.findViewById(id);
            if (codeEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationEmployee;
            EditText employeeEdit = rootView.findViewById(id);
            if (employeeEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationMobilePhone;
            EditText mobilePhoneEdit = rootView.findViewById(id);
            if (mobilePhoneEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationOrganisationName;
            EditText organisationNameEdit = rootView.findViewById(id);
            if (organisationNameEdit == null) {
                break missingId;
            }

            id = R.id.etRegistrationUnionNumber;
            EditText unionNumberEdit = rootView.findViewById(id);
            if (unionNumberEdit == null) {
                break missingId;
            }

            id = R.id.etTeam;
            EditText teamEdit = rootView.findViewById(id);
            if (teamEdit == null) {
                break missingId;
            }

            // From here the containers are looked up. Each needs only to be a LinearLayout or a
            // subclass of it, so a subclass placed in the layout still binds.
            id = R.id.llAccountNumber;
            LinearLayout accountNumberContainer = rootView.findViewById(id);
            if (accountNumberContainer == null) {
                break missingId;
            }

            id = R.id.llAddress;
            LinearLayout addressContainer = rootView.findViewById(id);
            if (addressContainer == null) {
                break missingId;
            }

            id = R.id.llBusinessUnit;
            LinearLayout businessUnitContainer = rootView.findViewById(id);
            if (businessUnitContainer == null) {
                break missingId;
            }

            id = R.id.llChooseCountry;
            LinearLayout chooseCountryContainer = rootView.findViewById(id);
            if (chooseCountryContainer == null) {
                break missingId;
            }

            id = R.id.llCity;
            LinearLayout cityContainer = rootView.findViewById(id);
            if (cityContainer == null) {
                break missingId;
            }

            // Ids mix naming styles, as here and at btn_login. bind does not depend on the style,
            // only on each constant resolving to a view of the field's type.
            id = R.id.ll_deep_link_options;
            LinearLayout deepLinkOptionsContainer = rootView.findViewById(id);
            if (deepLinkOptionsContainer == null) {
                break missingId;
            }

            id = R.id.llEmployeeId;
            LinearLayout employeeIdContainer = rootView.findViewById(id);
            if (employeeIdContainer == null) {
                break missingId;
            }

            id = R.id.llMemberNumber;
            LinearLayout memberNumberContainer = rootView.findViewById(id);
            if (memberNumberContainer == null) {
                break missingId;
            }

            id = R.id.llMobileCarrier;
            LinearLayout mobileCarrierContainer = rootView.findViewById(id);
            if (mobileCarrierContainer == null) {
                break missingId;
            }

            id = R.id.llMobilePhone;
            LinearLayout mobilePhoneContainer = rootView.findViewById(id);
            if (mobilePhoneContainer == null) {
                break missingId;
            }

            id = R.id.llNumberFormatTip;
            LinearLayout numberFormatTipContainer = rootView.findViewById(id);
            if (numberFormatTipContainer == null) {
                break missingId;
            }

            id = R.id.llOrganisationName;
            LinearLayout organisationNameContainer = rootView.findViewById(id);
            if (organisationNameContainer == null) {
                break missingId;
            }

            id = R.id.llOrganization;
            LinearLayout organizationContainer = rootView.findViewById(id);
            if (organizationContainer == null) {
                break missingId;
            }

            // llPasswordStrong, and later pbPasswordStretch, are separate lookups. bind sets up no
            // link between them or with passwordEdit.
            id = R.id.llPasswordStrong;
            LinearLayout passwordStrongContainer = rootView.findViewById(id);
            if (passwordStrongContainer == null) {
                break missingId;
            }

            // llReffer and llRefferContainer are distinct ids bound to referContainer and
            // referrerContainer. The field names are spelled differently from the ids, so search
            // by id when tracing which view a field holds.
            id = R.id.llReffer;
            LinearLayout referContainer = rootView.findViewById(id);
            if (referContainer == null) {
                break missingId;
            }

            id = R.id.llRefferContainer;
            LinearLayout referrerContainer = rootView.findViewById(id);
            if (referrerContainer == null) {
                break missingId;
            }

            id = R.id.llRegistrationCode;
            LinearLayout registrationCodeContainer = rootView.findViewById(id);
            if (registrationCodeContainer == null) {
                break missingId;
            }

            id = R.id.llRestaurant;
            LinearLayout restaurantContainer = rootView.findViewById(id);
            if (restaurantContainer == null) {
                break missingId;
            }

            id = R.id.llState;
            LinearLayout stateContainer = rootView.findViewById(id);
            if (stateContainer == null) {
                break missingId;
            }

            // llSubmitButtonPressed is bound as a LinearLayout, not as a button, and bind does not
            // check whether it is clickable.
            id = R.id.llSubmitButtonPressed;
            LinearLayout submitButtonContainer = rootView.findViewById(id);
            if (submitButtonContainer == null) {
                break missingId;
            }

            id = R.id.llTeam;
            LinearLayout teamContainer = rootView.findViewById(id);
            if (teamContainer == null) {
                break missingId;
            }

            id = R.id.llTextAlert;
            LinearLayout textAlertContainer = rootView.findViewById(id);
            if (textAlertContainer == null) {
                break missingId;
            }

            id = R.id.llType;
            LinearLayout typeContainer = rootView.findViewById(id);
            if (typeContainer == null) {
                break missingId;
            }

            id = R.id.llUnionNumber;
            LinearLayout unionNumberContainer = rootView.findViewById(id);
            if (unionNumberContainer == null) {
                break missingId;
            }

            id = R.id.noPhoneTipDivider;
            // No type check here because the field is a plain View, so any view type under this id
            // is accepted. Only absence fails.
            View noPhoneTipDivider = rootView.findViewById(id);
            if (noPhoneTipDivider == null) {
                break missingId;
            }

            // The ProgressBar cast also accepts subclasses such as SeekBar, since it checks only
            // ProgressBar ancestry.
            id = R.id.pbPasswordStretch;
            ProgressBar passwordStretchProgress = rootView.findViewById(id);
            if (passwordStretchProgress == null) {
                break missingId;
            }

            // If the root itself carried this id, findViewById would return the root. The
            // ScrollView cast would then decide whether binding goes on.
            id = R.id.registerMainContainer;
            ScrollView mainContainer = rootView.findViewById(id);
            if (mainContainer == null) {
                break missingId;
            }

            id = R.id.registerSeparator;
            View separator = rootView.findViewById(id);
            if (separator == null) {
                break missingId;
            }

            // From here most lookups bind TextView fields. TextView is a supertype of EditText and
            // Button, so these casts accept those classes too.
            id = R.id.tvBusinessUnitSelected;
            TextView businessUnitSelectedText = rootView.findViewById(id);
            if (businessUnitSelectedText == null) {
                break missingId;
            }

            id = R.id.tvCallOrMail;
            TextView callOrMailText = rootView.findViewById(id);
            if (callOrMailText == null) {
                break missingId;
            }

            id = R.id.tvMemberNumberTip;
            TextView memberNumberTip = rootView.findViewById(id);
            if (memberNumberTip == null) {
                break missingId;
            }

            id = R.id.tvRefSelectedValue;
            TextView refSelectedValue = rootView.findViewById(id);
            if (refSelectedValue == null) {
                break missingId;
            }

            // Needs a TextInputEditText, not merely an EditText, even though the id carries the tv
            // prefix that elsewhere goes with TextView fields such as renewText.
            id = R.id.tvRegistrationConfirmPassword;
            TextInputEditText confirmPasswordEdit = rootView.findViewById(id);
            if (confirmPasswordEdit == null) {
                break missingId;
            }

            // emailEdit through userNameEdit mix EditText and TextView fields under the same tv
            // prefix. Check each field's declared type before changing a view's class in the
            // layout.
            id = R.id.tvRegistrationEmail;
            EditText emailEdit = rootView.findViewById(id);
            if (emailEdit == null) {
                break missingId;
            }

            id = R.id.tvRegistrationFirstName;
            EditText firstNameEdit = rootView.findViewById(id);
            if (firstNameEdit == null) {
                break missingId;
            }

            id = R.id.tvRegistrationLastName;
            EditText lastNameEdit = rootView.findViewById(id);
            if (lastNameEdit == null) {
                break missingId;
            }

            id = R.id.tvRegistrationMember;
            EditText memberEdit = rootView.findViewById(id);
            if (memberEdit == null) {
                break missingId;
            }

            // mobileCarrierText and organizationText are bound as TextView, so any TextView,
            // including an EditText, satisfies these casts.
            id = R.id.tvRegistrationMobileCarrier;
            TextView mobileCarrierText = rootView.findViewById(id);
            if (mobileCarrierText == null) {
                break missingId;
            }

            id = R.id.tvRegistrationOrganization;
            TextView organizationText = rootView.findViewById(id);
            if (organizationText == null) {
                break missingId;
            }

            // passwordEdit pairs in name with passwordLayout found earlier. bind checks each id on
            // its own and does not verify that this input sits inside that layout.
            id = R.id.tvRegistrationPassword;
            TextInputEditText passwordEdit = rootView.findViewById(id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.tvRegistrationPostalCode;
            EditText postalCodeEdit = rootView.findViewById(id);
            if (postalCodeEdit == null) {
                break missingId;
            }

            id = R.id.tvRegistrationRenew;
            TextView renewText = rootView.findViewById(id);
            if (renewText == null) {
                break missingId;
            }

            id = R.id.tvRegistrationSelectedCountry;
            TextView selectedCountryText = rootView.findViewById(id);
            if (selectedCountryText == null) {
                break missingId;
            }

            id = R.id.tvRegistrationSelectedState;
            TextView selectedStateText = rootView.findViewById(id);
            if (selectedStateText == null) {
                break missingId;
            }

            // Swapping titleText for another TextView subclass in the layout keeps bind working.
            // Swapping it for a view outside the TextView family breaks it at this cast.
            id = R.id.tvRegistrationTitle;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tvRegistrationUserName;
            EditText userNameEdit = rootView.findViewById(id);
            if (userNameEdit == null) {
                break missingId;
            }

            id = R.id.tvRestaurantSelected;
            TextView restaurantSelectedText = rootView.findViewById(id);
            if (restaurantSelectedText == null) {
                break missingId;
            }

            id = R.id.tvSelectedType;
            TextView selectedTypeText = rootView.findViewById(id);
            if (selectedTypeText == null) {
                break missingId;
            }

            id = R.id.validationRules;
            TextView validationRules = rootView.findViewById(id);
            if (validationRules == null) {
                break missingId;
            }

            // Adding a view to this binding takes five matching edits: a field, a constructor
            // parameter, an assignment, a lookup block here, and an argument at the return below,
            // with the last two in the same order as the constructor.
            id = R.id.tvNumberFormatTip;
            TextView numberFormatTipText = rootView.findViewById(id);
            if (numberFormatTipText == null) {
                break missingId;
            }

            // Last lookup; reaching the line after its check means every earlier check passed and
            // no break happened.
            id = R.id.tvRegistrationSubtitle;
            TextView registrationSubtitle = rootView.findViewById(id);
            if (registrationSubtitle == null) {
                break missingId;
            }

            // The root is cast only now, after all child lookups. A root that is not a
            // SlideLinearLayout therefore throws ClassCastException here even when every child was
            // found. The argument order mirrors the constructor's parameter list one for one.
            return new RegisterFormBinding((SlideLinearLayout) rootView, loginButton, textAlertCheckBox,
                    accountNumberEdit, confirmPasswordLayout, passwordLayout, addressEdit, cityEdit,
                    codeEdit, employeeEdit, mobilePhoneEdit, organisationNameEdit, unionNumberEdit,
                    teamEdit, accountNumberContainer, addressContainer, businessUnitContainer,
                    chooseCountryContainer, cityContainer, deepLinkOptionsContainer, employeeIdContainer,
                    memberNumberContainer, mobileCarrierContainer, mobilePhoneContainer,
                    numberFormatTipContainer, organisationNameContainer, organizationContainer,
                    passwordStrongContainer, referContainer, referrerContainer, registrationCodeContainer,
                    restaurantContainer, stateContainer, submitButtonContainer, teamContainer,
                    textAlertContainer, typeContainer, unionNumberContainer, noPhoneTipDivider,
                    passwordStretchProgress, mainContainer, separator, businessUnitSelectedText,
                    callOrMailText, memberNumberTip, refSelectedValue, confirmPasswordEdit, emailEdit,
                    firstNameEdit, lastNameEdit, memberEdit, mobileCarrierText, organizationText,
                    passwordEdit, postalCodeEdit, renewText, selectedCountryText, selectedStateText,
                    titleText, userNameEdit, restaurantSelectedText, selectedTypeText, validationRules,
                    numberFormatTipText, registrationSubtitle);
        }
        // Reached only through a break, so id holds the constant whose lookup returned null.
        // getResourceName turns that number into a readable name of the form package:type/entry,
        // so the message names the view instead of a raw number.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller gets either a binding with every field
        // set or an exception, never a partial binding. For the etRegistrationCity case, the
        // message is the fixed prefix followed by that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
