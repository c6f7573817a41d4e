// Stand-in for PickerView (com.bigkoo.pickerview) view.TimePickerView: wheels for the year, month,
// day, hour, minute and second that the builder's type flags ask for, each with its label, kept
// inside the builder's date range (days follow the month); confirm reports the date to the
// OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int FIELDS = 6;

    private final WheelView[] wheels = new WheelView[FIELDS];
    /** Picked year, month (1-12), day, hour, minute, second. */
    private final int[] values = new int[FIELDS];
    private final int[] mins = new int[FIELDS];
    private final int[] startFields;
    private final int[] endFields;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        Calendar start = pickerOptions.startDate;
        Calendar end = pickerOptions.endDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (start.after(end)) {
            Calendar swap = start;
            start = end;
            end = swap;
        }
        startFields = fieldsOf(start);
        endFields = fieldsOf(end);
        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        int[] initial = fieldsOf(date);
        System.arraycopy(initial, 0, values, 0, FIELDS);

        for (int i = 0; i < FIELDS; i++) {
            final int field = i;
            WheelView wheel = addWheel();
            boolean shown = pickerOptions.type != null && i < pickerOptions.type.length && pickerOptions.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (pickerOptions.labels != null && i < pickerOptions.labels.length) {
                wheel.setLabel(pickerOptions.labels[i]);
            }
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = mins[field] + index;
                    refresh();
                }
            });
            wheels[i] = wheel;
        }
        refresh();
    }

    private static int[] fieldsOf(Calendar calendar) {
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)};
    }

    /** Recomputes each wheel's range from the fields before it and keeps every value inside it. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS; i++) {
            int min = atStart ? startFields[i] : lowest(i);
            int max = atEnd ? endFields[i] : highest(i);
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            mins[i] = min;
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                // Numbers are shown plain here. The library's wheel pads 0 to 9 with a leading
                // zero, so 5 shows as 05.
                items.add(String.valueOf(v));
            }
            wheels[i].setItems(items);
            wheels[i].setCurrentItem(values[i] - min);
            atStart = atStart && values[i] == startFields[i];
            atEnd = atEnd && values[i] == endFields[i];
        }
    }

    private int lowest(int field) {
        return field == 1 || field == 2 ? 1 : (field == 0 ? startFields[0] : 0);
    }

    private int highest(int field) {
        switch (field) {
            case 0:
                return endFields[0];
            case 1:
                return 12;
            case 2:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(values[0], values[1] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData() {
        for (int i = 0; i < FIELDS; i++) {
            values[i] = mins[i] + wheels[i].getCurrentItem();
        }
        refresh();
        if (mPickerOptions.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
        }
    }
}
