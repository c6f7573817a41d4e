// Stand-in for PickerView (com.bigkoo.pickerview) configure.PickerOptions: the settings a builder
// collects for an option or time picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** Initially selected option of each level. */
    public int option1;
    public int option2;
    public int option3;

    /** Which of year, month, day, hour, minute, second the time picker shows. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Labels after year, month, day, hour, minute, second. */
    public String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorConfirm = 0xFF057dff;
    public int textColorCancel = 0xFF057dff;
    public int textColorTitle = 0xFF000000;
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int dividerColor = 0xFFd5d5d5;
    public int textColorCenter = 0xFF2a2a2a;
    public int textColorOut = 0xFFa8a8a8;
    public int bgColorTitle = 0xFFf5f5f5;
    public int bgColorWheel = 0xFFffffff;

    /** true: a centred dialog; false: a panel along the bottom of the screen. */
    public boolean isDialog = false;
    public boolean cancelable = true;

    /**
     * Takes the context here; the library's PickerOptions constructor takes the picker type
     * instead, and the context is set afterwards.
     */
    public PickerOptions(Context context) {
        this.context = context;
    }
}
