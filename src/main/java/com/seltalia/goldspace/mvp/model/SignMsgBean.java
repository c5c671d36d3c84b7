/*
 * Sign-in page state: the button's text and status, a completed count, and a list of entries, each
 * with a status, a unit id and a cash amount.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.List;

public class SignMsgBean {
    public String buttonText;
    public boolean butttonStatus;
    public int complete;
    public List<ListDTO> list;

    public String getButtonText() {
        return buttonText;
    }

    public boolean isButttonStatus() {
        return butttonStatus;
    }

    public int getComplete() {
        return complete;
    }

    public static class ListDTO {
        public boolean status;
        public String unitId;
        public double cash;

        public boolean isStatus() {
            return status;
        }
    }
}
