/*
 * Parcelable pair holding an app set ID and its scope. writeToParcel writes them as a framed
 * object, with the ID as field 1 and the scope as field 2.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import app.creators.TypedCreator;
import app.parcelio.ParcelWriter;
import app.safeparcel.SafeParcelBase;

public final class AppSetIdInfo extends SafeParcelBase {
  public static final Parcelable.Creator<AppSetIdInfo> CREATOR = new TypedCreator(15);
  public final String appSetId;
  public final String scope;
  
  public AppSetIdInfo(String appSetId, String scope) {
    this.appSetId = appSetId;
    this.scope = scope;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = ParcelWriter.beginObject(parcel, 20293);
    ParcelWriter.writeString(parcel, 1, this.appSetId);
    ParcelWriter.writeString(parcel, 2, this.scope);
    // endObject takes the position that beginObject returned, so these two calls must enclose
    // every field write.
    ParcelWriter.endObject(parcel, headerPosition);
  }
}
