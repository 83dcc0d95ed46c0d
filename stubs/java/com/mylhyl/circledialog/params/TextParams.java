// Stand-in for CircleDialog's TextParams (not served): padding of the message text.
package com.mylhyl.circledialog.params;

public class TextParams {
    /** left, top, right, bottom in dp; null keeps the default. */
    public int[] padding;
}
