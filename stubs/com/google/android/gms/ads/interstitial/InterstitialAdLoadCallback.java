// Stand-in for the Google Mobile Ads SDK (no network, no real ads): see README, "Stand-ins".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
