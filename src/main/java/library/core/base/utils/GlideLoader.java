/*
 * Shows a drawable resource by setting it on the ImageView directly, on the calling thread.
 */
package library.core.base.utils;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class GlideLoader {

    public static void show(FragmentActivity activity, int resId, ImageView view) {
        view.setImageResource(resId);
    }
}
