/*
 * Builds a sequence of labelled step items from a string array, inflating view_task_process_item
 * for each one and appending it to root_layout inside view_task_process. Each item's top part is
 * fixed at 72 dp wide, and the connector lines at the two outer ends are hidden. loadView appends
 * without removing earlier items, so calling it twice shows the steps twice.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

public class TaskProcessView extends RelativeLayout {

    private Context mContext;

    private LinearLayout rootLayout;

    private String[] procesStrs;

    /**
     * This and the two-argument constructor initialise mContext and rootLayout; views made with
     * the three-argument one fail in loadView.
     */
    public TaskProcessView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TaskProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TaskProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_task_process,this);
        rootLayout = view.findViewById(R.id.root_layout);

    }

    public void loadView(String[] procesStrs){
        this.procesStrs = procesStrs;
        if(null != procesStrs && procesStrs.length > 0){
            for(int index = 0; index < this.procesStrs.length; index++) {
                String str = this.procesStrs[index];
                // Inflated with no parent, so the item root's layout attributes from XML are not
                // applied; rootLayout supplies default params when the item is added.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_task_process_item,null);
                LinearLayout topLayout = view.findViewById(R.id.top_layout);
                topLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(72), ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView)view.findViewById(R.id.process_tv)).setText(str);
                // hide the outer connector lines of the first and last step
                if(index == 0){
                    // For ["A","B","C"], A loses its left line, C its right one and B keeps both;
                    // a single step loses both lines.
                    view.findViewById(R.id.left_line_iv).setVisibility(View.INVISIBLE);
                }
                if(index == this.procesStrs.length - 1){
                    view.findViewById(R.id.right_line_iv).setVisibility(View.INVISIBLE);
                }
                rootLayout.addView(view);
            }
        }
    }

}
