// Stand-in for CircleDialog's ConfigItems (not served): edits the ItemsParams before the dialog is shown.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public abstract class ConfigItems {
    public abstract void onConfig(ItemsParams params);
}
