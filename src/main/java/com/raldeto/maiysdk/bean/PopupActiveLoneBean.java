/*
 * Serializable bean that declares no fields, so its instances carry no data.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

public class PopupActiveLoneBean implements Serializable {
}
