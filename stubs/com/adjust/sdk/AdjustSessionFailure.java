// Stand-in for the Adjust SDK's AdjustSessionFailure: a session's failure, handed to the app's listener.
package com.adjust.sdk;

public class AdjustSessionFailure {
}
