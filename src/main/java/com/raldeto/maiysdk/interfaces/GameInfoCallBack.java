/*
 * A callback that receives one parsed GetGameInfo answer.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.GetGameInfo;

public interface GameInfoCallBack {
    void getCallBack(GetGameInfo info);
}
