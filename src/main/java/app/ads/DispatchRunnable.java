/*
 * A single Runnable that runs one of many deferred jobs, chosen by the action code set at
 * construction. In run, the code picks a switch branch, and the branch casts target to the type it
 * expects. A code paired with the wrong kind of object therefore fails with a ClassCastException.
 * Codes 0 to 3 notify ad or remote listeners and only log a RemoteException. Code 7 expires a
 * stored app set ID. Codes 8 and 10 serve consent forms, 13 and 14 drive Material widgets, and 15
 * resets camera focus. Any other code broadcasts a change.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.nq;
import com.google.android.gms.internal.ads.ss;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.appset.AppSetIdStore;
import app.camera.CameraEngine;
import app.client.ClientManager;
import app.client.ClientTask;
import app.consent.ConsentError;
import app.consent.ConsentForm;
import app.consent.FormLoadCallback;
import app.consent.FormLoadResult;
import app.consent.InfoStorage;
import app.drag.DragHelper;
import app.events.ChangeDispatch;
import app.events.ChangeListener;
import app.loader.LoaderTask;
import app.refresh.Refresher;
import app.sheet.SettleTracker;
import app.tasks.ListenerRelay;
import app.tasks.OnCanceledListener;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
  public final int action;
  public final Object target;

  /**
   * Fixes the action at 7, the app set ID expiry branch, so callers pass only the store.
   */
  public DispatchRunnable(AppSetIdStore store) {
    this.action = 7;
    this.target = store;
  }

  public DispatchRunnable(int i, Object obj) {
    this.action = i;
    this.target = obj;
  }

  /**
   * Reads the relay's listener and calls onCanceled inside one block synchronized on the relay's
   * CLASS field. A null listener means nothing is called.
   */
  private final void notifyCallback() {
    synchronized (((ListenerRelay) this.target).CLASS) {
      Object object = ((ListenerRelay) this.target).listener;
      if (object != null) {
        ((OnCanceledListener) object).onCanceled();
      }
    }
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        // AdRequestCallback.onLoadFailed posts this branch. If the owner has no listener, the
        // branch returns without doing anything.
        AdEventListener adListener = ((AdRequestCallback) this.target).owner.adListener;
        if (adListener == null) {
          return;
        }
        try {
          // keeps the RemoteException handler valid for the remote call
          if (false) {
            throw (RemoteException) null;
          }
          adListener.onAdFailedToLoad(1);
        } catch (RemoteException e) {
          ss.h("Could not notify onAdFailedToLoad event.", e);
        }
        return;
      case 1:
        AdEventListener managerListener = ((LiteAdManager) this.target).adListener;
        if (managerListener == null) {
          return;
        }
        try {
          if (false) {
            throw (RemoteException) null;
          }
          managerListener.onAdFailedToLoad(1);
        } catch (RemoteException e) {
          ss.h("Could not notify onAdFailedToLoad event.", e);
        }
        return;
      case 2:
        // Reports completion with an empty list. If no status listener is set, nothing is called.
        gk statusListener = ((LiteInitManager) this.target).statusListener;
        if (statusListener == null) {
          return;
        }
        try {
          if (false) {
            throw (RemoteException) null;
          }
          statusListener.e2(Collections.emptyList());
        } catch (RemoteException e) {
          ss.h("Could not notify onComplete event.", e);
        }
        return;
      case 3:
        // Here the target itself is the listener, so a null target just returns.
        nq remoteListener = (nq) this.target;
        if (remoteListener == null) {
          return;
        }
        try {
          if (false) {
            throw (RemoteException) null;
          }
          remoteListener.J(1);
        } catch (RemoteException e) {
          ss.i("#007 Could not call remote method.", e);
        }
        return;
      case 4:
        ((LoaderTask) this.target).execute();
        return;
      case 5:
        ClientTask clientTask = (ClientTask) this.target;
        Thread.currentThread();
        clientTask.perform();
        return;
      case 6:
        ((ClientManager) this.target).sync();
        return;
      case 7:
        AppSetIdStore store = (AppSetIdStore) this.target;
        SharedPreferences sharedPreferences = store.context.getSharedPreferences("app_set_id_storage", 0);
        // -1 marks a store with no recorded use. In that case expiry stays -1 and nothing is
        // removed.
        long expiry = -1L;
        long lastUsed = sharedPreferences.getLong("app_set_id_last_used_time", -1L);
        if (lastUsed != -1L) {
          // the stored ID expires 390 days after its last use
          expiry = lastUsed + 33696000000L;
        }
        // Example: a last use at 1,000,000 ms gives an expiry of 33,697,000,000 ms, and both keys
        // are removed once the clock passes that.
        if (expiry != -1L && System.currentTimeMillis() > expiry) {
          Context context = store.context;
          // Each key is removed with its own synchronous commit. A failed commit is only logged,
          // so the second removal still runs. An empty package name is left out of the message.
          if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
          }
          if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
          }
        }
        return;
      case 8:
        ConsentForm consentForm = (ConsentForm) this.target;
        ConsentError consentError = new ConsentError(4, "Web view timed out.");
        // getAndSet(null) claims the listener once, so if it was already taken, the timeout
        // reports nothing.
        FormLoadCallback loadCallback = (FormLoadCallback) consentForm.loadListener.getAndSet(null);
        if (loadCallback != null) {
          loadCallback.onFailure(consentError.toFormError());
        }
        return;
      case 9:
        ((FormLoadResult) this.target).deliver();
        return;
      case 10:
        FormAssetsProvider assetsProvider = (FormAssetsProvider) this.target;
        Application application = (Application) assetsProvider.application;
        JSONObject jSONObject = new JSONObject();
        String appIcon = null;
        // A JSONException skips the remaining puts, but the possibly partial object is still sent
        // to the form bridge.
        try {
          jSONObject.put("app_name", application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString());
          Drawable applicationIcon = application.getPackageManager().getApplicationIcon(application.getApplicationInfo());
          if (applicationIcon != null) {
            // The icon is drawn at its intrinsic size onto an ARGB bitmap and compressed to PNG.
            // It is then Base64 encoded with NO_WRAP (2), so the data URI has no line breaks.
            Bitmap createBitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            applicationIcon.draw(canvas);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            appIcon = "data:image/png;base64,".concat(String.valueOf(Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2)));
          }
          // appIcon stays null when there is no icon drawable, and putting null leaves app_icon
          // out of the JSON.
          jSONObject.put("app_icon", appIcon);
          jSONObject.put("stored_infos_map", ((InfoStorage) assetsProvider.infoStorage).readAll());
        } catch (JSONException e) {
        }
        ((ConsentForm) assetsProvider.consentForm).bridge.send("UMP_configureFormWithAppAssets", jSONObject.toString());
        return;
      case 11:
        ((Refresher) this.target).refresh();
        return;
      case 12:
        notifyCallback();
        return;
      case 13:
        SettleTracker tracker = (SettleTracker) this.target;
        tracker.posted = false;
        DragHelper dragHelper = ((BottomSheetBehavior) tracker.behavior).M;
        // While the drag helper still reports settling, settleTo runs again for the same target
        // state. When the helper is absent or has stopped, C gets the target state only if L
        // equals 2.
        if (dragHelper == null || !dragHelper.continueSettling()) {
          SettleTracker stateTracker = (SettleTracker) this.target;
          int state = ((BottomSheetBehavior) stateTracker.behavior).L;
          if (state == 2) {
            ((BottomSheetBehavior) stateTracker.behavior).C(stateTracker.targetState);
            return;
          }
          return;
        }
        SettleTracker settlingTracker = (SettleTracker) this.target;
        settlingTracker.settleTo(settlingTracker.targetState);
        return;
      case 14:
        // After the click, jumpDrawablesToCurrentState makes the icon's drawables skip any
        // state-change animation.
        View endIconView = ((TextInputLayout) this.target).k.o;
        endIconView.performClick();
        endIconView.jumpDrawablesToCurrentState();
        return;
      case 15:
        CameraEngine engine = (CameraEngine) this.target;
        int focusMode = engine.options.focusMode;
        // Focus modes below 2 return without touching the camera.
        if (focusMode < 2) {
          return;
        }
        engine.camera.cancelAutoFocus();
        Camera.Parameters parameters = engine.camera.getParameters();
        int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
        int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
        // Focus and metering areas are cleared only where the device supports at least one of
        // each. configureParameters then adjusts the parameters before they are applied.
        if (maxNumFocusAreas > 0) {
          parameters.setFocusAreas(null);
        }
        if (maxNumMeteringAreas > 0) {
          parameters.setMeteringAreas(null);
        }
        engine.configureParameters(parameters);
        engine.camera.setParameters(parameters);
        return;
      default:
        // Every unmatched code lands here, so its target must be a ChangeDispatch. Each listener
        // receives the owner's current value while the listener set is locked.
        synchronized (((ChangeDispatch) this.target).owner.listeners) {
          for (ChangeListener listener : (Set<ChangeListener>) ((ChangeDispatch) this.target).owner.listeners) {
            listener.onChanged(((ChangeDispatch) this.target).owner.current);
          }
        }
        return;
    }
  }
}
