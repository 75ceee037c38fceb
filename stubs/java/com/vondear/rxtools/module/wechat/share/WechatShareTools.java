// Stands in for RxTools' WechatShareTools (com.vondear.rxtools.module.wechat.share). WeChat is another app,
// so nothing is sent anywhere: the stand-in only keeps what was last shared.
package com.vondear.rxtools.module.wechat.share;

import android.content.Context;

public class WechatShareTools {

    public enum SharePlace {
        Friend, Zone
    }

    private static WechatShareModel sLastShared;

    /** Nothing to register without WeChat. */
    public static void init(Context context, String appId) {
    }

    public static void shareURL(WechatShareModel model, SharePlace place) {
        sLastShared = model;
    }

    public static WechatShareModel getLastShared() {
        return sLastShared;
    }
}
