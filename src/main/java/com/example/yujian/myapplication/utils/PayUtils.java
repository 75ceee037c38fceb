/*
 * Starts a payment through Alipay or WeChat Pay and reports the outcome to the caller's Handler.
 * The order info comes from one of two places: a GET by order id in SeriseOrderPay, or a POST of
 * the stored params plus the chosen paytype from the bottom popup in getOrder. Both paths pass the
 * returned string to pay, which runs the SDK call on a new thread and posts one message. The
 * two-argument constructor leaves mParams and mUrl null, so the popup path needs the five-argument
 * constructor. showPupup must run before showturePopup, because only showPupup creates
 * popupWindow.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import wechatpay.WechatPayTask;

/**
 * 支付：payType 1 支付宝，2 微信支付。支付结果以 what 1111、obj 为结果 Map（resultStatus, result, memo）发给 handler
 */
public class PayUtils {
    private Context mContext;
    private Activity mActivity;
    private Map<String, String> mParams;
    private String mUrl;
    private Handler mHandler;
    private PopupWindow popupWindow;

    public PayUtils(Context context, Handler handler) {
        mContext = context;
        // The context must itself be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mHandler = handler;
    }

    public PayUtils(Context context, Activity activity, Map<String, String> params, String url, Handler handler) {
        mContext = context;
        mActivity = activity;
        mParams = params;
        mUrl = url;
        mHandler = handler;
    }

    /**
     * 支付专辑订单：按订单号取支付订单信息后支付
     */
    public void SeriseOrderPay(String expendid, final String tag, final int payType) {
        // The order id is appended to the request path unchanged. On a failed request nothing is
        // posted to mHandler.
        OkHttp.getAsync("https://zf.school.example/index.php?s=/Person/Apppay/index/expendid/" + expendid, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The tag only reaches the WeChat call; the Alipay branch does not use it.
                pay(result, tag, payType);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 选择支付方式的弹窗：选择后把参数和支付方式（paytype）提交到 url，取得支付订单信息后支付
     */
    public void showPupup() {
        View contentView = View.inflate(mContext, R.layout.pay_popup, null);
        Button alipayButton = (Button) contentView.findViewById(R.id.pay_alipay);
        Button wxpayButton = (Button) contentView.findViewById(R.id.pay_wxpay);
        Button cancelButton = (Button) contentView.findViewById(R.id.pay_cancel);
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and is as tall as its content.
        popupWindow = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A choice fetches an order and pays, but the popup stays open until hideDialog or
                // cancel closes it.
                getOrder(1);
            }
        });
        wxpayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOrder(2);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming that showturePopup applied, whichever way the popup was
                // closed.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity window to half opacity and shows the popup at the bottom. popupWindow is
     * null unless showPupup ran first.
     */
    public void showturePopup() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 收到支付结果后关闭选择支付方式的弹窗
     */
    public void hideDialog() {
        // popupWindow is null when showPupup was never called, as on the order-id path.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void getOrder(final int payType) {
        // Writes into the caller's map, so the key stays there; a second choice overwrites it with
        // "1" or "2".
        mParams.put("paytype", payType + "");
        OkHttp.postAsync(mUrl, mParams, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // This path always passes an empty tag.
                pay(result, "", payType);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void pay(final String orderinfo, final String tag, final int payType) {
        // An empty response means there is no order, so nothing is posted to the handler.
        if ("".equals(orderinfo)) {
            return;
        }
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                // Any payType other than 1 goes to WeChat Pay.
                if (payType == 1) {
                    // payV2 blocks until the user finishes; true asks the SDK to show its loading
                    // view.
                    result = new PayTask(mActivity).payV2(orderinfo, true);
                } else {
                    // 微信支付返回 errCode：0 成功，-2 用户取消，其他为失败
                    int errCode = new WechatPayTask(mActivity).pay(orderinfo, tag);
                    result = new HashMap<>();
                    // Maps WeChat codes onto Alipay resultStatus strings so the handler reads one
                    // format: 0 gives "9000", -2 gives "6001", and any other code, such as -1,
                    // gives "4000".
                    result.put("resultStatus", errCode == 0 ? "9000" : errCode == -2 ? "6001" : "4000");
                    result.put("result", "");
                    result.put("memo", "");
                }
                // The Handler delivers the message on its own looper thread, not on this worker.
                Message msg = new Message();
                msg.what = 1111;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
