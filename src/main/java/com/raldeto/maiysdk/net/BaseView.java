package com.raldeto.maiysdk.net;

/**
 * Marker of the views that presenters report to.
 */
public interface BaseView {
}
