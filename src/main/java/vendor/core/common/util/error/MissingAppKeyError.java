/*
 * Error type whose static block registers the message for code 30 in the inherited codeMap when
 * the class loads.
 */
package vendor.core.common.util.error;

import com.tz.sdk.core.ad.ADError;

public class MissingAppKeyError extends ADError {

    public MissingAppKeyError(int code, String message) {
        super(code, null);
    }

    static {
        codeMap.put(30, "未配置AppKey、AppSecret或AppChannel");
    }
}
