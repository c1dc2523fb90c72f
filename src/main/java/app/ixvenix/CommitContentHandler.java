package app.ixvenix;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import app.action.DeferredAction;
import app.consent.ConsentComponent;
import app.consent.ConsentError;
import app.consent.ConsentState;
import app.consent.FormData;
import app.consent.FormLoader;
import app.consent.FormPresenter;
import app.consent.FormRequest;
import app.consent.LazyProvider;
import app.consent.ThreadChecker;
import app.input.CommitContentListener;
import app.module.FormModule;
import app.net.MultiPurposeHelper;
import app.settings.AppSettings;
import app.ui.ConsentResultHandler;
import app.view.ContentInfoBuilder;
import app.view.ContentInfoBuilderApi31;
import app.view.ContentInfoBuilderLegacy;
import app.view.ContentReceiver;
import v4.AdCallbackRunner;

/**
 * Serves two roles, and target must match the one in use. For commit-content it must be a View. As
 * a deferred action it must be an AppSettings whose context is an Activity. Any other pairing
 * throws ClassCastException.
 */
public final class CommitContentHandler implements DeferredAction, CommitContentListener {
    public final Object target;

    public CommitContentHandler(Object target) {
        this.target = target;
    }

    @Override // CommitContentListener
    public final boolean performCommitContent(MultiPurposeHelper inputContentInfo, int flag, Bundle optionalArgs) {
        int sdk = Build.VERSION.SDK_INT;
        // Bit 1 of flag asks for read permission on the content URI. It is only honoured from API
        // 25, where InputContentInfo.requestPermission exists.
        if (sdk >= 25 && (flag & 1) != 0) {
            try {
                ((InputContentInfoSource) inputContentInfo.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Without the permission the content is rejected, so an unreadable URI is never
                // passed on.
                return false;
            }
            InputContentInfo inputContentInfoFmk = (InputContentInfo) ((InputContentInfoSource) inputContentInfo.value).getInputContentInfo();
            // The caller's Bundle is copied rather than changed. A null bundle becomes an empty
            // one, so the extra can always be added.
            optionalArgs = optionalArgs == null ? new Bundle() : new Bundle(optionalArgs);
            optionalArgs.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoFmk);
        }
        // inputContentInfo must be non-null here, because its value is cast and read even below
        // API 25.
        ClipData clip = new ClipData(((InputContentInfoSource) inputContentInfo.value).getDescription(), new ClipData.Item(((InputContentInfoSource) inputContentInfo.value).getContentUri()));
        ContentInfoBuilder builder = sdk >= 31 ? new ContentInfoBuilderApi31(clip, 2) : new ContentInfoBuilderLegacy(clip, 2);
        builder.setLinkUri(((InputContentInfoSource) inputContentInfo.value).getLinkUri());
        builder.setExtras(optionalArgs);
        // Handled only when the receiver returns null, meaning nothing is left over. Otherwise the
        // caller falls back to the wrapped connection.
        return ContentReceiver.performReceiveContent((View) this.target, builder.build()) == null;
    }

    @Override // DeferredAction
    public final void perform() {
        AppSettings appSettings = (AppSettings) this.target;
        Activity activity = (Activity) appSettings.context;
        ConsentResultHandler consentResultHandler = new ConsentResultHandler(appSettings);
        // When ads can already be requested, no form is shown and the handler completes at once
        // with null.
        if (((ConsentState) ConsentComponent.from(activity).consentStateProvider.get()).canRequestAds()) {
            consentResultHandler.onComplete(null);
            return;
        }
        FormLoader formLoader = (FormLoader) ConsentComponent.from(activity).formLoaderProvider.get();
        ThreadChecker.ensureMainThread();
        FormRequest request = new FormRequest(activity, consentResultHandler);
        AdCallbackRunner adCallbackRunner = new AdCallbackRunner(27, consentResultHandler);
        formLoader.getClass();
        ThreadChecker.ensureMainThread();
        FormData form = (FormData) formLoader.availableForm.get();
        // With no loaded form, error code 3 goes through the callback runner instead of being
        // thrown.
        if (form == null) {
            adCallbackRunner.dispatch(new ConsentError(3, "No available form can be built.").toResult());
            return;
        }
        FormRequest pendingRequest = (FormRequest) formLoader.requestProvider.get();
        pendingRequest.form = form;
        ((FormPresenter) ((LazyProvider) new FormModule((ConsentComponent) pendingRequest.component, form).presenterProvider).get()).present(request, adCallbackRunner);
    }
}
