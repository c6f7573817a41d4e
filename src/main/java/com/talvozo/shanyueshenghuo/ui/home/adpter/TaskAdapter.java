/*
 * Binds one task row from a TaskDataBean. Money is first passed through MacUtils.remove_OO and
 * then given a per-hour suffix. The row also shows the address, the publisher name, the time, up
 * to two category labels and a circle-cropped image loaded by Glide through the Context from the
 * two-argument constructor. The row's button is registered for child clicks, so taps on it reach
 * the adapter's child-click listener together with the row position rather than the item click
 * listener.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.TaskDataBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskDataBean, BaseViewHolder> {
    private Context con;
    public TaskAdapter(int layoutResId, @Nullable List<TaskDataBean> data) {
        super(layoutResId, data);

    }

    public TaskAdapter(Context con, @Nullable List<TaskDataBean> data) {
        super(R.layout.adpter_task, data);
        this.con = con;
    }

    public TaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDataBean item) {
        String money = MacUtils.remove_OO(item.getMoney());
        // The four setText calls chain because each returns the same holder. The publisher name
        // gets a "/发布者" suffix and the converted money gets "/时".
        helper.setText(R.id.task_address,item.getAddress()).setText(R.id.task_money,money+"/时")
                .setText(R.id.task_user,item.getUser_name()+"/发布者")
                .setText(R.id.task_time,item.getTime());

        // class1 and class2 are checked on their own. An empty class hides its view, and a
        // present class sets its text and makes the view visible again for recycled rows.
        if(item.get_class1() == null || item.get_class1().equals("")){
            helper.setVisible(R.id.task_class1,false);
        }else {
            helper.setText(R.id.task_class1,item.get_class1())
                    .setVisible(R.id.task_class1,true);
        }
        if(item.get_class2() == null || item.get_class2().equals("")){
            helper.setVisible(R.id.task_class2,false);
        }else {
            helper.setText(R.id.task_class2,item.get_class2())
                    .setVisible(R.id.task_class2,true);
        }

        RequestOptions options = RequestOptions.circleCropTransform();//圆形裁剪
        ImageView img = helper.getView(R.id.task_img);
        Glide.with(con).load(item.getImg()).apply(options).into(img);
        // addOnClickListener registers the button id with the adapter, which makes
        // BaseQuickAdapter report taps on that button through its OnItemChildClickListener.
        helper.addOnClickListener(R.id.button);
    }
}
