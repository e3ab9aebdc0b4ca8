/*
 * Base for the redemption screens. It holds the offer and vendor read from the fragment arguments
 * and turns off the menu. Subclasses call loadData once their views are bound, and may extend
 * readArguments to read extra keys.
 */
package com.evtabex.abenity.ui.fragment.redemption;

import android.os.Bundle;

import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;
import com.evtabex.abenity.ui.activity.main.MainActivity_;
import com.evtabex.abenity.ui.fragment.BaseFragment;

public abstract class RedemptionBaseFragment extends BaseFragment<MainActivity_> {

  protected OfferModel offer = null;
  protected VendorModel vendor = null;

  @Override
  public boolean isMenuEnabled() {
    return false;
  }

  protected void loadData() {
    readArguments(getArguments());
  }

  protected void readArguments(Bundle arguments) {
    // Without arguments there is no offer to show, so this fails at once instead of leaving offer
    // and vendor null.
    if (arguments == null) {
      throw new IllegalArgumentException("MobileRedemptionFragment should receive arguments");
    }
    // Missing keys give null here rather than an exception.
    offer = arguments.getParcelable("BUNDLE_OFFER");
    vendor = arguments.getParcelable("BUNDLE_VENDOR");
  }

}
