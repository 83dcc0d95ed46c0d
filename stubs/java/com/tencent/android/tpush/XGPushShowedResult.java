// Stand-in for TPNS's XGPushShowedResult (not served): the app uses it only as a parameter type.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushShowedResult implements Serializable {
}
