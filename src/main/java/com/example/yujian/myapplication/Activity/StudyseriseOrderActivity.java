/*
 * Shows the checkout screen for a course series passed in the "info" extra, lets the user pick
 * Alipay or WeChat Pay and choose whether to spend e-points, then submits the order. onCreate
 * binds the views and calls getePoint, whose reply feeds getEDiscount. getEDiscount fills the
 * bean-derived fields totalPrice and eDiscount, which setUseDiscount reads every time the discount
 * checkbox changes. Points are spent in whole hundreds, and 100 points take 1 yuan off.
 * submitOrder posts the order and hands the server reply to PayUtils, which reports the payment
 * outcome back through mHandler.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class StudyseriseOrderActivity extends PersonbaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.tv_title)
    RxTitle title;
    @Bind(R.id.cb_order_discount)
    CheckBox discountCheckBox;
    @Bind(R.id.cb_order_alipay)
    CheckBox alipayCheckBox;
    @Bind(R.id.cb_order_wechatpay)
    CheckBox wechatPayCheckBox;
    @Bind(R.id.tv_order_discount)
    RTextView discountText;
    @Bind(R.id.tv_order_price)
    TextView priceText;
    @Bind(R.id.tv_order_myepoint)
    RTextView myEpointText;
    @Bind(R.id.layout_order_discount)
    LinearLayout discountLayout;
    @Bind(R.id.tv_order_ediscount)
    TextView eDiscountText;
    @Bind(R.id.tv_order_totalprice)
    TextView totalPriceText;
    @Bind(R.id.tv_order_submit)
    RTextView submitText;
    @Bind(R.id.ll_vip_price)
    LinearLayout vipPriceLayout;
    @Bind(R.id.tv_vip_price)
    TextView vipPriceText;

    /**
     * Created again on every successful submit response, each time with mHandler as its callback
     * target.
     */
    private PayUtils payUtils;
    /**
     * Passed to setUseDiscount when the discount checkbox changes; a nonzero value would be added
     * to the shown total.
     */
    private int freightPrice = 0;
    /**
     * Yuan taken off the price when points are used; getEDiscount sets it and setUseDiscount
     * subtracts it.
     */
    private int eDiscount = 0;
    /**
     * The most points this price allows, rounded down to a multiple of 100.
     */
    private int totalDiscount = 0;
    private float totalPrice = 0;
    private SerieslessBean bean; //所购买专辑课程的基本信息

    /**
     * Built as an activity field, so it belongs to the main thread's Looper; what 100001 is
     * ignored, and any other message is read as an Alipay result map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:
                    // Ends handling with no toast and without finishing the activity.
                    return;
                default:
                    // msg.obj must be a Map<String, String>; any other object fails this cast with
                    // ClassCastException.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info( "支付成功");
                        startActivity(new Intent(StudyseriseOrderActivity.this, JpkuserlistActivity.class));
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info( "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            RxToast.info( "支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            RxToast.info( "网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            RxToast.info( "重复请求");
                        } else {
                            RxToast.info( "支付失败");
                        }
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Example: paymoney "58.5" and escorediscount 20 give (int)1170, rounded to 1100 points. With
     * a balance of 850, the smaller amount wins: 800 points for 8 yuan, eDiscount 8. With 2500,
     * the cap wins: 1100 points for 11 yuan.
     */
    private void getEDiscount(int ePoint) {
        //计算能够使用的e点的数量
        totalDiscount = (int) (Float.parseFloat(bean.getPaymoney()) * bean.getEscorediscount()); //抵现e点
        totalPrice = Float.parseFloat(bean.getPaymoney());
        // Integer division truncates, so 1170 / 100 * 100 is 1100.
        totalDiscount = totalDiscount / 100 * 100;
        if (totalDiscount >= ePoint) {
            // The balance is rounded down the same way, so 850 points display as 800 used for 8
            // yuan.
            discountText.setText("使用" + (ePoint / 100 * 100) + "e点抵" + ePoint / 100 + "元");
            eDiscount = ePoint / 100;
        } else {
            discountText.setText("使用" + totalDiscount + "e点抵" + (totalDiscount / 100) + "元");
            eDiscount = totalDiscount / 100;
        }

        //判断该课程是否为普通学员的费用 还是VIP专题，若此费用与普通学员不同，则为vip费用
        if (Float.parseFloat(bean.getPaymoney()) == Float.parseFloat(bean.getLessonmoney())) {
            priceText.setText("¥ " + totalPrice);
        }else{
            vipPriceLayout.setVisibility(View.VISIBLE);
            vipPriceText.setText("¥ " + totalPrice);
            // The struck-through list price is written as a styled span into priceText, while the
            // discounted pay money goes in the VIP row.
            RxTextTool.getBuilder("¥ " + bean.getLessonmoney())
                    .setStrikethrough()
                    .setForegroundColor(getResources().getColor(R.color.store_seller_color))
                    .into(priceText);
        }

        // Below 100 points both branches above leave eDiscount at 0, because the balance or the
        // rounded cap is under 100, so the discount row is hidden.
        if (ePoint < 100) {
            myEpointText.setText("e点：共" + ePoint + "，满100可用");
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            if (totalDiscount >= ePoint) {
                myEpointText.setText("e点：共" + ePoint + "，可用" + (ePoint / 100 * 100) + "，抵" + (ePoint / 100) + "元");
            } else {
                myEpointText.setText("e点：共" + ePoint + "，可用" + totalDiscount + "，抵" + (totalDiscount / 100) + "元");
            }
        }

        // Refreshes the discount and total lines once the prices and eDiscount are set.
        setUseDiscount(0);
    }

    /**
     * Posts the user's auth code and treats the reply body as the integer point balance; an empty
     * body leaves the price views unfilled.
     */
    private void getePoint() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        OkHttp.postAsync("https://api.lessons.example/Toaddsign/getescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Integer.parseInt throws on any body that is not numeric.
                if (!TextUtils.isEmpty(result)) {
                    getEDiscount(Integer.parseInt(result));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }
        });
    }

    /**
     * Keeps exactly one payment checkbox checked: true picks Alipay, false picks WeChat Pay.
     */
    private void setCBSelected(boolean selected) {
        alipayCheckBox.setChecked(selected);
        wechatPayCheckBox.setChecked(!selected);
    }

    /**
     * The parameter shadows the field. Example: totalPrice 58.5 with eDiscount 11 and the box
     * checked shows "¥ 47.5"; unchecked shows "¥ 58.5" and "-¥ 0".
     */
    private void setUseDiscount(int freightPrice) {
        if (discountCheckBox.isChecked()) {
            eDiscountText.setText("-" + "¥ " + eDiscount);
            if(freightPrice == 0)
                totalPriceText.setText("¥ " + (totalPrice - eDiscount));
            else
                totalPriceText.setText("¥ " + (totalPrice - eDiscount + freightPrice));
        } else {
            eDiscountText.setText("-" + "¥ " + 0);
            if(freightPrice == 0)
                totalPriceText.setText("¥ " + totalPrice);
            else
                totalPriceText.setText("¥ " + (totalPrice + freightPrice));
        }
    }

    private void submitOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("id",""+bean.getId());
        // 1 means Alipay and 2 means WeChat Pay, read from the checkbox state that setCBSelected
        // keeps exclusive.
        params.put("paytype", alipayCheckBox.isChecked() ? "1" : "2");
        // 1 spends e-points and 2 does not; the server, not eDiscount, decides the amount charged.
        params.put("isuseescore", discountCheckBox.isChecked() ? "1" : "2");

        OkHttp.postAsync("https://api.lessons.example/Insertdataappwx/indexbyescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The server response is passed unchanged to PayUtils, which reports back through
                // mHandler.
                payUtils = new PayUtils(StudyseriseOrderActivity.this, mHandler);
                // The last argument uses the same 1/2 mapping as paytype above.
                payUtils.SeriseOrderPay(result,"SerisePay", (!alipayCheckBox.isChecked()) ? 2 : 1);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the discount checkbox registers this listener, so any toggle re-derives the total.
        setUseDiscount(freightPrice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyserise_order);

        // With no user, the views are never bound and no request is made, so the screen stays as
        // inflated.
        if (null == user)
            return;

        // Must be set before getePoint, because its reply reaches getEDiscount, which reads bean.
        bean = (SerieslessBean) getIntent().getSerializableExtra("info");
        // Binding must come before title and the checkboxes are used below.
        ButterKnife.bind(this);
        title.setLeftFinish(this);
        // Alipay is the default payment choice.
        setCBSelected(true);
        discountCheckBox.setOnCheckedChangeListener(this);

        getePoint();
    }

    /**
     * The two row clicks switch the payment method, and the submit click posts the order.
     */
    @OnClick({R.id.tv_order_submit, R.id.layout_order_alipay, R.id.layout_order_wechatpay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_order_alipay:
                setCBSelected(true);
                break;
            case R.id.layout_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.cb_order_alipay:
                setCBSelected(true);
                break;
            case R.id.cb_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.tv_order_submit:
                submitOrder();
                break;
            default:
                break;
        }
    }
}
