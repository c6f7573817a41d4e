/*
 * Shows one help-centre question fetched by id: its title, content, an optional tips text and a
 * horizontal strip of images. Tapping an image opens a viewer on the whole image list. The button
 * sends a reply request and opens a chat with uid, but only for logged-in users; others are sent
 * to login. The image list is shared by the adapter and the viewer, so filling it in success is
 * what the strip displays.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.SpacesItemDecorations;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.PopularProblemAdapter;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.ui.user.response.KefuDetailsResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ProblemActivity extends BaseTitleActivity {

    private View view;
    private TextView problem_title,problem_details,problem_message_label,problem_message;
    private Button problem_go;
    private RecyclerViewLoadMore img_box;
    private List<String> list;
    private PopularProblemAdapter popularProblemAdapter;
    private String id;
    private String uid;


    /**
     * id selects the question fetched in http, and uid is the chat partner opened from the button.
     */
    public static void start(Activity activity,
                             String id,
                             String uid
    ) {
        Intent s = new Intent();
        s.setClass(activity, ProblemActivity.class);
        s.putExtra("id", id);
        s.putExtra("uid", uid);
        activity.startActivity(s);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into relativeLayout before init_childview, because every view
        // lookup goes through view.
        view = getLayoutInflater().inflate(R.layout.fragment_problem, relativeLayout, true);
        init_childview();
        http();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // list is created here and later passed by reference to the adapter, so items added in
        // success appear after notifyDataSetChanged.
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        list = new ArrayList<>();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        problem_title = (TextView) view.findViewById(R.id.problem_title);
        problem_details = (TextView) view.findViewById(R.id.problem_details);
        problem_message_label = (TextView) view.findViewById(R.id.problem_message_label);
        problem_message = (TextView) view.findViewById(R.id.problem_message);
        img_box = (RecyclerViewLoadMore) view.findViewById(R.id.image_box);
        problem_go = (Button) view.findViewById(R.id.problem_go);
        problem_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login and nothing else happens.
                if(!UserInfoHelper.isLogin()){
                    TouristUtils.go_Login(ProblemActivity.this);
                    return;
                }
                // The reply request is started and the chat opens straight away; its response is
                // not waited for.
                http_reply();
                ChatActivity.start(ProblemActivity.this, uid);
            }
        });
        setimg_box();

    }

    public void setimg_box() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        // Horizontal strip with 10dp spacing between images.
        linearLayoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        img_box.setLayoutManager(linearLayoutManager);
        popularProblemAdapter = new PopularProblemAdapter(this, list);
        img_box.addItemDecoration(new SpacesItemDecorations(MacUtils.dpto(10)));
        img_box.setAdapter(popularProblemAdapter);
        popularProblemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the viewer on the full list at the tapped position.
            LookImageActivity.start(ProblemActivity.this, list, position);
        });
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("热门问题");
        titlabar.setLeftDrawable(R.drawable.return_icon, -14869219);
        titlabar.setLeftPadding(MacUtils.dpto(15), MacUtils.dpto(5), MacUtils.dpto(15), MacUtils.dpto(5));
    }


    /*热门问题*/
    public void http() {

        Subscriber subscriber = new Subscriber<KefuDetailsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error and a response with isSuccess false both show the same
                // error_info toast.
                MacUtils.ToastShow(ProblemActivity.this, ProblemActivity.this.getResources().getString(R.string.error_info), -2, 0);
            }

            @Override
            public void onNext(KefuDetailsResponse response) {
                if (response.isSuccess()) {
                    success(response);
                } else {
                    MacUtils.ToastShow(ProblemActivity.this, ProblemActivity.this.getResources().getString(R.string.error_info), -2, 0);
                }
            }
        };
        HttpMethods.getInstance().kefuDetail(subscriber, id);
    }

    public void success(KefuDetailsResponse response) {
        problem_title.setText(response.getData().getTitle());
        problem_details.setText(response.getData().getContent());
        // The tips label is hidden when tips are null or empty; the tips text is still set, so
        // with empty tips nothing visible remains.
        if (response.getData().getTips() == null || response.getData().getTips().equals("")) {
            problem_message_label.setVisibility(View.GONE);
        }
        problem_message.setText(response.getData().getTips());
        // Images are appended rather than replacing the list, and the adapter is refreshed only
        // when at least one image is present.
        if (response.getData().getImg() != null)
            list.addAll(response.getData().getImg());
        if (list == null || list.size() == 0) {
            return;
        }
        popularProblemAdapter.notifyDataSetChanged();
    }

    /**
     * 热门问题回复
     */

    public void http_reply() {
        Subscriber subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {

            }
        };
        // Sends the reply request with no parameters; the subscriber handles neither the result
        // nor an error.
        HttpMethods.getInstance().kefuReply(subscriber);

    }
}
