/*
 * Read-only accessors; implementations decide where each value comes from.
 */
package com.alvevel.business.model.profile;

/**
 * A user's membership as the profile gives it.
 */
public interface IVipInfo {
    long getUid();

    int getVipBizType();

    boolean isForeverVip();

    boolean isVip();
}
