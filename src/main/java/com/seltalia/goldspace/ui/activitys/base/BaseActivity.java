/*
 * Common activity base that fixes the creation order for subclasses and implements BaseView for
 * presenters. onCreate reads the intent extras, sets the layout and then calls initData, so
 * subclasses fill fields from extras before they build their views. The class also offers launch
 * helpers, short toasts and one reusable blocking progress dialog, which is dismissed when the
 * activity is destroyed.
 */
package com.seltalia.goldspace.ui.activitys.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.seltalia.goldspace.WenshuApplication;
import com.seltalia.goldspace.mvp.view.BaseView;
import com.seltalia.library.base.BaseAppCompatActivity;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {

    protected Context mContext;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The flag is added before setContentView; a subclass returns false from
        // isApplyStatusBarTranslucency to keep the normal status bar.
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Extras are read first so fields set here are ready when initData runs; a launch without
        // extras passes null.
        getBundleExtras(getIntent().getExtras());
        setContentView(getLayoutId());
        // Runs after setContentView, so findViewById calls inside initData find the layout's
        // views.
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void getBundleExtras(Bundle extras) {
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the target and then finishes this activity, so Back does not return here.
     */
    public void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        openActivity(clazz, bundle);
        finish();
    }

    @Override
    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public WenshuApplication getBaseApplication() {
        return (WenshuApplication) getApplication();
    }

    @Override
    public void showLoading(String message) {
        // A finishing activity gets no dialog, so no window is added to an activity on its way
        // out.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused. It cannot be dismissed by Back or by an outside
        // tap, so each showLoading needs a matching hideLoading.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    @Override
    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that a visible dialog does not outlive
        // the activity's window.
        hideLoading();
        super.onDestroy();
    }
}
