/*
 * An immutable holder of a package name; DataUtil.getGameBox creates it only after the package
 * manager has found that package installed.
 */
package com.raldeto.maiysdk.bean;

/**
 * The installed game box app.
 */
public class GameBoxBean {
    private final String packageName;

    public GameBoxBean(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
