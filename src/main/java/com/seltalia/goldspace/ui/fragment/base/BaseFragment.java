/*
 * Fragment base that inflates getLayoutId and calls initData once the view exists. It implements
 * BaseView by forwarding toasts and the loading dialog to the host activity when that activity is
 * itself a BaseView. mContext is set on attach and backs the openActivity helpers. The
 * visible-to-user flag is only stored here, for callers to set and read.
 */
package com.seltalia.goldspace.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seltalia.goldspace.WenshuApplication;
import com.seltalia.goldspace.mvp.view.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context mContext;
    private boolean visibleToUser;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling initData here lets it use requireView, which subclasses rely on.
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public void refreshData() {
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        // Uses mContext, so it works only after onAttach has run.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private BaseView host() {
        // Null when the fragment is detached or the host is not a BaseView; toast and loading
        // calls then do nothing.
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void showToast(String info) {
        if (host() != null) host().showToast(info);
    }

    @Override
    public WenshuApplication getBaseApplication() {
        // requireActivity throws if the fragment is not attached.
        return (WenshuApplication) requireActivity().getApplication();
    }

    @Override
    public void showLoading(String message) {
        if (host() != null) host().showLoading(message);
    }

    @Override
    public void hideLoading() {
        if (host() != null) host().hideLoading();
    }
}
