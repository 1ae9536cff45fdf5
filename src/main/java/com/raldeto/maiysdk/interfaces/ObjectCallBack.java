/*
 * A callback that receives one untyped result object.
 */
package com.raldeto.maiysdk.interfaces;

public interface ObjectCallBack {
    void getCallBack(Object object);
}
