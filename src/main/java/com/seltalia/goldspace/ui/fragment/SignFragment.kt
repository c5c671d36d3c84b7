/*
 * Shows the user's sign-in progress list and a sign button that plays a rewarded video; a verified
 * reward opens AwardActivity with carrier type SIGN. The presenter is attached in initData and
 * refreshed on every onResume, including the one forwarded when the fragment is unhidden. Its
 * results come back through showSignData, which refills the list shared with SignAdapter. Ad
 * playback tries AdManager first and falls back to AdLoader only when that ad fails before it was
 * shown.
 */
package com.seltalia.goldspace.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.contract.presenter.SignPresenter
import com.seltalia.goldspace.mvp.view.SignView
import com.seltalia.goldspace.ui.adapter.SignAdapter
import com.seltalia.goldspace.mvp.model.SignMsgBean
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import kotlinx.android.synthetic.main.fragment_main_sign.*

class SignFragment: BaseFragment(), SignAdapter.OnSignItemListener, SignView,
    View.OnClickListener {

    // Created lazily on first use, which is attachView in initData, so the later refresh calls in
    // onResume reach the attached instance.
    private val mSignPresenter: SignPresenter by lazy { SignPresenter() }

    // The same list object is handed to SignAdapter in initData; showSignData clears and refills
    // it in place, so the fragment and adapter keep sharing one list.
    private val signList = ArrayList<SignMsgBean.ListDTO>()

    // Null until initData runs; every use goes through ?., so adapter updates are skipped before
    // then.
    private var adapter: SignAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_sign
    }

    // The daily quota in AppState is checked first, then AdManager's busy state; either one shows
    // a toast and returns before the loading indicator appears.
    private fun showSignAd() {
        if(AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }

        if(AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            return
        }
        showLoading("")
        // The placement "SIGN", 0 and "" go to the primary ad, and the same values are passed to
        // the AdLoader fallback below.
        AdManager.getInstance().showVideoAd(requireActivity(),"SIGN", object : AdVideoListener {
            private var adShown = false
            // Both reward paths run the same steps in the same order: hide loading, call
            // releaseMoney for SIGN, then open AwardActivity with carrier type SIGN.
            override fun onRewardVerified() {
                hideLoading()
                ExpressAds.releaseMoney("SIGN")
                val bundle = Bundle()
                bundle.putString("main_carrier_type", "SIGN")
                openActivity(AwardActivity::class.java, bundle)
            }

            override fun onAdShown() {
                // Showing marks the ad as used, so a later failure report does not start the
                // fallback ad on top of it.
                adShown = true
            }

            override fun onAdFailed() {
                // Once the ad has been shown, a failure only clears the loading indicator and no
                // fallback is started.
                if(adShown) {
                    hideLoading()
                    return
                }
                // The fallback needs a live activity, so when the fragment is detached or its
                // activity is finishing this returns without loading it.
                if(activity == null || activity!!.isFinishing) return
                AdLoader.load(activity!!, "SIGN", 0, "", object : AdFallbackListener {
                    override fun onReward() {
                        hideLoading()
                        ExpressAds.releaseMoney("SIGN")
                        val bundle = Bundle()
                        bundle.putString("main_carrier_type", "SIGN")
                        openActivity(AwardActivity::class.java, bundle)
                    }

                    // Hides loading, then picks one of two toasts depending on whether AdManager
                    // reports busy at that moment.
                    override fun onAdFailed() {
                        hideLoading()
                        if(AdManager.getInstance().isBusy()) {
                            ToastUtils.show("活动太火爆了，请稍候再试~~")
                            return
                        }
                        ToastUtils.show("活动太火爆了，请稍候再试。")
                    }

                    override fun onClose() {
                        hideLoading()
                    }
                })
            }
        },0,"")
    }

    // Wiring the adapter listener here lets item callbacks from SignAdapter reach
    // onWithdrawSignSucceed.
    override fun initData() {
        mSignPresenter.attachView(this)
        btnSign.setOnClickListener(this)
        adapter = SignAdapter(mContext, signList)
        rv_list.adapter = adapter

        adapter?.setOnSignItemListener(this)
    }

    // Only btnSign is handled; clicks from any other view fall through the when and are ignored.
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btnSign -> {
                showSignAd()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // A hide or show transaction does not move the fragment through pause or resume, so they are
    // forwarded here; being shown again therefore triggers a presenter refresh.
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSignPresenter.refresh()
    }

    // Called by SignAdapter; it acts only when bean.isStatus is true. It passes the unit id as a
    // string and the cash as a double in the extras and builds the Intent directly instead of
    // using openActivity.
    override fun onWithdrawSignSucceed(bean: SignMsgBean.ListDTO) {
        if(bean.isStatus) {
            val bundle = Bundle()
            bundle.putString("main_carrier_type", "WITHDRAWAL_SIGN_SUCCEED")
            bundle.putString("mUnitId", "${bean.unitId}")
            bundle.putDouble("mCash", bean.cash)

            val intent = Intent(context, AwardActivity::class.java)
            intent.putExtras(bundle)
            ExpressAds.releaseMoney("")
            startActivity(intent)
        }
    }

    // Button text and enabled state come straight from the bean. If getComplete() returns 3, the
    // streak text shows 3. The list is then replaced and the whole adapter is redrawn.
    override fun showSignData(signMsg: SignMsgBean) {
        btnSign.text = signMsg.getButtonText()
        btnSign.isEnabled = signMsg.isButttonStatus
        tv_content2.text = "已经连续签到" + signMsg.getComplete() + "天，请继续努力~"
        signList.clear()
        signList.addAll(signMsg.list)
        adapter?.setData(signList)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
