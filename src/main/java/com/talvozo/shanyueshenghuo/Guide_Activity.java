/*
 * Shows three swipeable intro pages built in code, each an image with a title and subtitle, inside
 * a ViewPager. Each page change updates three indicator views and, on the last page, swaps the
 * skip label for a go image. Tapping either view stores "true" as the isfirst value and calls
 * getMian. getMian always opens MainActivity, and for a logged-in user with completed info and
 * stored credentials it first starts an asynchronous EMClient login. The activity finishes when
 * stopped.
 */
package com.talvozo.shanyueshenghuo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.base.DemoHelper;
import com.talvozo.shanyueshenghuo.base.adapter.Adpter_guide;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

public class Guide_Activity extends BaseActivity {

    private ViewPager viewPager;
    private TextView jump;
    private ImageView img;
    private Class<?> cls = LoginActivity.class;
    private List<View> list = new ArrayList<>();
    /**
     * Page images in display order; the length sets the page count, and strs needs one row per
     * entry.
     */
    private int[] imgs_array = new int[]{
            R.mipmap.yindaoye1,
            R.mipmap.yindaoye2,
            R.mipmap.yindaoye3};

    /**
     * Title and subtitle for each page, with row i matching imgs_array[i]; loadData fills it.
     */
    private String[][]strs = new String[3][2];

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private LinearLayout navigation_bar;

    private Adpter_guide adpter_guide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this,Color.WHITE,false,null,true);
        setContentView(R.layout.activity_guide);
        initView();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager)findViewById(R.id.pager_guide);
        jump = (TextView)findViewById(R.id.jump);
        img = (ImageView)findViewById(R.id.guide_go);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        navigation_bar = (LinearLayout)findViewById(R.id.navigation_bar);

        // Must run before setAdapter, because it creates adpter_guide, which is null until then.
        loadData();

        viewPager.setAdapter(adpter_guide);
        setTingViewpager();
        // Both views share one listener, so skipping and finishing on the last page behave the
        // same.
        img.setOnClickListener(go);
        jump.setOnClickListener(go);
    }

    /**
     * For i = 1, for example, this builds a page from yindaoye2 with strs[1][0] and strs[1][1];
     * every page goes into list, which the adapter receives.
     */
    private void loadData() {
        strs[0][0] = "优质达人  任您选择";
        strs[0][1] = "各领域高颜值达人 满足您的多种需求";
        strs[1][0] = "定制需求  一键发布";
        strs[1][1] = "随时随地都可以发布您的任务需求";
        strs[2][0] = "多重认证  保障安全";
        strs[2][1] = "人脸识别 公安备案 保障资金安全";
        for (int i = 0 ; i < imgs_array.length ; i ++){
            LinearLayout layout = createView(imgs_array[i],strs[i][0],strs[i][1]);
            list.add(layout);
        }

        adpter_guide = new Adpter_guide(list);
    }

    private void setTingViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                ishow(position);
                setNavigation_bar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Writes the value before navigating so that FirstActivity's is_first check returns false on
     * the next launch.
     */
    View.OnClickListener go = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            UserInfoHelper.set_isfirst(Guide_Activity.this, "true");
            getMian();
        }
    };

    /**
     * Position 2 is the last page: the indicator bar and skip label hide and the go image shows,
     * while any other position restores them. It is called only from onPageSelected, so the
     * layout's own visibility applies before the first page change.
     */
    private void ishow(int position) {
        if (position == 2){
            navigation_bar.setVisibility(View.GONE);
            jump.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }else {
            navigation_bar.setVisibility(View.VISIBLE);
            jump.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }
    }

    private void setNavigation_bar(int position)
    {
        // Only the indicator whose index matches position gets the selected shape; positions
        // outside 0 to 2 change nothing.
        switch (position){
            case 0:
                tv_1.setBackgroundResource(R.drawable.shape_back_guide_yes);
                tv_2.setBackgroundResource(R.drawable.shape_back_guide_no);
                tv_3.setBackgroundResource(R.drawable.shape_back_guide_no);
                break;
            case 1:
                tv_2.setBackgroundResource(R.drawable.shape_back_guide_yes);
                tv_1.setBackgroundResource(R.drawable.shape_back_guide_no);
                tv_3.setBackgroundResource(R.drawable.shape_back_guide_no);
                break;
            case 2:
                tv_3.setBackgroundResource(R.drawable.shape_back_guide_yes);
                tv_1.setBackgroundResource(R.drawable.shape_back_guide_no);
                tv_2.setBackgroundResource(R.drawable.shape_back_guide_no);
                break;
        }
    }

    /**
     * Needs at least two strings: strs[0] becomes the large dark title and strs[1] the light grey
     * subtitle, and fewer throws ArrayIndexOutOfBoundsException.
     */
    private LinearLayout createView(int res,String... strs){
        LinearLayout linearLayout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        img_params.gravity = Gravity.CENTER_HORIZONTAL;
        // Vertical offsets of 91, 79 and 15 all pass through MacUtils.dpto before becoming top
        // margins.
        img_params.setMargins(0, MacUtils.dpto(91),0,0);
        imageView.setLayoutParams(img_params);
        imageView.setBackgroundResource(res);

        TextView tv_1 =new TextView(this);
        LinearLayout.LayoutParams tv_1_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_1_params.gravity = Gravity.CENTER_HORIZONTAL;
        tv_1_params.setMargins(0, MacUtils.dpto(79),0,0);
        tv_1.setLayoutParams(tv_1_params);
        tv_1.setTextColor(0xff1a1a1a);
        // setTextSize(float) uses sp units, so sizes 21 and 16 scale with the user's font setting.
        tv_1.setTextSize(21);
        tv_1.setText(strs[0]);

        TextView tv_2 = new TextView(this);
        LinearLayout.LayoutParams tv_2_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_2_params.gravity = Gravity.CENTER_HORIZONTAL;
        tv_2_params.setMargins(0, MacUtils.dpto(15),0,0);
        tv_2.setLayoutParams(tv_2_params);
        tv_2.setTextColor(Color.LTGRAY);
        tv_2.setTextSize(16);
        tv_2.setText(strs[1]);

        linearLayout.addView(imageView);
        linearLayout.addView(tv_1);
        linearLayout.addView(tv_2);

        return linearLayout;
    }

    /**
     * Every branch starts MainActivity. Only a logged-in user with improved personal info and a
     * non-empty stored id and password also triggers login_HX, which runs asynchronously and does
     * not delay the start.
     */
    public void getMian()
    {
        if (UserInfoHelper.isLogin(this)
                &&UserInfoHelper.isImprove_personal_info(this)){
            if (UserInfoHelper.getUniqueId(application.instance())!=null
                    &&!UserInfoHelper.getUniqueId(application.instance()).equals("")
                    &&UserInfoHelper.getUserPw(application.instance())!=null
                    &&!UserInfoHelper.getUserPw(application.instance()).equals("")){

                login_HX(UserInfoHelper.getUniqueId(this),UserInfoHelper.getUserPw(this));
            }

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }else if (UserInfoHelper.isLogin(this)
                &&!UserInfoHelper.isImprove_personal_info(this)){
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * On success it records the id as the current user, pushes the stored nickname and avatar to
     * the profile manager, then loads groups and conversations; on error it only logs the message.
     */
    private void login_HX(final String uniqueId,String pw){
        EMClient.getInstance().login(uniqueId, pw, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                String nickName = UserInfoHelper.getUserNickName(Guide_Activity.this);
                String avatar = UserInfoHelper.getUserAvatar(Guide_Activity.this);
                DemoHelper.getInstance().setCurrentUserName(uniqueId);
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickName);
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(avatar);
                Log.e("Login","开始跳转");
                EMClient.getInstance().groupManager().loadAllGroups();//到自己群聊列表
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("Login",s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // finishAfterTransition exists from API 21; older devices fall back to a plain finish.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
