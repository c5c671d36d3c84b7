/*
 * Routes either a withdrawal item returned after cashing out or a carrier type string to the
 * matching screen, ad or SDK. handleWithdrawItem turns a WithdrawItemBean into an AwardActivity
 * launch, with bundle extras chosen from its frequency, status, needDo and carrierType.
 * jumpToCarrier compares the string against CarrierType names in one if-else chain and acts on
 * AppManager's current activity or on its activity stack. Video types go through AdManager with a
 * CarrierAdListener, and Moku types first request storage permissions, whose result goes to
 * PermissionResultAction. The companion also holds a lazily built trayStorage that
 * MokuGuideConsumer reads and writes.
 */
package com.seltalia.goldspace.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.fendasz.moku.liulishuo.okdownload.OkDownloadProvider
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.AppTryPlayManager
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.DdfunSdkHelper
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.InviteFriendsActivity
import com.seltalia.goldspace.ui.activitys.MainActivity
import com.seltalia.goldspace.ui.activitys.TaskCpdActivity
import com.seltalia.goldspace.ui.activitys.WithdrawActivity
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.tbruyelle.rxpermissions.RxPermissions
import lib.common.app.utils.AppManager
import lib.base.app.core.utils.ClickUtils
import net.grandcentrix.tray.AppPreferences

class JumpActivityUtils {

    companion object {

        //跳转提现成功后入口需要做的任务
        fun handleWithdrawItem(bean: WithdrawItemBean?, activity: Activity) {
            // A null bean, or a frequency that is null, zero or negative, returns before anything
            // opens; for example, frequency 0 does nothing and frequency 1 continues.
            if ((bean?.frequency ?: 0) <= 0) return

            // Inside this branch bean is non-null, because a null bean gives a null status, which
            // is not false. A needDo value other than the three handled below does nothing.
            if (bean?.status == false) {
                when (bean.needDo) {
                    "tips" -> ClipboardUtil.showMessage(bean.failTips)
                    "doTask" -> try {
                        // A null carrierType throws at the !! and is caught below, so no screen
                        // opens in that case.
                        when (bean.carrierType!!) {
                            // Example: carrierType HIGH_ACTIVITY with coin 50 opens AwardActivity
                            // as TEMP_HIGH_ACTIVITY with main_cur_coin 50. Every other type opens
                            // the WITHDRAW_TASKS_PROGRESS screen instead, carrying the whole bean
                            // and its taskRewardCoin.
                            CarrierType.HIGH_ACTIVITY.name -> {
                                ExpressAds.releaseMoney(CarrierType.HIGH_ACTIVITY.name)
                                val intent = Intent(activity, AwardActivity::class.java)
                                val bundle = Bundle()
                                bundle.putInt("main_cur_coin", bean.coin)
                                bundle.putString("main_carrier_type", "TEMP_HIGH_ACTIVITY")
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                            else -> {
                                val bundle = Bundle()
                                bundle.putSerializable("withDrawItemBean", bean)
                                bundle.putString("main_carrier_type", "WITHDRAW_TASKS_PROGRESS")
                                bundle.putString("mUnitId", bean.unitId)
                                bundle.putInt("main_cur_coin", bean.taskRewardCoin)
                                val intent = Intent(activity, AwardActivity::class.java)
                                intent.putExtras(bundle)
                                // For these types, money is released under the bean's own carrier
                                // type rather than a fixed name.
                                ExpressAds.releaseMoney(bean.carrierType ?: "")
                                activity.startActivity(intent)

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "doHigh" -> if (TextUtils.equals(bean.carrierType, CarrierType.CHALLENGE_TURN.toString())) {
                        val intent = Intent(activity, AwardActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", 0)
                        bundle.putString("main_carrier_type", "TURN_DRAW_HIGH")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else if (TextUtils.equals(bean.carrierType, CarrierType.CHALLENGE_VEDIO.toString())) {
                        val intent = Intent(activity, AwardActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", 0)
                        bundle.putString("main_carrier_type", "VEDIO_DRAW_HIGH")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                }
            } else {
                // This path also runs when status is null.
                val bundle = Bundle()
                // The bean's carrierType travels as main_extra_id while main_carrier_type stays
                // fixed, and a null cash is sent as 0.0.
                bundle.putString("mUnitId", bean?.unitId)
                bundle.putDouble("mCash", bean?.cash?:0.0)
                bundle.putString("main_extra_id", bean?.carrierType)
                bundle.putString("main_carrier_type", "WITHDRAWAL_WELFARE_SUCCEED")
                ExpressAds.releaseMoney("CARRIER_WITH_CASH")
                val intent = Intent(activity, AwardActivity::class.java)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }

        /**
         * Every branch reads AppManager's current activity at call time. mContext is only used for
         * the package check in the APP_HIGH_ACTIVITY case 3, and coin and unitId matter only to
         * the branches that read them.
         */
        fun jumpToCarrier(carrierType: String?, mContext: Context, unitId: String? = "", coin: Int = 0) {
            if (carrierType == CarrierType.CHALLENGE_TURN.toString()) {
                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, MainActivity::class.java)
                // The type extra tells MainActivity which fragment tag to show; HOMEVEDIO_DOUBLE
                // below uses the same extra with FRAGMENT_TAG_TWO.
                intent.putExtra("type", "FRAGMENT_TAG_THREE")
                AppManager.getAppManager().currentActivity.startActivity(intent)
            } else if (carrierType == CarrierType.TO_CPD.toString()) {

                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, TaskCpdActivity::class.java)
                AppManager.getAppManager().currentActivity.startActivity(intent)
            } else if (carrierType == CarrierType.CPD_SYD.toString()) {
                // A null current activity also fails this cast and is handled by the same catch.
                try {
                    val activity = AppManager.getAppManager().currentActivity as MainActivity
                    activity.releasePendingState()
                } catch (e: Exception) {
                    // MainActivity is not on top: bring it up and retry after a delay
                    val activity = AppManager.getAppManager().currentActivity
                    val intent = Intent(activity, MainActivity::class.java)
                    AppManager.getAppManager().currentActivity.startActivity(intent)
                    // startActivity does not create the new instance synchronously, so this search
                    // finds an existing MainActivity already in the stack. If there is none, ref
                    // stays null and both delayed calls do nothing.
                    var ref: MainActivity? = null
                    for (stackActivity in AppManager.getActivityStack()) {
                        if (stackActivity is MainActivity) {
                            ref = stackActivity
                            break
                        }
                    }
                    // The fragment switch is posted at 200 ms and the state call at 400 ms, so the
                    // fragment is shown before releasePendingState runs.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ref?.showTurnTableFragment()
                    }, 200)
                    Handler(Looper.getMainLooper()).postDelayed({
                        ref?.releasePendingState()
                    }, 400)

                }
            } else if (carrierType == CarrierType.CPD_SH.toString()) {
                try {
                    val activity = AppManager.getAppManager().currentActivity as MainActivity
                    // This is the same recovery as in the CPD_SYD case, except that
                    // resetPendingState is the call made directly and after the delay.
                    activity.resetPendingState()
                } catch (e: Exception) {
                    // MainActivity is not on top: bring it up and retry after a delay
                    val activity = AppManager.getAppManager().currentActivity
                    val intent = Intent(activity, MainActivity::class.java)
                    AppManager.getAppManager().currentActivity.startActivity(intent)
                    var ref: MainActivity? = null
                    for (stackActivity in AppManager.getActivityStack()) {
                        if (stackActivity is MainActivity) {
                            ref = stackActivity
                            break
                        }
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        ref?.showTurnTableFragment()
                    }, 200)
                    Handler(Looper.getMainLooper()).postDelayed({
                        ref?.resetPendingState()
                    }, 400)
                }
            } else if (carrierType == CarrierType.CHALLENGE_VEDIO.toString()
                    || carrierType == CarrierType.APP_VEDIO.toString()
                    || carrierType == CarrierType.MEND_CLICK.toString()) {
                // Checks run in this order: the remaining daily video count, then AdManager busy,
                // then ClickUtils.isFastClick keyed by the type's hash code. Any check that fails
                // returns before loading is shown or an ad is requested.
                if (AppState.remainVideoCount <= 0) {
                    ToastUtils.show("今日视频已看完，请明天再来吧")
                    return
                }
                if (AdManager.getInstance().isBusy()) {
                    ToastUtils.show("活动太火爆了，请稍候再试~~")
                    return
                }
                if(ClickUtils.isFastClick(carrierType.hashCode())) return
                ExpressAds.releaseMoney("")
                // The loading state shown here is hidden later by CarrierAdListener, on a reward
                // or when the second ad fails.
                if (AppManager.getAppManager().currentActivity is BaseActivity) {
                    (AppManager.getAppManager().currentActivity as BaseActivity).showLoading("")
                }
                // A new CarrierAdListener carries the type and coin so that a later reward can
                // open AwardActivity.
                AdManager.getInstance().showVideoAd(AppManager.getAppManager().currentActivity, carrierType,
                        CarrierAdListener(carrierType, coin), 0, "")
            } else if (carrierType == CarrierType.SONCASHOUT_COMPLETE.toString()) {
                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, InviteFriendsActivity::class.java)
                AppManager.getAppManager().currentActivity.startActivity(intent)
            } else if (carrierType == CarrierType.HOMEVEDIO_DOUBLE.toString()) {
                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("type", "FRAGMENT_TAG_TWO")
                AppManager.getAppManager().currentActivity.startActivity(intent)
            } else if (carrierType == CarrierType.WITHDRAW.toString()) {//去提现
                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, WithdrawActivity::class.java)
                // A null or empty unitId leaves the extra out entirely.
                if (!TextUtils.isEmpty(unitId)) {
                    intent.putExtra("WITHDRAW_UNIT_ID", unitId)
                }
                AppManager.getAppManager().currentActivity.startActivity(intent)
            } else if (carrierType == CarrierType.NEWCASH_CLICK.toString()) {
                // Nothing opens here. Every WithdrawActivity in the stack, if there is any, is
                // asked to withdraw by unit, and a null unitId is passed as an empty string.
                AppManager.getActivityStack().forEach {
                    if (it is WithdrawActivity) {
                        (it).requestWithdrawByUnit(unitId ?: "")
                    }
                }

            } else if (carrierType == CarrierType.HIGH_ACTIVITY.toString()) {
                // This matches the HIGH_ACTIVITY launch in handleWithdrawItem, but coin comes from
                // the caller instead of a bean.
                ExpressAds.releaseMoney(CarrierType.HIGH_ACTIVITY.name)
                val activity = AppManager.getAppManager().currentActivity
                val intent = Intent(activity, AwardActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", coin)
                bundle.putString("main_carrier_type", "TEMP_HIGH_ACTIVITY")
                intent.putExtras(bundle)
                AppManager.getAppManager().currentActivity.startActivity(intent)

            } else if (carrierType == CarrierType.APP_HIGH_ACTIVITY.toString()) {
                // unitId picks the variant: 0 opens TEMP_HIGH_ACTIVITY, 1 opens HIGH_ACTIVITY, and
                // 3 opens HIGH_ACTIVITY_C after two checks. Value 2, any other value and the
                // default empty string do nothing. All three launches release money under the
                // HIGH_ACTIVITY name.
                when (unitId) {
                    "0" -> {
                        ExpressAds.releaseMoney(CarrierType.HIGH_ACTIVITY.name)
                        val activity = AppManager.getAppManager().currentActivity
                        val intent = Intent(activity, AwardActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", coin)
                        bundle.putString("main_carrier_type", "TEMP_HIGH_ACTIVITY")
                        intent.putExtras(bundle)
                        AppManager.getAppManager().currentActivity.startActivity(intent)
                    }
                    "1" -> {
                        ExpressAds.releaseMoney(CarrierType.HIGH_ACTIVITY.name)
                        val activity = AppManager.getAppManager().currentActivity
                        val intent = Intent(activity, AwardActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", coin)
                        bundle.putString("main_carrier_type", "HIGH_ACTIVITY")
                        intent.putExtras(bundle)
                        AppManager.getAppManager().currentActivity.startActivity(intent)
                    }
                    "2" -> {
                    }
                    "3" -> {
                        // The package name comes from SharedPrefUtil. If it is missing or the
                        // package is not installed, a toast is shown, DataManager.updateStatus is
                        // called with "0" and nothing opens.
                        val localPkg = SharedPrefUtil.getInstance()
                                .getString("HIGH_ACTIVITY_PKG")
                        if (TextUtils.isEmpty(localPkg) || !LoginChecker.isPackageInstalled(mContext, localPkg)){
                            ToastUtils.show("未找到当前APP、可能被卸载，请重试~")
                            DataManager.getInstance().updateStatus("0")
                            return
                        }
                        // If AppTryPlayManager says the trial has not finished for the threshold
                        // 30, the app is launched again and no award opens.
                        if (!AppTryPlayManager.isTryPlayFinished(localPkg, 30)) {
                            ToastUtils.show("试玩时间不够，请继续试玩~")
                            AppTryPlayManager.launchApp(localPkg)
                            return
                        }
                        ExpressAds.releaseMoney(CarrierType.HIGH_ACTIVITY.name)
                        val activity = AppManager.getAppManager().currentActivity
                        val intent = Intent(activity, AwardActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", coin)
                        bundle.putString("main_carrier_type", "HIGH_ACTIVITY_C")
                        intent.putExtras(bundle)
                        AppManager.getAppManager().currentActivity.startActivity(intent)
                    }

                }

            } else if (carrierType == CarrierType.TO_MOKU.toString()
                    || carrierType == CarrierType.MOKU.toString()) {
                // Storage permissions are requested first, and PermissionResultAction continues to
                // the Moku flow only when they are granted.
                val activity = AppManager.getAppManager().currentActivity
                RxPermissions(activity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(PermissionResultAction)
            } else if (carrierType == CarrierType.DDQW_ACTIVITY.toString() || carrierType == CarrierType.TO_DOUDOU.toString()) {
                val activity = AppManager.getAppManager().currentActivity
                // The user id and the application's OAID are passed straight to DdfunSdkHelper.
                DdfunSdkHelper.launchSdk(activity, UserManager.getInstance().userId, WenshuApplication.OAID)
            } else if (carrierType == CarrierType.NEWCONSUMER_ZS.name) {
                // If the top activity is not MainActivity, the failed cast is swallowed and
                // nothing happens, unlike the CPD cases, which start MainActivity.
                try {
                    val activity = AppManager.getAppManager().currentActivity as MainActivity
                    activity.clearPendingState(coin)
                } catch (e: Exception) {
                }
            }else if (carrierType == CarrierType.BAIDU_NEWS.name) {
                // Here MainActivity is started before the stack search without trying a direct
                // call first, and only the news fragment switch is delayed, by 200 ms.
                try {
                    val activity = AppManager.getAppManager().currentActivity
                    val intent = Intent(activity, MainActivity::class.java)
                    AppManager.getAppManager().currentActivity.startActivity(intent)
                    var ref: MainActivity? = null
                    for (stackActivity in AppManager.getActivityStack()) {
                        if (stackActivity is MainActivity) {
                            ref = stackActivity
                            break
                        }
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        ref?.showNewsFragment()
                    }, 200)
                } catch (e: Exception) {
                }
            } else {
                // Every CarrierType entry has a branch above, so this message appears only for
                // null or for strings outside the enum.
                ClipboardUtil.showMessage("操作异常")
            }

        }

        /**
         * The branches compare with toString() or name, which give the same text because no entry
         * overrides toString. Renaming an entry changes the string that callers must send.
         */
        enum class CarrierType {
            //类型定义
            CHALLENGE_TURN,
            CPD_SYD,
            CPD_SH,
            TO_CPD,
            CHALLENGE_VEDIO,
            APP_VEDIO,
            MEND_CLICK,
            NEWCASH_CLICK,
            SONCASHOUT_COMPLETE,
            HOMEVEDIO_DOUBLE,
            WITHDRAW,
            APP_HIGH_ACTIVITY,
            HIGH_ACTIVITY,
            TO_MOKU,
            MOKU,
            DDQW_ACTIVITY,
            TO_DOUDOU,
            NEWCONSUMER_ZS,
            BAIDU_NEWS
        }

        /**
         * Created the first time trayStorage is read, using the context held by
         * OkDownloadProvider, and later reads reuse the same instance.
         */
        private val trayStorageLazy = lazy {
            AppPreferences(OkDownloadProvider.context)
        }
        internal val trayStorage: AppPreferences
            get() = trayStorageLazy.value

    }

}
