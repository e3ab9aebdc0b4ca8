/*
 * Names where Router's openUrl and openHtml show a page: external browser, web view activity, or
 * fragment.
 */
package com.evtabex.abenity.router;

public enum  OpenTarget {
    BROWSER,
    ACTIVITY,
    FRAGMENT
}
