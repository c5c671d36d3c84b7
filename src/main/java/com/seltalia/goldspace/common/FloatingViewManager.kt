package com.seltalia.goldspace.common

object FloatingViewManager {
    private var dialogShowing = false

    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    object UrlConfig {
        private var newcomerShowing = false
        private var luckPageShowing = false

        fun getRegisterUrl() = "${System.getProperty("goldspace.api", "http://api.backend.example/")}agreement/register.html"

        fun getPrivacyUrl() = "${System.getProperty("goldspace.api", "http://api.backend.example/")}agreement/privacy.html"

        fun isNewcomerShowing() = newcomerShowing

        fun setNewcomerShowing(showing: Boolean) {
            newcomerShowing = showing
        }

        fun setLuckPageShowing(showing: Boolean) {
            luckPageShowing = showing
        }

        fun isRedBoxBlocked() = dialogShowing

        fun isLuckBlocked() = luckPageShowing
    }
}
