/*
 * isExpired is true only strictly past the limit; formatCountdown drops leftover milliseconds,
 * e.g. 125999 gives 02:05.
 */
package com.seltalia.goldspace.utils

object TimeUtils {
    fun isExpired(time: Long, minutes: Int) = System.currentTimeMillis() - time > minutes * 60_000L

    fun formatCountdown(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
