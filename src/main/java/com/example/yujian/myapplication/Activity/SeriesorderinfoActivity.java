/*
 * Shows one series-course order, which arrives as the "info" intent extra, and lets the user pay
 * for it or cancel it. onCreate fills the static views from that bean and then starts two async
 * requests. One returns the discount score and a server time, which uploadView uses to pick the
 * pending, closed or paid layout and start the countdown. The other returns the user's VIP record,
 * used to show a reduced price. Payment goes through PayUtils, which reports back through
 * mHandler, and a successful cancel broadcasts an event before the screen closes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.TimeRunTextView;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class SeriesorderinfoActivity extends PersonbaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.tv_title)
    RxTitle titleBar;
    /**
     * Order passed in by the caller; its expendid keys every server request, and its state, times
     * and prices drive the layout.
     */
    private SeriesOrderBean.ListdataBean bean;
    @Bind(R.id.cb_order_alipay)
    CheckBox alipayCheckBox;
    @Bind(R.id.cb_order_wechatpay)
    CheckBox wechatPayCheckBox;
    @Bind(R.id.tv_order_price)
    TextView orderPriceText;
    @Bind(R.id.tv_order_ediscount)
    TextView eDiscountText;
    @Bind(R.id.ll_vip_price)
    LinearLayout vipPriceLayout;
    @Bind(R.id.tv_vip_price)
    TextView vipPriceText;
    @Bind(R.id.layout_paytime)
    LinearLayout payTimeLayout;
    @Bind(R.id.layout_firm_pay)
    LinearLayout firmPayLayout;
    @Bind(R.id.tv_firm_state)
    TextView firmStateText;
    @Bind(R.id.iv_firm_state)
    ImageView firmStateIcon;
    @Bind(R.id.tv_firm_time)
    TimeRunTextView firmTimeText;
    private Gson mGson;
    @Bind(R.id.layout_pay)
    LinearLayout payLayout;
    @Bind(R.id.layout_btm)
    RelativeLayout bottomLayout;
    @Bind(R.id.layout_nopay_btm)
    LinearLayout noPayBottomLayout;
    //支付
    private PayUtils payUtils;
    @Bind(R.id.tv_firm_paytime)
    TextView firmPayTimeText;
    @Bind(R.id.tv_firm_type)
    TextView firmTypeText;
    @Bind(R.id.tv_firm_ordertime)
    TextView firmOrderTimeText;
    @Bind(R.id.tv_firm_num)
    TextView firmNumText;
    @Bind(R.id.tv_order_paymoney)
    TextView orderPayMoneyText;
    @Bind(R.id.series_order_state_bgcolor)
    LinearLayout orderStateBgLayout;

    @Bind(R.id.tv_firm_cancle)
    RTextView cancelButton;
    @Bind(R.id.tv_firm_submit)
    RTextView submitButton;

    //运费
    private int freightPrice =0;
    //优惠金额
    private int eDiscount =0;
    //优惠金额
    private int totalDiscount =0;
    //总价
    private float totalPrice=0;
    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to that
     * thread's looper. It is handed to PayUtils on submit; any message other than 100001 is read
     * as a payment result whose obj must be a Map<String, String>.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:
                    break;
                default:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                        startActivity(new Intent(SeriesorderinfoActivity.this,JpkuserlistActivity.class));
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            RxToast.info("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            RxToast.info("网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            RxToast.info("重复请求");
                        } else {
                            RxToast.info("支付失败");
                        }
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seriesorderinfo);
        // With no logged-in user the layout is shown but nothing is bound or loaded (so onDestroy
        // has no countdown to stop).
        if (user == null){
            return;
        }
        // The bean must be read before ButterKnife.bind and the init calls, since initView,
        // initInfo and uploadView all dereference it.
        mGson = new Gson();
        bean = (SeriesOrderBean.ListdataBean) getIntent().getSerializableExtra("info");
        ButterKnife.bind(this);
        titleBar.setLeftFinish(this);
        // Runs after bind because it writes to the bound checkboxes; Alipay starts as the chosen
        // method.
        setCBSelected(true);
        initView();
        initInfo();
        initVip();
    }

    @OnClick({R.id.layout_order_alipay, R.id.layout_order_wechatpay, R.id.tv_firm_cancle, R.id.tv_firm_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_order_alipay:
            case R.id.cb_order_alipay:
                setCBSelected(true);
                break;
            case R.id.layout_order_wechatpay:
            case R.id.cb_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.tv_firm_submit:
                payUtils = new PayUtils(this, mHandler);
                // The pay method code comes from the Alipay box: checked sends 1, otherwise 2.
                // setCBSelected keeps exactly one box checked, so the unchecked case always means
                // WeChat.
                payUtils.SeriseOrderPay(bean.getExpendid(),"",alipayCheckBox.isChecked() ? 1:2);
                break;
            case R.id.tv_firm_cancle:
                cancleOrder();
                break;
        }
    }

    /**
     * Asks the server to cancel this unpaid order with the user's auth code and the order's
     * expendid.
     */
    private void cancleOrder() {
        Map<String,String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("expendid",bean.getExpendid());
        OkHttp.postAsync("https://api.courses.example/Searchlessonlist/tocanceljpk", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A reply without "message" is dropped silently.
                if(result.contains("message")){
                    ResultBean resultBean = mGson.fromJson(result,ResultBean.class);
                    // A result of "0" counts as success. Any other value, or a reply with no
                    // result field, fails here, and the missing field throws rather than showing
                    // the failure toast.
                    if(resultBean.getResult().equals("0")){
                        RxToast.showToast("取消成功");
                        // Tells subscribers, by the order's id rather than its expendid, that this
                        // unpaid order is gone so lists can drop it.
                        EventBus.getDefault().post(new OrderNoPayRemoveEvent(bean.getId()));
                        finish();
                    }else{
                        RxToast.showToast("取消失败");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }
        });
    }

    /**
     * Gson model of the onejpklesson reply. Only message and listdata are read, and listdata holds
     * the discount score and the server time passed to uploadView.
     */
    class orderBean {
        private String result;
        private String name;
        private String message;
        private ListdataBean listdata;

        public void setResult(String result) {
            this.result = result;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setListdata(ListdataBean listdata) {
            this.listdata = listdata;
        }

        public String getResult() {
            return result;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public ListdataBean getListdata() {
            return listdata;
        }

        public class ListdataBean {
            private int escore;
            private long gettime;


            public void setEscore(int escore) {
                this.escore = escore;
            }

            public void setGettime(long gettime) {
                this.gettime = gettime;
            }


            public int getEscore() {
                return escore;
            }

            public long getGettime() {
                return gettime;
            }
        }
    }

    /**
     * Fetches the order's detail from the server. The reply's time, not the device clock, decides
     * whether the order has expired.
     */
    private void initInfo(){
        Map<String,String> map=new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("expendid",bean.getExpendid());
        OkHttp.postAsync("https://api.courses.example/Searchlessonlist/onejpklesson", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A reply without listdata (an error, such as an expired auth code) shows the
                // server's message and leaves the order's state unfilled.
                orderBean info = mGson.fromJson(result,orderBean.class);
                if (info.getListdata() == null){
                    RxToast.error(info.getMessage());
                    return;
                }
                // Integer division drops the remainder. For example, an escore of 250 shows "-¥
                // 2", and anything under 100 shows "-¥ 0".
                eDiscountText.setText("-¥ "+info.getListdata().getEscore()/100);

                uploadView(info.getListdata().getGettime());
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }
        });
    }

    /**
     * Fills the cover, title, company and price rows from the passed bean and arms the countdown.
     * The countdown does not start here; uploadView starts it once the server time is known.
     */
    private void initView(){
        ImageView coverImg = (ImageView)findViewById(R.id.series_order_item_cover);
        // The bean's cover value is a path that is appended to the image host. The placeholder
        // shows until the load finishes.
        Picasso.with(this).load("https://x.courses.example"+bean.getLesscover()).placeholder(R.mipmap.demo1).transform(new RoundTransform(10)).into(coverImg);
        TextView titleText = (TextView)findViewById(R.id.series_order_item_title);
        titleText.setText(bean.getLessname());
        TextView companyText = (TextView) findViewById(R.id.series_order_item_teacher);
        companyText.setText(bean.getCompanyname());

        // The pay amount comes from getMoney, while the struck-through list price uses
        // getPaymoney, so the two rows can differ.
        totalPrice = bean.getMoney();
        orderPriceText.setText("¥ "+bean.getPaymoney());
        orderPayMoneyText.setText("¥ "+totalPrice);
        firmTimeText.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
            @Override
            public void onTimeEnd() {
                // The view changes are posted to the UI thread, so this works whichever thread the
                // countdown calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same closed layout uploadView builds for an order that has
                        // already expired, applied when the countdown reaches zero while the
                        // screen is open.
                        orderStateBgLayout.setBackgroundColor(0xff999999);
                        firmStateText.setText("交易关闭");
                        firmStateIcon.setImageResource(R.mipmap.store_cancle);
                        firmTimeText.setText("");
                        firmTimeText.setVisibility(View.GONE);
                        payLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onTimeStart() {

            }
        });
    }

    /**
     * Loads the user's VIP record. Network failures are ignored, which leaves the plain price
     * shown.
     */
    private void initVip() {
        Map<String, String> parm = new HashMap<>(1);
        parm.put("code",user.getAuthcode());
        OkHttp.postAsync("https://api.courses.example/Getvipdetail", parm, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {}.getType();
                BaseinfonoarrayBean<UserVIPBean> baseinfonoarrayBean = mGson.fromJson(result,type);
                // Only a result of "0" is used. The listdata is then assumed present and holding
                // an expiry time.
                if (baseinfonoarrayBean.getResult().equals("0")){
                    UserVIPBean userVIPBean = baseinfonoarrayBean.getListdata();
                    // The expiry is treated as seconds: getTime returns the raw value, which is
                    // multiplied by 1000 before being compared with the current milliseconds. For
                    // example, 1700000000 becomes 1700000000000 ms.
                    Date expire = new Date(userVIPBean.getExpiretime());
                    //判断vip过期没有
                    if (RxTimeTool.getCurTimeMills() < expire.getTime()*1000){
                        // Levels 6 and 3 get 80% of the pay money and level 12 gets 60%; any other
                        // level leaves the plain price shown. The product is shown as a float, like
                        // the other prices.
                        if (userVIPBean.getLevel() == 6 || userVIPBean.getLevel() == 3){
                            vipPriceLayout.setVisibility(View.VISIBLE);
                            // Example: a pay money of 100 gives 100*0.8 = 80.0, shown as "¥ 80.0".
                            // The list price row is then rewritten with a strikethrough and the
                            // seller color.
                            vipPriceText.setText("¥ "+(float) (bean.getPaymoney()*0.8));
                            RxTextTool.getBuilder("¥ "+bean.getPaymoney())
                                    .setStrikethrough()
                                    .setForegroundColor(getResources().getColor(R.color.store_seller_color))
                                    .into(orderPriceText);
                        }else if (userVIPBean.getLevel() == 12){
                            vipPriceLayout.setVisibility(View.VISIBLE);
                            // Example: a pay money of 100 gives 100*0.6 = 60.0, shown as "¥ 60.0".
                            vipPriceText.setText("¥ "+(float) (bean.getPaymoney()*0.6));
                            RxTextTool.getBuilder("¥ "+bean.getPaymoney())
                                    .setStrikethrough()
                                    .setForegroundColor(getResources().getColor(R.color.store_seller_color))
                                    .into(orderPriceText);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the early return in onCreate. Without a user the views were never bound, so
        // firmTimeText would be null.
        if (user != null){
            // Stops the countdown so it does not keep running or calling back into views of a
            // destroyed activity.
            firmTimeText.stopTime();
        }
    }

    /**
     * Keeps the two payment checkboxes mutually exclusive: true selects Alipay, false selects
     * WeChat.
     */
    private void setCBSelected(boolean isZFB){
        alipayCheckBox.setChecked(isZFB);
        wechatPayCheckBox.setChecked(!isZFB);
    }

    /**
     * Chooses the layout from the order's expendState. A state of 1 is unpaid and can expire, 3 is
     * closed, and any other value is shown as paid. curtime must use the same units as the bean's
     * down time.
     */
    private void uploadView(long curtime){
        if (bean.getExpendState() == 1){
            payTimeLayout.setVisibility(View.GONE);
            firmPayLayout.setVisibility(View.GONE);

            firmStateText.setText("等待买家付款");
            firmStateIcon.setImageResource(R.mipmap.store_nopay);
            firmTimeText.setVisibility(View.VISIBLE);

            payLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            noPayBottomLayout.setVisibility(View.VISIBLE);
            // An unpaid order is open for 24*60*60 units after its down time. At or past that
            // point it is shown closed at once and no countdown starts.
            if(curtime - bean.getDownTime() >=24*60*60){
                firmStateText.setText("交易关闭");
                firmStateIcon.setImageResource(R.mipmap.store_cancle);
                firmTimeText.setVisibility(View.GONE);

                payLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                orderStateBgLayout.setBackgroundColor(0xff999999);
            }else{
                // The remaining time is down time plus the window minus now. For example, with a
                // down time of 1000 and curtime 50000, the countdown starts at 1000 + 86400 -
                // 50000 = 37400.
                firmTimeText.startTime(bean.getDownTime()+ 24*60*60 - curtime);
            }
        }else if (bean.getExpendState() == 3){
            payTimeLayout.setVisibility(View.GONE);
            firmPayLayout.setVisibility(View.GONE);

            firmStateText.setText("交易关闭");
            firmStateIcon.setImageResource(R.mipmap.store_cancle);
            firmTimeText.setVisibility(View.GONE);

            payLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            orderStateBgLayout.setBackgroundColor(0xff999999);
        }else{
            payTimeLayout.setVisibility(View.VISIBLE);
            firmPayLayout.setVisibility(View.VISIBLE);
            // The completion time is a timestamp converted to text for TimeUtil, then formatted as
            // date and time.
            firmPayTimeText.setText(TimeUtil.timeStamp2Date(bean.getExpendcomTime()+"","yyyy-MM-dd HH:mm:ss"));

            payLayout.setVisibility(View.GONE);
            firmTimeText.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            firmStateText.setText("已付款");
            orderStateBgLayout.setBackgroundColor(0xff55b637);
            firmStateIcon.setImageResource(R.mipmap.store_noship);

            // A pay type of 5 is labelled Alipay, and every other value is labelled WeChat.
            if(bean.getExpendType()==5){
                firmTypeText.setText("支付宝");
            }else{
                firmTypeText.setText("微信");
            }
        }
        // The order number and the order time are filled in every state, after the state-specific
        // rows are set.
        firmNumText.setText(bean.getExpendid());
        firmOrderTimeText.setText(TimeUtil.timeStamp2Date(bean.getDownTime()+"","yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    private void submitOrder() {

    }
}
