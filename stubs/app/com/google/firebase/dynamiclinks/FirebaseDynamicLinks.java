package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (firebase-dynamic-links), whose Google
 * server is shut down and which resolves links through the Play services app, absent here. Only
 * what MainActivity calls is here: getInstance() and getDynamicLink(intent), which hands over the
 * https link the intent carries: a long dynamic link's "link" parameter, else the intent's data.
 * An intent without an https link gives a null result. The Task comes from play-services-tasks.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Short links are not expanded as the library would expand them, and any https URI counts
        // as the link, dynamic or not.
        Uri link = intent == null ? null : intent.getData();
        if (link != null && link.isHierarchical() && link.getQueryParameter("link") != null) {
            link = Uri.parse(link.getQueryParameter("link"));
        }
        boolean https = link != null && "https".equalsIgnoreCase(link.getScheme());
        return Tasks.forResult(https ? new PendingDynamicLinkData(link) : null);
    }
}
