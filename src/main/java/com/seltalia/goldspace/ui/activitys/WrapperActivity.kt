/*
 * Adds a fragment to wrapper_container according to the wrapper_type extra, which is read before
 * initData runs.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.fragment.SignFragment

/** Hosts the page chosen by `wrapper_type`: 4 is the sign-in page. */
class WrapperActivity : BaseActivity() {

    private var wrapperType = 0

    override fun getLayoutId() = R.layout.activity_wrapper

    override fun getBundleExtras(extras: Bundle?) {
        // getInt gives 0 when the key is absent, and any value other than 4 leaves the container
        // empty.
        wrapperType = extras?.getInt("wrapper_type") ?: 0
    }

    override fun initData() {
        if (wrapperType == 4) {
            supportFragmentManager.beginTransaction().add(R.id.wrapper_container, SignFragment()).commit()
        }
    }
}
