/*
 * Click listener that hands a tap to onNoDoubleClick only when ClickUtils.isFastClick(v) returns
 * false for that view.
 */
package lib.base.app.core.utils;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick(v)) onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
