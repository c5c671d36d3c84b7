/*
 * Keeps every instance registered with AppManager from onCreate to onDestroy. Plays the enter and
 * exit animations a subclass picks through getTransitionMode and toggleOverridePendingTransition.
 */
package com.seltalia.library.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.seltalia.goldspace.R;

import lib.common.app.utils.AppManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public enum TransitionMode { BOTTOM, SCALE }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int[] anims = transitionAnims();
        if (anims != null) {
            // The enter animation is applied before super.onCreate, with none for the activity
            // underneath.
            overridePendingTransition(anims[0], 0);
        }
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        int[] anims = transitionAnims();
        if (anims != null) {
            // Applied right after super.finish so it replaces the default exit animation; the
            // returning activity gets none.
            overridePendingTransition(0, anims[1]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    protected TransitionMode getTransitionMode() {
        return null;
    }

    /**
     * Returning false turns the animations off even when a mode is set.
     */
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    private int[] transitionAnims() {
        TransitionMode mode = getTransitionMode();
        if (mode == null || !toggleOverridePendingTransition()) {
            return null;
        }
        // BOTTOM picks the push pair, any other mode the scale pair; index 0 enters, 1 exits.
        return mode == TransitionMode.BOTTOM ? new int[]{R.anim.push_bottom_in, R.anim.push_bottom_out}
                : new int[]{R.anim.scale_in, R.anim.scale_out};
    }

    public void showPermissionDeniedDialog(String name) {
        // The message names the missing permission. The positive button opens this app's details
        // page in system settings; the negative one only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("缺少" + name + "权限，请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null))))
                .show();
    }
}
