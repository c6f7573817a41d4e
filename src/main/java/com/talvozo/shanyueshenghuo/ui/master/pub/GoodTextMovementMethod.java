/*
 * Maps a touch from view coordinates to a text offset to find the ClickableSpan under it, and
 * handles the touch only when it lands on such a span.
 */
package com.talvozo.shanyueshenghuo.ui.master.pub;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在可点击文字上的触摸；点在其它位置时不消费事件，让外层（列表项）照常响应点击
 */
public class GoodTextMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts to layout coordinates by removing the total padding and adding the scroll
            // offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            //点在行尾之外也不算点中
            boolean inText = x >= layout.getLineLeft(line) && x <= layout.getLineRight(line);
            if (links.length > 0 && inText) {
                // DOWN on a link is also consumed so the matching UP comes back here; the click
                // itself fires only on UP, and MOVE or CANCEL return false.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
