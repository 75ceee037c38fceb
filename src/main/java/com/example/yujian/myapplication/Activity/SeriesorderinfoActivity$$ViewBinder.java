/*
 * Binds the order-detail screen's views into the fields of a SeriesorderinfoActivity and sends
 * four clicks to its onViewClicked. ButterKnife calls bind with a Finder that searches the given
 * source, such as an activity or a view, and calls unbind later to drop the references. Every
 * lookup is required, so bind must run after the layout holding all the listed ids is in place.
 * The cancel, submit, Alipay and WeChat Pay views all share the one handler.
 */
package com.example.yujian.myapplication.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

// Written by hand in the form ButterKnife 7's processor generates, since no annotation processor runs.
public class SeriesorderinfoActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.SeriesorderinfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for the four clickable lookups, and each listener is set right
        // after its lookup, so a listener always lands on the view just found.
        View view;
        // findRequiredView throws when the id is absent and puts the quoted description in the
        // message. castView then casts to the field's declared type and fails with the same
        // description if the layout's view has another type.
        target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'titleBar'"), R.id.tv_title, "field 'titleBar'");
        target.alipayCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_order_alipay, "field 'alipayCheckBox'"), R.id.cb_order_alipay, "field 'alipayCheckBox'");
        target.wechatPayCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_order_wechatpay, "field 'wechatPayCheckBox'"), R.id.cb_order_wechatpay, "field 'wechatPayCheckBox'");
        target.orderPriceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_price, "field 'orderPriceText'"), R.id.tv_order_price, "field 'orderPriceText'");
        target.eDiscountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_ediscount, "field 'eDiscountText'"), R.id.tv_order_ediscount, "field 'eDiscountText'");
        target.vipPriceLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_vip_price, "field 'vipPriceLayout'"), R.id.ll_vip_price, "field 'vipPriceLayout'");
        target.vipPriceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_price, "field 'vipPriceText'"), R.id.tv_vip_price, "field 'vipPriceText'");
        target.payTimeLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_paytime, "field 'payTimeLayout'"), R.id.layout_paytime, "field 'payTimeLayout'");
        target.firmPayLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_firm_pay, "field 'firmPayLayout'"), R.id.layout_firm_pay, "field 'firmPayLayout'");
        target.firmStateText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_state, "field 'firmStateText'"), R.id.tv_firm_state, "field 'firmStateText'");
        target.firmStateIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_firm_state, "field 'firmStateIcon'"), R.id.iv_firm_state, "field 'firmStateIcon'");
        target.firmTimeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_time, "field 'firmTimeText'"), R.id.tv_firm_time, "field 'firmTimeText'");
        target.payLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_pay, "field 'payLayout'"), R.id.layout_pay, "field 'payLayout'");
        target.bottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_btm, "field 'bottomLayout'"), R.id.layout_btm, "field 'bottomLayout'");
        target.noPayBottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_nopay_btm, "field 'noPayBottomLayout'"), R.id.layout_nopay_btm, "field 'noPayBottomLayout'");
        target.firmPayTimeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_paytime, "field 'firmPayTimeText'"), R.id.tv_firm_paytime, "field 'firmPayTimeText'");
        target.firmTypeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_type, "field 'firmTypeText'"), R.id.tv_firm_type, "field 'firmTypeText'");
        target.firmOrderTimeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_ordertime, "field 'firmOrderTimeText'"), R.id.tv_firm_ordertime, "field 'firmOrderTimeText'");
        target.firmNumText = finder.castView((View) finder.findRequiredView(source, R.id.tv_firm_num, "field 'firmNumText'"), R.id.tv_firm_num, "field 'firmNumText'");
        target.orderPayMoneyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_paymoney, "field 'orderPayMoneyText'"), R.id.tv_order_paymoney, "field 'orderPayMoneyText'");
        target.orderStateBgLayout = finder.castView((View) finder.findRequiredView(source, R.id.series_order_state_bgcolor, "field 'orderStateBgLayout'"), R.id.series_order_state_bgcolor, "field 'orderStateBgLayout'");
        // Cancel and submit are stored in fields and wired to onViewClicked, so each is looked up once.
        view = finder.findRequiredView(source, R.id.tv_firm_cancle, "field 'cancelButton' and method 'onViewClicked'");
        // The field holds the same View the listener is attached to, so the activity can change
        // this button and its clicks still arrive.
        target.cancelButton = finder.castView((View) view, R.id.tv_firm_cancle, "field 'cancelButton'");
        // DebouncingOnClickListener lets one click through and then blocks clicks until the main
        // thread posts its reset. That gate is shared by all such listeners, so a quick
        // cancel-then-submit tap runs onViewClicked once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        // target is final so the anonymous listener can hold it. The clicked view
                        // is passed through, so the one method receives each of the four views and
                        // has to tell them apart itself.
                        target.onViewClicked(clicked);
                    }
                });
        // Submit is bound after cancel, and both are required, so a layout without either one
        // fails here before any payment row is wired.
        view = finder.findRequiredView(source, R.id.tv_firm_submit, "field 'submitButton' and method 'onViewClicked'");
        target.submitButton = finder.castView((View) view, R.id.tv_firm_submit, "field 'submitButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        // The Alipay and WeChat Pay rows only get click handlers; they are not stored in fields.
        view = finder.findRequiredView(source, R.id.layout_order_alipay, "method 'onViewClicked'");
        // Listeners go on the row layouts, not on the check boxes bound earlier, which get no
        // handler here.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        // WeChat Pay's row gets the same handler. It is the last lookup, so a missing row fails
        // only after every field has been set.
        view = finder.findRequiredView(source, R.id.layout_order_wechatpay, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
    }

    /**
     * unbind clears exactly the 23 fields bind assigned, so the activity stops holding the views.
     * The click listeners are left on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.alipayCheckBox = null;
        target.wechatPayCheckBox = null;
        target.orderPriceText = null;
        target.eDiscountText = null;
        target.vipPriceLayout = null;
        target.vipPriceText = null;
        target.payTimeLayout = null;
        target.firmPayLayout = null;
        target.firmStateText = null;
        target.firmStateIcon = null;
        target.firmTimeText = null;
        target.payLayout = null;
        target.bottomLayout = null;
        target.noPayBottomLayout = null;
        target.firmPayTimeText = null;
        target.firmTypeText = null;
        target.firmOrderTimeText = null;
        target.firmNumText = null;
        target.orderPayMoneyText = null;
        target.orderStateBgLayout = null;
        // Cancel and submit are cleared too, because bind stored them in fields as well as wiring
        // their clicks.
        target.cancelButton = null;
        target.submitButton = null;
    }
}
