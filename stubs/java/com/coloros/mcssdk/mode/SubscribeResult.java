// Stand-in for ColorOS push's SubscribeResult (not served): the app uses it only as a list element type.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
