// Stand-in for Honor's HonorPushDataMsg (not served): the app uses it only as a parameter type.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
