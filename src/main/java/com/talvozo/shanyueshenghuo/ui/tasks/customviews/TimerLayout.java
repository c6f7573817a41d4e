/*
 * Countdown view that shows the hours, minutes and seconds left until a deadline and switches to a
 * closing text when time is up. setTime stores the deadline, the server's current time and
 * optionally the local time of the request, and resetTime turns these into remaining units.
 * startRun then calls run, which takes off one second per call and reposts itself every 1000 ms
 * while run stays true. The two- and three-argument constructors take the title text, size, colour
 * and visibility from TimerView attributes.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;

public class TimerLayout extends LinearLayout implements Runnable {
    private Context mContext;
    private TextView hourTv, minuteTv, secondTv, titleTv;
    private LinearLayout timeLayout;
    private String titleStr;
    private boolean isDisplayTitle;
    private float titleSize;
    private int titleColor;

	private long[] times;
	private long msecond;
	private long mmin;
	private long mhour;
	private long mday;

    private long systemTime; //后台传回的系统时间

    private long deadlineTime;  //截止时间

    private long localTime;  //设备本地时间

    private long questTime;   //获取到系统和截止时间的时间搓

    private boolean run = false;

	private Paint mPaint;

    /**
     * Text put in the title once the countdown ends or the deadline has already passed;
     * setTitleAndDefault replaces it.
     */
    private String defaultStr = "已截止";

	public TimerLayout(Context context) {
		super(context);
        this.mContext = context;
        initView();
	}

	public TimerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.mContext = context;
		mPaint = new Paint();

        // 处理自定义属性
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TimerView);
        // Attributes are read by index into R.styleable.TimerView, with a size default of 13
        // pixels, and must be read before initView applies them. The one-argument constructor
        // reads none, so isDisplayTitle stays false and the title is hidden.
        titleSize = typedArray.getDimensionPixelSize(3, 13);

        titleStr = typedArray.getString(1);

        isDisplayTitle = typedArray.getBoolean(0,true);

        titleColor = typedArray.getColor(2,getResources().getColor(R.color.task_title_color));

        typedArray.recycle();

        initView();

	}

    public TimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mPaint = new Paint();
        // 处理自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        titleSize = typedArray.getDimensionPixelSize(3, 13);

        titleStr = typedArray.getString(1);

        isDisplayTitle = typedArray.getBoolean(0,true);

        titleColor = typedArray.getColor(2,getResources().getColor(R.color.task_title_color));

        typedArray.recycle();

        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_timer, this);
        hourTv = view.findViewById(R.id.hour_tv);
        minuteTv = view.findViewById(R.id.minute_tv);
        secondTv = view.findViewById(R.id.second_tv);
        titleTv = view.findViewById(R.id.title_tv);
        timeLayout = view.findViewById(R.id.time_layout);

        if(isDisplayTitle){
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(titleStr);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
            titleTv.setTextColor(titleColor);
        }else {
            titleTv.setVisibility(GONE);
        }
    }


	/**
	 * 初始化剩余时间
	 *
	 * @param time
	 *            times=new long[]{day,hour,minute,second};
	 */
	public void setTimes(long[] time) {
		times = time;
		// Needs at least four entries. startRun recomputes hours, minutes and seconds through
		// resetTime, which replaces the values set here; only mday is kept.
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

    /**
     * 初始化截止时间
     *
     * @param deadline
     */
    public void setTime(long deadline, long systemTime) {
        // With questTime 0, resetTime also uses 0 as the local time, so no elapsed-time correction
        // is applied.
        setTime(deadline, systemTime, 0);

    }

    /**
     * 初始化截止时间
     *
     * @param deadline
     */
    public void setTime(long deadline, long systemTime, long questTime) {
        this.deadlineTime = deadline;
        this.systemTime = systemTime;
        this.questTime = questTime;

        resetTime();
    }

    /**
     * 重置截止时间
     */
    private void resetTime(){
        if(questTime != 0) {
            localTime = System.currentTimeMillis();
        }else {
            localTime = 0;
        }
        // Local time elapsed since the request is subtracted from the server-side gap. Deadline
        // 10,000,000, system 6,000,000, request at local 1,000,000 and now 1,500,000 give
        // 3,500,000 ms, which is 0 h 58 min 20 s. Hours are not capped at 24, and mday is not set
        // here.
        long remaintime = deadlineTime - systemTime - (localTime - questTime);
        if(remaintime > 0){
            mhour = remaintime / (60 * 60 * 1000);
            mmin = (remaintime - mhour * 60 * 60 * 1000) / (60 * 1000);
            msecond = (remaintime - mhour * 60 * 60 * 1000 - mmin * 60 * 1000) / 1000;
            timeLayout.setVisibility(VISIBLE);
        }else{
            // Clearing run keeps the run call that follows in startRun from posting another tick.
            run = false;
            titleTv.setText(defaultStr);
            timeLayout.setVisibility(GONE);
        }
    }

	/**
	 * 将倒计时的时间减一秒，并按天，时，分，秒借位。
	 *
	 */
	private void ComputeTime() {
		if (msecond == 0L && mmin == 0L && mhour == 0L && mday == 0L) {
            run = false;
			return;
		}

		// Borrowing example: 1 h 0 min 0 s becomes 0 h 59 min 59 s.
		msecond--;
		if (msecond < 0) {
			// 分钟把秒分解
			msecond += 60;
			mmin--;
			if (mmin < 0) {
				// 小时把分钟分解
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					// 天把小时分解
					mhour = 23;
					mday--;
				}
			}
		}
	}


	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

    public void setTitle(String title){
        if(null != titleTv) {
            titleTv.setText(title);
        }
    }

    public void setTitleAndDefault(String title, String defaultStr){
        this.defaultStr = defaultStr;
        if(null != titleTv){
            titleTv.setText(title);
        }
    }

    /**
     * Recomputes from the stored times so a restart shows the true remaining time rather than a
     * stale tick count. A tick still pending from an earlier start is dropped first, so only one
     * chain runs.
     */
    public void startRun(){
		this.run = true;
        removeCallbacks(this);
        resetTime();
		run();
	}

	@Override
	public void run() {
		ComputeTime();
		// Reaching zero on this tick shows defaultStr at once. Because run is still true, one more
		// tick is posted, and that call's ComputeTime clears run and ends the chain.
		if (msecond == 0L && mmin == 0L && mhour == 0L && mday == 0L) {
            titleTv.setText(defaultStr);
            timeLayout.setVisibility(GONE);
		} else {
			// Days are folded into hours and padded to two digits: 1 day 3 h shows "27", and 5 h
			// shows "05".
			if ((int) (mday * 24 + mhour) < 10) {
				hourTv.setText("0" + (mday * 24 + mhour));
			} else {
				hourTv.setText("" + (mday * 24 + mhour));
			}
			if (mmin < 10) {
				minuteTv.setText("0" + mmin);
			} else {
				minuteTv.setText("" + mmin);
			}
			if (msecond < 10) {
				secondTv.setText("0" + msecond);
			} else {
				secondTv.setText("" + msecond);
			}
		}
		// startRun removes any pending tick before posting a new one. setRun(false) still lets an
		// already posted tick run, but that tick posts no further.
		if (run)
			this.postDelayed(this, 1000);
	}
}
