// Stands in for WeChat Pay (the WeChat open SDK's pay request, whose answer comes back as an errCode). The
// first commit carries no WeChat Pay SDK and WeChat is another app: this is billing, so the stand-in answers
// every payment as cancelled by the user (errCode -2), never as paid.
package wechatpay;

import android.app.Activity;

public class WechatPayTask {

    public WechatPayTask(Activity activity) {
    }

    /** Pays the order; extData comes back with the answer in WeChat, here it is not needed. */
    public int pay(String orderInfo, String extData) {
        // Fixed here, whatever the order; in WeChat, errCode 0 means paid.
        return -2;
    }
}
