/*
 * Renders an expandable list of questions with numbered titles. When an item's select flag is set,
 * its answer shows with a down arrow; otherwise the answer is collapsed and the arrow points
 * right. Taps on type_layout go through the base adapter's child-click callback, so flipping
 * select and rebinding is up to the caller. An answer containing the trading-rules phrase gets its
 * last four characters styled as a blue link that opens an in-app web page.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

/**
 * Describe: 问题多选项
 */
public class ProblemAdapter extends BaseQuickAdapter<ProblemData, BaseViewHolder> {
    /**
     * An Activity rather than a plain Context, since it is handed to WebViewActivity.start from
     * the link span.
     */
    private Activity mContext;
    private Drawable locationDw;

    public ProblemAdapter(int layoutResId, List<ProblemData> data) {
        super(layoutResId, data);
    }

    public ProblemAdapter(Activity context, List<ProblemData> data) {
        super(R.layout.adapter_problem, data);
        this.mContext = context;
        locationDw = mContext.getResources()
                .getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    public ProblemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemData item) {

        TextView typeTv = helper.getView(R.id.type_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        LinearLayout contentLayout = helper.getView(R.id.content_layout);
        ImageView arrowIv = helper.getView(R.id.arrow_iv);

        helper.addOnClickListener(R.id.type_layout);
        // Numbering is 1-based from the adapter position; for example, position 0 with title
        // "Refunds" shows "1.Refunds".
        typeTv.setText((helper.getAdapterPosition() + 1) + "." + item.getTitle());
        if (item.isSelect()) {
            arrowIv.setImageResource(R.mipmap.problem_down_arrow_icon);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            arrowIv.setImageResource(R.mipmap.problem_right_arrow_icon);
            contentLayout.setVisibility(View.GONE);
        }
        String text_content = item.getContent();
        // The phrase checked here is four characters long, so a match guarantees a length of at
        // least 4 and the index arithmetic below never goes negative.
        if (text_content.contains("交易规则")) {
            SpannableString spanText = new SpannableString(text_content);
            // For a 20-character answer, characters 0–16 get the dark colour and 16–20 get the
            // blue colour and the click span.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1A1A1A")), 0, text_content.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#0B44CE")), text_content.length() - 4, text_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    WebViewActivity.start(mContext, "https://admin.app.example/publishingrules");
                }
            }, text_content.length() - 4, text_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(spanText);
            // Without LinkMovementMethod, the TextView would not route touches to the
            // ClickableSpan and the link would do nothing.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            contentTv.setText(item.getContent());
        }
    }
}
