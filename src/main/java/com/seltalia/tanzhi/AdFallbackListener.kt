/*
 * Three no-argument callbacks for a reward, a close and a failure.
 */
package com.seltalia.tanzhi

interface AdFallbackListener {
    fun onReward()
    fun onClose()
    fun onAdFailed()
}
