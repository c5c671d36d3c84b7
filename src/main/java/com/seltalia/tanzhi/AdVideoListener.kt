/*
 * Three no-argument callbacks for a verified reward, a shown ad and a failure.
 */
package com.seltalia.tanzhi

interface AdVideoListener {
    fun onRewardVerified()
    fun onAdShown()
    fun onAdFailed()
}
