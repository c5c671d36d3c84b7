/*
 * View for login; it receives a successful login or a third-party login's details.
 */
package com.seltalia.goldspace.mvp.view;

public interface LoginView extends BaseView {
    void onLoginSuccess();
    void onThirdPartyLogin(String mobile, String wxOpenId, String key);
}
