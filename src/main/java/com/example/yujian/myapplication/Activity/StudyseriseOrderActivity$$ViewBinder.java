/*
 * Binds a StudyseriseOrderActivity's thirteen view fields to views found in source, and routes
 * clicks on the submit text, the Alipay row and the WeChat Pay row to target.onViewClicked. bind
 * must run before the activity reads any of these fields, because they are only assigned here.
 * findRequiredView throws when an id is absent from source, and the quoted description names the
 * field or method in that error. unbind clears the fields but leaves the click listeners on the
 * views.
 */
package com.example.yujian.myapplication.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class StudyseriseOrderActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.StudyseriseOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for the three views that also get a click listener, so each lookup happens once.
        View view;
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.discountCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_order_discount, "field 'cbOrderDiscount'"), R.id.cb_order_discount, "field 'cbOrderDiscount'");
        target.alipayCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_order_alipay, "field 'cbOrderAlipay'"), R.id.cb_order_alipay, "field 'cbOrderAlipay'");
        target.wechatPayCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'"), R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
        target.discountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_discount, "field 'tvOrderDiscount'"), R.id.tv_order_discount, "field 'tvOrderDiscount'");
        target.priceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'"), R.id.tv_order_price, "field 'tvOrderPrice'");
        target.myEpointText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_myepoint, "field 'tvOrderMyepoint'"), R.id.tv_order_myepoint, "field 'tvOrderMyepoint'");
        target.discountLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_order_discount, "field 'layoutOrderDiscount'"), R.id.layout_order_discount, "field 'layoutOrderDiscount'");
        target.eDiscountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'"), R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
        target.totalPriceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_totalprice, "field 'tvOrderTotalprice'"), R.id.tv_order_totalprice, "field 'tvOrderTotalprice'");
        // The submit view is looked up once and used twice: stored in submitText and given the
        // click listener below.
        view = finder.findRequiredView(source, R.id.tv_order_submit, "field 'tvOrderSubmit' and method 'onViewClicked'");
        target.submitText = finder.castView((View) view, R.id.tv_order_submit, "field 'tvOrderSubmit'");
        // DebouncingOnClickListener drops a tap that arrives while a previous debounced click is
        // still being handled, so a quick double tap on submit does not post the order twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        // The clicked view is passed through, so onViewClicked can switch on its
                        // id, here tv_order_submit.
                        target.onViewClicked(clicked);
                    }
                });
        target.vipPriceLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_vip_price, "field 'mVIPLl'"), R.id.ll_vip_price, "field 'mVIPLl'");
        target.vipPriceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_price, "field 'mVIPPrice'"), R.id.tv_vip_price, "field 'mVIPPrice'");
        // The Alipay row has no field, only a listener; the view reaching onViewClicked is the row
        // itself, so its id is layout_order_alipay rather than the checkbox's id.
        view = finder.findRequiredView(source, R.id.layout_order_alipay, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        // Same as the Alipay row: onViewClicked receives layout_order_wechatpay and selects WeChat
        // Pay.
        view = finder.findRequiredView(source, R.id.layout_order_wechatpay, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to its views; unlike bind, this does
        // not throw if a view is already gone.
        target.title = null;
        target.discountCheckBox = null;
        target.alipayCheckBox = null;
        target.wechatPayCheckBox = null;
        target.discountText = null;
        target.priceText = null;
        target.myEpointText = null;
        target.discountLayout = null;
        target.eDiscountText = null;
        target.totalPriceText = null;
        target.submitText = null;
        target.vipPriceLayout = null;
        target.vipPriceText = null;
    }
}
