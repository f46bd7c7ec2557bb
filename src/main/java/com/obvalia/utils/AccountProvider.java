/*
 * Exposes the current account's numeric user id and its token string.
 */
package com.obvalia.utils;

/**
 * The signed-in account as the network layer sees it.
 */
public interface AccountProvider {
    long getUserId();

    String getToken();
}
