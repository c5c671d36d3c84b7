/*
 * Shows a rotating banner of ads, handing each ad with its image to the subclass through
 * BannerDataLoaded. setItems wraps the models in Items, cancels pending messages and starts at
 * index 0. showCurrent fetches a missing bitmap or posts MSG_SHOW_ITEM. That message delivers the
 * item, then schedules MSG_ROTATE after the interval, which advances the index and calls
 * showCurrent again.
 */
package braneNex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqpim.discovery.AdDisplayModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description banner广告展示基类，可实现多个广告轮询展现
 */

public abstract class BannerAdView extends RelativeLayout {

    public BannerAdView(Context context) {
        super(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    private static final int MSG_SHOW_ITEM = 1;
    private static final int MSG_ROTATE = 2;
    /**
     * A model whose k equals this value uses p as its image source; any other model uses q.
     */
    protected static final int BANNER_TYPE = 307;
    private List<Item> items;
    private int currentIndex = 0;
    private int intervalSeconds;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ITEM:
                    BannerDataLoaded(items.get(currentIndex));
                    // Rotation runs only with a positive interval and at least two items; an
                    // interval of 5 gives a 5000 ms delay.
                    if (intervalSeconds > 0 && items.size() > 1) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_ROTATE), intervalSeconds * 1000);
                    }
                    break;
                case MSG_ROTATE:
                    currentIndex++;
                    // Wraps around: with 3 items, index 2 advances to 3 and resets to 0.
                    if (currentIndex > items.size() - 1) {
                        currentIndex = 0;
                    }
                    showCurrent();
                    break;
            }
        }
    };

    protected abstract void BannerDataLoaded(Item item);

    public void destory() {
        // A null token removes every pending message, so no rotation fires after clearing.
        handler.removeCallbacksAndMessages(null);
        items.clear();
    }

    protected void setItems(final List<AdDisplayModel> models, int intervalSeconds) {
        // Drops the old list's pending rotation, which would otherwise advance the new list.
        handler.removeCallbacksAndMessages(null);
        items = new ArrayList<>();
        for (AdDisplayModel model : models) {
            items.add(new Item(model));
        }
        this.intervalSeconds = intervalSeconds;
        currentIndex = 0;
        showCurrent();
    }

    private void showCurrent() {
        // An empty list from setItems makes this get throw, since currentIndex is 0.
        Item item = items.get(currentIndex);
        // Bitmaps stay cached on their Item, so only the first visit to an ad fetches.
        if (item.bitmap == null) {
            loadBitmap(item);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_ITEM);
        }
    }

    private void loadBitmap(final Item item) {
        AdDisplayModel model = item.model;
        ShanhuImageView.loadBitmap(model.k == BANNER_TYPE ? model.p : model.q, new ShanhuImageView.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                item.bitmap = bitmap;
                // A load that outlives destory() or a newer setItems shows nothing.
                if (items.contains(item)) {
                    handler.sendEmptyMessage(MSG_SHOW_ITEM);
                }
            }
        });
    }

    public class Item {
        private Item(AdDisplayModel model) {
            this.model = model;
        }

        public AdDisplayModel model;
        public Bitmap bitmap;
    }
}
