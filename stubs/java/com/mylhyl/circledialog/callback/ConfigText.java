// Stand-in for CircleDialog's ConfigText (not served): edits the TextParams before the dialog is shown.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public abstract class ConfigText {
    public abstract void onConfig(TextParams params);
}
