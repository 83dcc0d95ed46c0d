// Stand-in for CircleDialog's ConfigInput (not served): edits the InputParams before the dialog is shown.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public abstract class ConfigInput {
    public abstract void onConfig(InputParams params);
}
