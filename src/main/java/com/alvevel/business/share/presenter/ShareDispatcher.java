/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvevel.business.share.presenter;

public class ShareDispatcher {
}
