/*
 * Routes initData to initPresenterAndViews. It calls onVisible when the fragment resumes while
 * shown and when it is unhidden, which covers both lifecycle changes and show/hide switching.
 */
package com.seltalia.goldspace.ui.fragment.base;

public abstract class BaseVideoFragment extends BaseFragment {

    protected abstract void initPresenterAndViews();

    @Override
    protected void initData() {
        initPresenterAndViews();
    }

    protected void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }
}
