/*
 * Bottom popup that shares a link on WeChat, either to Moments or to a friend. showPupup builds
 * the popup, registers with the share tool and prepares one share model from mData. showturePopup
 * dims the window and shows the popup, so it must come after showPupup. Each share button first
 * records its choice in TagUtil, then shares and closes the popup.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;

/**
 * 微信分享弹窗：data 为 {链接, 标题}，可分享到朋友圈或微信好友
 */
public class Wxshareutils {
    private Context mContext;
    private Activity mActivity;
    private String[] mData;
    private PopupWindow popupWindow;

    public Wxshareutils(Context context, Activity activity, String[] data) {
        mContext = context;
        mActivity = activity;
        // Indexes 0 and 1 are both read, so data needs at least two entries.
        mData = data;
    }

    public void showPupup() {
        View contentView = View.inflate(mContext, R.layout.popup_share, null);
        Button wxFriendsButton = (Button) contentView.findViewById(R.id.wxfriends);
        Button wxFriendButton = (Button) contentView.findViewById(R.id.wxfriend);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_pop_cancel);
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        // The height is fixed at a third of the screen rather than wrapping the content.
        int height = mActivity.getResources().getDisplayMetrics().heightPixels / 3;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Registration runs on every showPupup call, before any share button can be tapped.
        WechatShareTools.init(mContext, "YOUR_WECHAT_APP_ID");
        // The thumbnail is the app logo resource, encoded as PNG bytes.
        byte[] thumb = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo3), Bitmap.CompressFormat.PNG);
        // mData[1] is passed twice, next to the link and the thumbnail.
        final WechatShareModel shareModel = new WechatShareModel(mData[0], mData[1], mData[1], thumb);

        wxFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share type 1 goes with Zone and 2 with Friend; each is set before the share
                // call.
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);
                // Closing here triggers the dismiss listener, which restores the window opacity.
                popupWindow.dismiss();
            }
        });
        wxFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagUtil.setShareType(2);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();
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
                // Restores full opacity after the dimming from showturePopup, whichever button
                // closed the popup.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * popupWindow is null unless showPupup ran first.
     */
    public void showturePopup() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
