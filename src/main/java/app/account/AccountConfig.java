/*
 * Names the SharedPreferences file that Account reads and writes: "account" unless it is changed
 * before Account.create.
 */
package app.account;

/**
 * How an Account is kept: the preferences file holding its state.
 */
public class AccountConfig {
    public String prefsName = "account";
}
