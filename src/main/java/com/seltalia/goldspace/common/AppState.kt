package com.seltalia.goldspace.common

object AppState {
    var currentTab = 0
    var remainVideoCount = 0
    var newsRewardReady = false
    var fullToastFlag = false
    var fullToastFlagCity = false
}
