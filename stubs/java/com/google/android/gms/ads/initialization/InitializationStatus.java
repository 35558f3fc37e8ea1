// Stand-in for Google Mobile Ads (not served here): only what the app calls, no ad service behind it.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
