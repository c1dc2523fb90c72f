/*
 * Logs that Google Play services is missing or out of date for each failed load, then hands a
 * case-0 DispatchRunnable to ps.b.post; when that runs, it reports error code 1 to the owner's ad
 * listener. The version and adapter-name getters return null, and isTestDevice returns false.
 */
package app.ads;

import com.google.android.gms.internal.ads.ps;
import com.google.android.gms.internal.ads.ss;

public final class AdRequestCallback extends AdLoaderStub {
  public final AdLoaderHost owner;
  
  public AdRequestCallback(AdLoaderHost owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onLoadFailed(AdRequestData request, int i) {
    ss.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    ps.b.post(new DispatchRunnable(0, this));
  }
  
  @Override
  public final String getAdapterVersion() {
    return null;
  }
  
  @Override
  public final String getMediationAdapterName() {
    return null;
  }
  
  @Override
  public final boolean isTestDevice() {
    return false;
  }
  
  @Override
  public final void onLoadFailure(AdRequestData request) {
    // Forwards to the two-argument form with 1.
    onLoadFailed(request, 1);
  }
}
