// Stand-in for the Adjust SDK's AdjustEventFailure: a tracked event's failure, handed to the app's listener.
package com.adjust.sdk;

public class AdjustEventFailure {
}
