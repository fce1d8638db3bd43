/*
 * Writes the twelve app-info strings in one synchronous commit. This class has no getters, so any
 * reader must open the same file by name and use these same snake_case keys.
 */
package com.callavel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app settings the splash screen receives from get-app-info, kept in their own preference
 * file ("callavel_app_info") so that signing out leaves them.
 */
public class AppInfoSessionManager {

    private static final String PREF_NAME = "callavel_app_info";

    private final SharedPreferences pref;

    public AppInfoSessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every instance opens the same
        // file, so a later setAppInfo overwrites what an earlier one stored.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Arguments map one to one, in order, onto the keys below. A null argument removes its key,
     * since Editor.putString treats null as a remove.
     */
    public void setAppInfo(String contactMail, String customerServiceNumber, String siteUrl, String xmppHostUrl,
                           String xmppHostName, String facebookId, String googlePlusAppId, String extra1,
                           String extra2, String extra3, String extra4, String extra5) {
        // One editor and one commit cover all twelve keys, so they are replaced together, and
        // commit returns only after the values are written.
        pref.edit()
                .putString("contact_mail", contactMail)
                .putString("customer_service_number", customerServiceNumber)
                .putString("site_url", siteUrl)
                .putString("xmpp_host_url", xmppHostUrl)
                .putString("xmpp_host_name", xmppHostName)
                .putString("facebook_id", facebookId)
                .putString("google_plus_app_id", googlePlusAppId)
                .putString("extra1", extra1)
                .putString("extra2", extra2)
                .putString("extra3", extra3)
                .putString("extra4", extra4)
                .putString("extra5", extra5)
                .commit();
    }
}
