// Stand-in for the ad SDK's AdView: the app names it only as a field type.
package com.google.android.gms.ads;

public class AdView {
}
