// Stand-in for CircleDialog's ItemsParams (not served): colour of the list items.
package com.mylhyl.circledialog.params;

public class ItemsParams {
    /** 0 keeps the default colour. */
    public int textColor;
}
