// Stand-in for the consent library's store of the user's consent. The stand-in ads are the same
// whatever the consent, so nothing is kept.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
    }
}
