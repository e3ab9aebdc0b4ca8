/*
 * Collects a name, email and message for an offer, submits them through a network manager, and
 * reports the outcome in a dialog. sendSupportRequest reads the three text fields and the bound
 * offer's id. The callback either shows a failure message, or shows a success dialog and hides the
 * keyboard. Confirming the success dialog empties only the message field, so the name and email
 * stay filled for a later request.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.models.SupportResult;
import com.evtabex.abenity.network.callbacks.ApiCallback;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.network.handlers.ApiErrorException;
import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.OfferItem;

/**
 * Support form row for an offer. The fields and supportApi are not set here. OfferSupportView
 * assigns them before its send button can call sendSupportRequest.
 */
public class OfferSupportForm extends ItemView<OfferItem> {
  /**
   * Carries the submission; the callback handed to it decides which dialog appears.
   */
  protected NetworkManager supportApi;

  protected EditText nameField;

  protected EditText emailField;

  protected EditText messageField;

  public OfferSupportForm(Context context) {
    super(context, ItemType.OFFER_SUPPORT);
  }

  /**
   * Sends the three field texts plus the offer id.
   */
  public void sendSupportRequest() {
    // The offer id comes from the second element of the bound value and is sent as text, so an id
    // of 42 goes out as "42".
    supportApi.submitSupport(nameField.getText().toString(),
        emailField.getText().toString(),
        messageField.getText().toString(),
        String.valueOf(boundModel.getValue().second.getOfferId()),
        new ApiCallback<SupportResult>() {
          @Override
          public void onSuccess(SupportResult result) {
            // A null result is treated like an API error, so both paths show the same failure
            // dialog.
            if (result == null) {
              showFailure();
            } else {
              // These helpers belong to the outer view rather than the anonymous callback, hence
              // the qualified calls.
              OfferSupportForm.this.showSuccessDialog();
              OfferSupportForm.this.hideKeyboard();
            }
          }

          @Override
          public void onError(ApiErrorException e) {
            showFailure();
          }

          private void showFailure() {
            Router.getInstance().showMessage(R.string.support_message_dialog_fail_title,
                R.string.support_message_dialog_fail_message,
                R.string.support_message_dialog_button_text);
          }
        });
  }

  private void showSuccessDialog() {
    Router.getInstance().showMessage(R.string.support_message_dialog_success_title,
        R.string.support_message_dialog_success_content,
        R.string.support_message_dialog_button_text, (dialog, which) -> {
          onSuccessConfirmed(dialog, which);
        });
  }

  /**
   * The dialog and button index are ignored, so any confirmation clears the message.
   */
  private void onSuccessConfirmed(DialogInterface dialog, int which) {
    clearMessage();
  }

  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) nameField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // Hiding is requested once per field's window token, with no flags.
    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(messageField.getWindowToken(), 0);
  }

  private void clearMessage() {
    messageField.setText("");
  }
}
