package com.example.yujian.myapplication.Configs;

/**
 * App-wide addresses: WEB_URL is the article/case API and http_host the host that image paths
 * are joined to.
 */
public class GlobalConfigs {
    private static GlobalConfigs mInstance;
    public String WEB_URL = "https://api.casehub.example";
    public String http_host = "http://api.casehub.example";

    /**
     * The instance is created on first use. Its fields are public and mutable, so every later
     * caller sees a change.
     */
    public static GlobalConfigs getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalConfigs();
        }
        return mInstance;
    }
}
