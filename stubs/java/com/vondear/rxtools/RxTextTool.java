// Stands in for RxTools' RxTextTool (com.vondear.rxtools): a span builder over one piece of text.
package com.vondear.rxtools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder mText;

        private Builder(CharSequence text) {
            mText = new SpannableStringBuilder(text);
        }

        public Builder setStrikethrough() {
            mText.setSpan(new StrikethroughSpan(), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setForegroundColor(int color) {
            mText.setSpan(new ForegroundColorSpan(color), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView textView) {
            textView.setText(mText);
        }
    }
}
