// Stand-in for CircleDialog's InputParams (not served): hint, colours and height of the input box.
package com.mylhyl.circledialog.params;

public class InputParams {
    /** Height in dp; 0 keeps the default. */
    public int inputHeight;
    public String hintText;
    /** 0 keeps the default colour. */
    public int hintTextColor;
    public int textColor;
}
