/*
 * Consent-update listener that decides whether to show the consent form. On success it builds a
 * ConsentResultHandler around the AppSettings. If the shared consentInformation already allows ad
 * requests, it calls the handler's onConsentFormDismissed at once. Otherwise the User Messaging
 * Platform loads the form, shows it if required, and reports to the same handler.
 */
package app.ixvenix;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import settings.AppSettings;
import app.ui.ConsentResultHandler;

/**
 * Runs once the consent information is updated: target must be an AppSettings whose context is
 * an Activity, or the cast throws ClassCastException.
 */
public final class CommitContentHandler implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object target;

    public CommitContentHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AppSettings appSettings = (AppSettings) this.target;
        Activity activity = (Activity) appSettings.context;
        ConsentResultHandler consentResultHandler = new ConsentResultHandler(appSettings);
        if (AppSettings.consentInformation.canRequestAds()) {
            // A null FormError means no error, so this takes the same completion path as a
            // dismissed form.
            consentResultHandler.onConsentFormDismissed(null);
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, consentResultHandler);
    }
}
