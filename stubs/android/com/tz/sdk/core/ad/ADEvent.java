// Stand-in for the Coral SDK's ADEvent: the ad events that are reported.
package com.tz.sdk.core.ad;

public enum ADEvent {
    Click, Show
}
