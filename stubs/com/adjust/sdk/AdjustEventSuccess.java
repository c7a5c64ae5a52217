// Stand-in for the Adjust SDK's AdjustEventSuccess: a tracked event's success, handed to the app's listener.
package com.adjust.sdk;

public class AdjustEventSuccess {
}
