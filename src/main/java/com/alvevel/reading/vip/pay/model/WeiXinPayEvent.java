/*
 * Enum with a single constant, used as a typed event value.
 */
package com.alvevel.reading.vip.pay.model;

public enum WeiXinPayEvent {
    kWeiXinPayReturn
}
