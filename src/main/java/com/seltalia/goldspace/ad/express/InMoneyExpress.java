package com.seltalia.goldspace.ad.express;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.seltalia.goldspace.WenshuApplication;
import com.tmsdk.module.coin.AdRequestData;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.loader.BaseWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coral.ad.shanhu.type.base.impl.ExpressAd;

/**
 * Loads the "money" express ad per carrier through the Coral ExpressAd and hands its view over in a FrameLayout.
 */
public class InMoneyExpress {
    public static final InMoneyExpress instance = new InMoneyExpress();
    private final Map<String, ExpressAd> ads = new HashMap<>();

    public void loadExpress(ExpressCallback callback, String carrier, String chanId) {
        Context context = WenshuApplication.getContext();
        ExpressAd ad = new ExpressAd(context, new BaseWorker());
        ad.adCount = 1;
        ad.requestData = new AdRequestData();
        ad.listener = new CoralADListener() {
            @Override
            public void onAdLoaded(List<CoralAD> list) {
                if (ads.get(carrier) != ad) return;
                if (list == null || list.isEmpty()) {
                    callback.loadFail();
                    return;
                }
                FrameLayout view = new FrameLayout(context);
                view.setBackgroundColor(Color.rgb(255, 236, 179));
                view.setMinimumHeight(ad.height);
                callback.loadSuccess(view);
                if (callback.renderSuccess(view)) ad.onAdShown(list.get(0));
            }

            @Override
            public void onAdFailed(ADError error) {
                if (ads.get(carrier) == ad) callback.loadFail();
            }
        };
        ads.put(carrier, ad);
        ad.prepareRequest();
    }

    public void release(String carrier) {
        ads.remove(carrier);
    }
}
