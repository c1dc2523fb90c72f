/*
 * Client side of the IOnPaidEventListener binder. isPaidEventEnabled reads the int reply of
 * r1(g1(), 2) as true when nonzero and recycles the reply. onPaidEvent writes the event into the
 * parcel from g1 with wa.c, then passes that parcel to N1 with 1.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ua;
import com.google.android.gms.internal.ads.wa;

public final class OnPaidEventListenerProxy extends ua implements OnPaidEventListener {
  public OnPaidEventListenerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.client.IOnPaidEventListener", 0);
  }

  @Override
  public final boolean isPaidEventEnabled() {
    Parcel reply = r1(g1(), 2);
    ClassLoader classLoader = wa.a;
    boolean isPaidEventEnabled = reply.readInt() != 0;
    reply.recycle();
    return isPaidEventEnabled;
  }

  @Override
  public final void onPaidEvent(PaidEventParcel paidEvent) {
    Parcel data = g1();
    wa.c(data, paidEvent);
    N1(data, 1);
  }
}
