package g.a.a.c.i;

import android.view.View;

import lib.base.app.core.utils.ClickUtils;

public abstract class c_2 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick(v)) a(v);
    }

    public abstract void a(View v);
}
