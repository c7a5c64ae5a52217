// Stand-in for the Adjust SDK's AdjustSessionSuccess: a session's success, handed to the app's listener.
package com.adjust.sdk;

public class AdjustSessionSuccess {
}
