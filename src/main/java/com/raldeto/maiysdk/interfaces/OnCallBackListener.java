/*
 * A callback with one untyped result; MLLoginActivity reads it as an int, where 1 means the user
 * agreed.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnCallBackListener {
    void callBack(Object object);
}
