/*
 * Asks Google Play services to install or update the device security provider and logs any
 * failure.
 */
package com.evtabex.abenity.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class TlsInstaller {

    private static String tag = "f";

    public static void installTls(Context context) {
        Log.d(tag, "Installing Tls v1.2");

            try {
                // This is called on the caller's thread and returns normally only when the
                // provider is in place.
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e) {
                Log.e(tag, e.getMessage(), e);
                // For a repairable failure, a system notification lets the user fix Play services.
                // The provider is still not updated for this run.
                GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
            } catch (GooglePlayServicesNotAvailableException e) {
                // If Play services are missing, the failure is only logged, and the app goes on
                // with the existing provider.
                Log.e(tag, e.getMessage(), e);
            }
    }
}
