package aderror.model.coral.shanhu.base;

import com.tz.sdk.core.ad.ADError;

/**
 * An ad request's error: a request check (302-313) or the ad SDK's own code and message.
 */
public class CoralAdError extends ADError {

    static {
        codeMap.put(302, "context is not an Activity");
        codeMap.put(303, "no ad request data");
        codeMap.put(304, "negative width or height");
        codeMap.put(305, "negative ad count");
        codeMap.put(307, "splash_image_container_viewgroup or splash_image_skip_view missing or of the wrong type");
        codeMap.put(309, "video_auto_play is not a Boolean");
        codeMap.put(310, "banner_container_viewgroup is not a ViewGroup");
        codeMap.put(311, "banner_refresh_time is not an Integer");
        codeMap.put(312, "banner_refresh_time is neither 0 nor 30 to 120");
        codeMap.put(313, "exclude_installed_package is not a Boolean");
    }

    public CoralAdError(int code) {
        super(code, null);
    }

    public CoralAdError(int code, String msg) {
        super(code, msg);
    }
}
