/*
 * Holds the getGameInfo answer; isOpenCluster reads false when the JSON leaves the field out.
 */
package com.raldeto.maiysdk.bean;

public class GetGameInfo {
    private boolean isOpenCluster;

    public boolean isOpenCluster() {
        return isOpenCluster;
    }
}
