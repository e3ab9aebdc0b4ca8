/*
 * Binds the redemption detail layout to RedemptionCashierFragment and starts data loading once the
 * view exists. onCreate registers this fragment on its own notifier while reading the format
 * strings and the network manager. onCreateView inflates the layout unless the superclass returns
 * a view. onViewCreated then notifies onViewChanged, which looks up the views, hooks the redeem
 * button, sets up the toolbar and calls loadData.
 */
package com.evtabex.abenity.ui.fragment.redemption;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RedemptionDetailFragment extends RedemptionCashierFragment implements HasViews, OnViewChangedListener {

  /**
   * Root used by internalFindViewById; it is null before onCreateView and after onDestroyView.
   */
  private View rootView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is current only around initResources and super.onCreate, so the registration
    // targets this fragment's notifier; the previous one is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    if (rootView == null) {
      // Before a view exists, lookups return null instead of throwing.
      return null;
    }
    return rootView.findViewById(viewId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // A view from the superclass is used as is; attachToRoot is false because the fragment system
    // adds the returned view to the container itself.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_mobile_redemption_detail, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Each view reference is cleared so none is held after its view hierarchy is gone.
    headerText = null;
    redemptionLogo = null;
    providerLogo = null;
    offerTitle = null;
    vendorNameView = null;
    couponView = null;
    locationView = null;
    limitView = null;
  }

  private void initResources(Bundle params) {
    // Relies on the fragment being attached, which is the case when onCreate runs.
    Resources resources = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    detailText = resources.getString(R.string.mobile_redemption_detail_text);
    couponText = resources.getString(R.string.mobile_redemption_coupon_text);
    redemptionApi = BackgroundNetworkManager.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notification waits until the hierarchy exists, so internalFindViewById can reach the views
    // through rootView.
    notifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    headerText = (TextView) hasViews.internalFindViewById(R.id.tvMobileRedemptionText);
    redemptionLogo = (ImageView) hasViews.internalFindViewById(R.id.ivMobileRedemptionLogo);
    providerLogo = (ImageView) hasViews.internalFindViewById(R.id.ivProviderLogo);
    offerTitle = (TextView) hasViews.internalFindViewById(R.id.tvOfferTitle);
    vendorNameView = (TextView) hasViews.internalFindViewById(R.id.tvVendorName);
    couponView = (TextView) hasViews.internalFindViewById(R.id.tvOfferCoupon);
    locationView = (TextView) hasViews.internalFindViewById(R.id.tvLocation);
    limitView = (TextView) hasViews.internalFindViewById(R.id.tvRedemptionLimit);
    View redeemButton = hasViews.internalFindViewById(R.id.btnRedeem);
    // Without a redeem button in the layout, redeem cannot be triggered from this screen.
    if (redeemButton != null) {
      redeemButton.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RedemptionDetailFragment.this.redeem();
        }
      });
    }
    // loadData comes last because it writes to headerText and the other views, which must be bound
    // first.
    initToolbar();
    loadData();
  }
}
