/*
 * Press-and-hold control: holding the start image plays the anim_task_find animation on four
 * circle images in staggered order, and letting go clears it. The layout view_task_find is
 * inflated into this view. The touch listener tells an optional OnMatchTouchListener before
 * starting or stopping the animation. Only the two- and three-argument constructors set mContext
 * and inflate the layout; with the one-argument constructor every child field stays null.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvozo.shanyueshenghuo.R;

public class TaskMatchAnimView extends FrameLayout {
    private Context mContext;
    private View view;
    private ImageView circle1,circle2,circle3,circle4;
    private ImageView startIv;
    private Animation animation1, animation2, animation3, animation4;
    private OnMatchTouchListener mListener;

    private int touchTime = 0;

    public TaskMatchAnimView(Context context) {
        super(context);
    }

    public TaskMatchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        iniitView();
    }

    public TaskMatchAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        iniitView();
    }

    private void iniitView(){
        view = LayoutInflater.from(mContext).inflate(R.layout.view_task_find,this);
        circle1 = view.findViewById(R.id.iv_x1);
        circle2 = view.findViewById(R.id.iv_x2);
        circle3 = view.findViewById(R.id.iv_x3);
        circle4 = view.findViewById(R.id.iv_x4);

        startIv = view.findViewById(R.id.start_iv);

        // Four separate instances of the same animation are loaded because each needs its own
        // start offset; one shared instance could hold only a single offset for every circle.
        animation1 = AnimationUtils.loadAnimation(mContext,R.anim.anim_task_find);
        animation2 = AnimationUtils.loadAnimation(mContext,R.anim.anim_task_find);
        animation3 = AnimationUtils.loadAnimation(mContext,R.anim.anim_task_find);
        animation4 = AnimationUtils.loadAnimation(mContext,R.anim.anim_task_find);

        startIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_CANCEL is handled like ACTION_UP, so if the gesture is stolen the circles
                // stop animating and onMatchStop is sent.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(null != mListener){
                            mListener.onMatchStart();
                        }
                        startAnim();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(null != mListener){
                            mListener.onMatchStop();
                        }
                        stopAnim();
                        break;
                }
                // Returning true claims ACTION_DOWN, which is what lets the later ACTION_UP or
                // ACTION_CANCEL of the same gesture reach this listener.
                return true;
            }
        });
    }

    /**
     * Starts are spaced 600 ms apart, so circle4 begins 1800 ms after the press; animation1 keeps
     * whatever offset the resource gives it.
     */
    private void startAnim(){
        circle1.startAnimation(animation1);
        animation2.setStartOffset(600);
        circle2.startAnimation(animation2);
        animation3.setStartOffset(1200);
        circle3.startAnimation(animation3);
        animation4.setStartOffset(1800);
        circle4.startAnimation(animation4);
    }

    /**
     * Clearing also cancels circles still waiting out their start offset, so a short tap leaves
     * none of them to appear later.
     */
    private void stopAnim(){
        circle1.clearAnimation();
        circle2.clearAnimation();
        circle3.clearAnimation();
        circle4.clearAnimation();
    }

    public void setOnMatchTouchListener(OnMatchTouchListener onMatchTouchListener){
        this.mListener = onMatchTouchListener;
    }

    /**
     * Both callbacks run inside the touch handler before the animation changes; with no listener
     * set they are skipped.
     */
    public interface OnMatchTouchListener{
        void onMatchStart();
        void onMatchStop();
    }

}
