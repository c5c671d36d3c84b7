/*
 * Envelope for server replies: a status code, a message and a typed payload; BasePresenter.request
 * treats status 200 as success.
 */
package com.seltalia.goldspace.mvp.model;

public class BaseResponse<T> {
    public int status;
    public String message;
    public T data;

    public int getStatus() {
        return status;
    }
}
