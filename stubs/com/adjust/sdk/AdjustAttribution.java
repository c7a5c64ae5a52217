// Stand-in for the Adjust SDK's AdjustAttribution: an attribution, handed to the app's listener.
package com.adjust.sdk;

public class AdjustAttribution {
}
