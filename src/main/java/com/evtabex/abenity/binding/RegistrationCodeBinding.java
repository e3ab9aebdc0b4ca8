/*
 * Binds a registration code form rooted at a SlideLinearLayout, exposing its send button and code
 * input as final fields. bind checks the button first and the input second, so when both are
 * missing the error names btnSendCode.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class RegistrationCodeBinding implements ViewBinding {
  private final SlideLinearLayout root;

  public final Button sendCodeButton;

  /**
   * Callers read the entered code from this field; the binding keeps no text of its own.
   */
  public final EditText registrationCodeInput;

  private RegistrationCodeBinding(SlideLinearLayout root, Button sendCodeButton,
      EditText registrationCodeInput) {
    this.root = root;
    this.sendCodeButton = sendCodeButton;
    this.registrationCodeInput = registrationCodeInput;
  }

  @Override
  public SlideLinearLayout getRoot() {
    return root;
  }

  public static RegistrationCodeBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnSendCode;
      Button sendCodeButton = rootView.findViewById(id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.etRegistrationCode;
      EditText registrationCodeInput = rootView.findViewById(id);
      if (registrationCodeInput == null) {
        break missingId;
      }

      // This point is reached only with both views non-null; the SlideLinearLayout cast then
      // decides whether the root type fits.
      return new RegistrationCodeBinding((SlideLinearLayout) rootView, sendCodeButton,
          registrationCodeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
