// Stands in for RxTools' WechatShareModel (com.vondear.rxtools.module.wechat.share): what a URL share carries.
package com.vondear.rxtools.module.wechat.share;

public class WechatShareModel {

    public final String url;
    public final String title;
    public final String description;
    public final byte[] thumbData;

    public WechatShareModel(String url, String title, String description, byte[] thumbData) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
    }
}
