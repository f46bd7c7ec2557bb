/*
 * Serializable holder for login fields pw, phone, token and a numeric mid that starts at zero.
 */
package com.alvevel.tv.model;

import java.io.Serializable;

public class QRLoginResponse implements Serializable {
    public String pw;
    public String phone;
    public String token;
    public long mid;

    public QRLoginResponse() {
        mid = 0;
    }
}
