/*
 * Renders withdrawal records with labeled payer name, account, amount and date, a status line, and
 * an optional failure reason. When a record reports an error, the reason row is shown and the
 * status is colored with the price color. Otherwise the reason row is hidden and the status uses
 * the content color.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.WithdrawData;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawData, BaseViewHolder> {
    private Context context;

    public WithdrawRecordAdapter(Context context, List<WithdrawData> data) {
        super(R.layout.adapter_withdraw_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawData item) {
        // The payer name, account and amount get fixed Chinese prefixes, while the date is shown
        // as returned.
        helper.setText(R.id.name_tv, "提现人：" + item.getAlipay_name());
        helper.setText(R.id.account_tv, "支付宝：" + item.getAlipay_account());
        helper.setText(R.id.money_tv, "￥" + item.getAmount());
        helper.setText(R.id.date_tv, item.getCreated_at());
        TextView statusTv = (TextView) helper.getView(R.id.status_tv);
        TextView error_tv = (TextView) helper.getView(R.id.error_tv);

        statusTv.setText(item.getStutasCh());

        // A reason of "X" is shown as "失败原因：X". Both branches reset visibility and color, because
        // rows are recycled.
        if (item.isHasError()) {
            error_tv.setText("失败原因：" + item.getReason());
            error_tv.setVisibility(View.VISIBLE);
            statusTv.setTextColor(context.getResources().getColor(R.color.task_price_color));
        } else {
            error_tv.setVisibility(View.GONE);
            statusTv.setTextColor(context.getResources().getColor(R.color.task_content_color));
        }
    }
}
