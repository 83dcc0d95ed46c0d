// Stand-in for CircleDialog's ButtonParams (not served): colour of a button's text.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    /** 0 keeps the default colour. */
    public int textColor;
}
