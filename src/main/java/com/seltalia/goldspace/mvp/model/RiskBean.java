/*
 * Has no fields or methods, so any instance carries no data.
 */
package com.seltalia.goldspace.mvp.model;

public class RiskBean {
}
