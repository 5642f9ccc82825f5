// Stand-in for the Google Mobile Ads SDK's AdListener: no registry reachable here serves that SDK.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
