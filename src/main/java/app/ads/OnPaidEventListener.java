/*
 * Binder interface for delivering paid-ad events and for asking whether they are enabled.
 */
package app.ads;

import android.os.IInterface;

public interface OnPaidEventListener extends IInterface {
  boolean isPaidEventEnabled();

  void onPaidEvent(PaidEventParcel paidEvent);
}
