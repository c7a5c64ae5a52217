// Stand-in for AdMob's own mediation adapter, named as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
