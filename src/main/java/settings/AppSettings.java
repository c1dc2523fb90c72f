package settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ixvenix.CommitContentHandler;
import app.ui.FailureLogger;

/**
 * Settings and consent holder. Building one refreshes the consent information; once the update
 * succeeds, CommitContentHandler shows the consent form when it is required, and
 * ConsentResultHandler stores the answer as "consent" in {@link #preferences}, which the screens
 * read before they initialise ads.
 */
public class AppSettings {
    /**
     * These are static, so each new AppSettings replaces the preferences and consent information
     * that every screen reads.
     */
    public static SharedPreferences preferences;
    public static ConsentInformation consentInformation;

    public final Context context;
    public final SharedPreferences.Editor editor;
    public final AtomicBoolean consentFlag = new AtomicBoolean();

    public AppSettings(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // The cast needs an Activity context; any other context throws ClassCastException. The
        // update is asynchronous, so this constructor returns before either handler is called.
        consentInformation.requestConsentInfoUpdate((Activity) context,
                new ConsentRequestParameters.Builder().build(), new CommitContentHandler(this), new FailureLogger());
    }
}
