/*
 * Shows a static page of seven task-flow steps, each with a bullet list that an arrow image
 * expands and collapses. The constructor fills seven string lists before any view exists.
 * initViews inflates the layout and calls init_childview, which binds each list to its
 * Andrroid_UI_li box, gathers the boxes and arrows into two index-aligned lists, restyles the step
 * headings, then hides every box and wires the arrows to onClick. onClick maps the tapped arrow's
 * id to its box, and start_animation flips that box's visibility and turns the arrow.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Andrroid_UI_li;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFlowRulesActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Set by initViews; every findViewById in init_childview searches through it, so initViews
     * must run first.
     */
    private View view;
    private List<String> texts;

    /**
     * Field initializers run before the constructor body, so this list is ready when the
     * constructor adds to it.
     */
    private List<String> list_Box1 = new ArrayList<>();
    private List<String> list_Box2;
    private List<String> list_Box3;
    private List<String> list_Box4;
    private List<String> list_Box5;
    private List<String> list_Box6;
    private List<String> list_Box7;
    /**
     * Index i of list_ul and index i of list_img belong to the same step, because init_childview
     * adds both in the order 1 to 7.
     */
    private List<Andrroid_UI_li> list_ul;
    private List<ImageView> list_img;

    private TextView detailText1;
    private TextView detailText2;
    private TextView detailText3;
    private TextView detailText4;
    private TextView detailText5;
    private TextView detailText6;
    private TextView detailText7;

    private ImageView arrowImage1;
    private ImageView arrowImage2;
    private ImageView arrowImage3;
    private ImageView arrowImage4;
    private ImageView arrowImage5;
    private ImageView arrowImage6;
    private ImageView arrowImage7;

    private Andrroid_UI_li box1;
    private Andrroid_UI_li box2;
    private Andrroid_UI_li box3;
    private Andrroid_UI_li box4;
    private Andrroid_UI_li box5;
    private Andrroid_UI_li box6;
    private Andrroid_UI_li box7;

    /**
     * Opens this screen from any Activity with an explicit Intent that carries no extras.
     */
    public static void start(Activity mContext) {
        Intent i = new Intent();
        i.setClass(mContext, TaskFlowRulesActivity.class);
        mContext.startActivity(i);
    }

    /**
     * Each line starts with a space, and the embedded \n forces a line break in the two longest
     * entries.
     */
    public TaskFlowRulesActivity() {
        list_Box1.add(" 在首页点击发布按钮，选择发布任务，进入发布任务页面；");
        list_Box1.add(" 填写任务名称，任务价格，任务时间，任务地点等信息，即可发布；");
        list_Box1.add(" 任务发布需支付任务金，由平台担保，如无达人报名，将全额退至账户余额");
        list_Box2 = new ArrayList<>();
        list_Box2.add(" 达人可在首页任务大厅点击任务进行报名");
        list_Box2.add(" 用户会在众多报名达人中选择某个达人作为赴约达人");
        list_Box2.add(" 报名后，如行程有变，可取消报名");
        list_Box3 = new ArrayList<>();
        list_Box3.add(" 达人可在报名达人中选择一个达人作为赴约达人；");
        list_Box3.add(" 选择达人后，如达人长时间未接受，可取消选择，另选其他达人");
        list_Box3.add(" 如未有达人报名，在任务开始时间前10分钟自动取消任务，任务金\n" + "将在48小时后退至账户余额；");
        list_Box4 = new ArrayList<>();
        list_Box4.add(" 用户选择了达人，达人需要确认接受任务；");
        list_Box4.add(" 如长时间未接受，用户可取消选择，另选其他达人；");
        list_Box4.add(" 任务开始时间前10分钟未接受或者用户未选择，任务将自动取消；");
        list_Box5 = new ArrayList<>();
        list_Box5.add(" 在约定时间地点，双方打开任务，点击确认赴约按钮，同时长按匹配，匹配成功即开始任务；");
        list_Box5.add(" 开始任务要记得长按匹配，否则将视为违约");
        list_Box6 = new ArrayList<>();
        list_Box6.add(" 服务完成后，可点击完成任务按钮，完成任务");
        list_Box6.add(" 如任务中出现达人存在违约违规的行为，可在任务完成后48小时内，点击申诉按钮，进\n" + "行申诉，平台将核实情况，进行跟进协调处理，并对达人进行信誉扣分或冻结账户；");
        list_Box7 = new ArrayList<>();
        list_Box7.add(" 任务完成后，用户可对达人的服务进行评价");
        list_Box7.add(" 评价结果将影响达人的信誉和积分，请如实评价");

        list_ul = new ArrayList<>();
        list_img = new ArrayList<>();
    }


    @Override
    public void initViews() {
        super.initViews();
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        // With a non-null root, inflate attaches the layout to relativeLayout and returns that
        // root, so view is the container rather than the inflated layout itself.
        view = getLayoutInflater().inflate(R.layout.activity_taskflowrules, relativeLayout);
        init_childview();
    }


    @Override
    public void initDatas() {
        super.initDatas();
    }

    @Override
    public void init_childview() {
        super.init_childview();

        // Each box is given its list before its init call.
        box1 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation1);
        box1.setData_list(list_Box1);
        box1.init();
        box2 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation2);
        box2.setData_list(list_Box2);
        box2.init();

        box3 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation3);
        box3.setData_list(list_Box3);
        box3.init();
        box4 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation4);
        box4.setData_list(list_Box4);
        box4.init();
        box5 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation5);
        box5.setData_list(list_Box5);
        box5.init();
        box6 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation6);
        box6.setData_list(list_Box6);
        box6.init();
        box7 = (Andrroid_UI_li) view.findViewById(R.id.taskflowExplanation7);
        box7.setData_list(list_Box7);
        box7.init();

        // The add order sets the pairing that diss relies on; reordering these lines without
        // reordering the arrows below would wire an arrow to the wrong box.
        list_ul.add(box1);
        list_ul.add(box2);
        list_ul.add(box3);
        list_ul.add(box4);
        list_ul.add(box5);
        list_ul.add(box6);
        list_ul.add(box7);

        arrowImage1 = (ImageView) view.findViewById(R.id.taskflowshow1);
        arrowImage2 = (ImageView) view.findViewById(R.id.taskflowshow2);
        arrowImage3 = (ImageView) view.findViewById(R.id.taskflowshow3);
        arrowImage4 = (ImageView) view.findViewById(R.id.taskflowshow4);
        arrowImage5 = (ImageView) view.findViewById(R.id.taskflowshow5);
        arrowImage6 = (ImageView) view.findViewById(R.id.taskflowshow6);
        arrowImage7 = (ImageView) view.findViewById(R.id.taskflowshow7);

        list_img.add(arrowImage1);
        list_img.add(arrowImage2);
        list_img.add(arrowImage3);
        list_img.add(arrowImage4);
        list_img.add(arrowImage5);
        list_img.add(arrowImage6);
        list_img.add(arrowImage7);

        detailText1 = (TextView) view.findViewById(R.id.taskflowdetail1);
        detailText2 = (TextView) view.findViewById(R.id.taskflowdetail2);
        detailText3 = (TextView) view.findViewById(R.id.taskflowdetail3);
        detailText4 = (TextView) view.findViewById(R.id.taskflowdetail4);
        detailText5 = (TextView) view.findViewById(R.id.taskflowdetail5);
        detailText6 = (TextView) view.findViewById(R.id.taskflowdetail6);
        detailText7 = (TextView) view.findViewById(R.id.taskflowdetail7);

        // details_text reads the headings' current text, so it runs only after the TextViews are
        // looked up; diss runs last so every box starts collapsed.
        details_text();
        diss();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("任务流程规则");
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.BLACK);

    }


    /**
     * Walks both lists with one index bounded by list_ul.size(), so list_img needs at least as
     * many entries as list_ul. All boxes start hidden to match the arrows' unrotated state.
     */
    public void diss() {
        for (int i = 0; i < list_ul.size(); i++) {
            list_ul.get(i).setVisibility(View.GONE);
            list_img.get(i).setOnClickListener(this);
        }
    }


    /**
     * Ranges count from the trimmed text, so leading whitespace in the layout does not shift them.
     * Steps 1 to 4 highlight the first two characters (0 to 2), step 5 the first five, and steps 6
     * and 7 the characters at indexes 6 and 7. A heading shorter than its end index makes setSpan
     * throw IndexOutOfBoundsException.
     */
    public void details_text() {
        SpannableString spannable = getSpannable(detailText1.getText().toString().trim(), 0, 2);
        detailText1.setText(spannable);

        SpannableString spannable1 = getSpannable(detailText2.getText().toString().trim(), 0, 2);
        detailText2.setText(spannable1);

        SpannableString spannable2 = getSpannable(detailText3.getText().toString().trim(), 0, 2);
        detailText3.setText(spannable2);

        SpannableString spannable3 = getSpannable(detailText4.getText().toString().trim(), 0, 2);
        detailText4.setText(spannable3);

        SpannableString spannable4 = getSpannable(detailText5.getText().toString().trim(), 0, 5);
        detailText5.setText(spannable4);

        SpannableString spannable5 = getSpannable(detailText6.getText().toString().trim(), 6, 8);
        detailText6.setText(spannable5);

        SpannableString spannable6 = getSpannable(detailText7.getText().toString().trim(), 6, 8);
        detailText7.setText(spannable6);
    }

    /**
     * Applies red (opaque ARGB 0xffd30000) and bold to the same half-open range [start, end). For
     * example, start 0 and end 2 styles indexes 0 and 1. Both spans share the range, so the colour
     * and weight always cover the same characters.
     */
    public SpannableString getSpannable(String s, int start, int end) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(0xffd30000), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // Only the seven arrows are registered with this listener; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.taskflowshow1:
                start_animation(v, box1);
                break;
            case R.id.taskflowshow2:
                start_animation(v, box2);
                break;
            case R.id.taskflowshow3:
                start_animation(v, box3);
                break;
            case R.id.taskflowshow4:
                start_animation(v, box4);
                break;
            case R.id.taskflowshow5:
                start_animation(v, box5);
                break;

            case R.id.taskflowshow6:
                start_animation(v, box6);
                break;
            case R.id.taskflowshow7:
                start_animation(v, box7);
                break;
        }
    }

    /**
     * Only GONE counts as collapsed; VISIBLE or INVISIBLE both take the collapse branch. rotation
     * sets an absolute angle, so repeated taps switch between -180 and 0 rather than adding turns.
     * The visibility change happens at once while the 200 ms linear turn plays.
     */
    public void start_animation(View v, View ul) {
        if (ul.getVisibility() == View.GONE) {
            v.animate().rotation(-180).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            ul.setVisibility(View.VISIBLE);
        } else {
            v.animate().rotation(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            ul.setVisibility(View.GONE);
        }
    }
}
