// Stand-in for CircleDialog's DialogParams (not served): no field of it is used by the app.
package com.mylhyl.circledialog.params;

public class DialogParams {
}
