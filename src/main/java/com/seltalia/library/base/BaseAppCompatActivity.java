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

    public enum TransitionMode { LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int[] anims = transitionAnims();
        if (anims != null) {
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

    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    private int[] transitionAnims() {
        TransitionMode mode = getTransitionMode();
        if (mode == null || !toggleOverridePendingTransition()) {
            return null;
        }
        switch (mode) {
            case BOTTOM:
                return new int[]{R.anim.push_bottom_in, R.anim.push_bottom_out};
            case SCALE:
                return new int[]{R.anim.scale_in, R.anim.scale_out};
            case LEFT:
                return new int[]{R.anim.push_left_in, R.anim.push_left_out};
            case RIGHT:
                return new int[]{R.anim.push_right_in, R.anim.push_right_out};
            case TOP:
                return new int[]{R.anim.push_top_in, R.anim.push_top_out};
            default:
                return new int[]{R.anim.fade_in, R.anim.fade_out};
        }
    }

    public void showPermissionDeniedDialog(String name) {
        new AlertDialog.Builder(this)
                .setMessage("缺少" + name + "权限，请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null))))
                .show();
    }
}
