// Stand-in for PickerView (com.bigkoo.pickerview) view.OptionsPickerView: one to three linked
// wheels of options (the second level lists the sub-items of the first level's choice, the third
// those of the second's); confirm reports the three positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel3.setVisibility(View.GONE);
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateSecond(wheel2.getCurrentItem());
                updateThird(wheel3.getCurrentItem());
            }
        });
        wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateThird(wheel3.getCurrentItem());
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheel1.setItems(texts(items1));
        wheel1.setCurrentItem(mPickerOptions.option1);
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        updateSecond(mPickerOptions.option2);
        updateThird(mPickerOptions.option3);
    }

    private void updateSecond(int keep) {
        if (items2 == null) {
            return;
        }
        int o1 = wheel1.getCurrentItem();
        List<T> list = o1 < items2.size() ? items2.get(o1) : null;
        wheel2.setItems(texts(list));
        wheel2.setCurrentItem(keep);
    }

    private void updateThird(int keep) {
        if (items3 == null) {
            return;
        }
        int o1 = wheel1.getCurrentItem();
        int o2 = wheel2.getCurrentItem();
        List<List<T>> level = o1 < items3.size() ? items3.get(o1) : null;
        List<T> list = level != null && o2 < level.size() ? level.get(o2) : null;
        wheel3.setItems(texts(list));
        wheel3.setCurrentItem(keep);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(textOf(item));
            }
        }
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int o1 = wheel1.getCurrentItem();
            int o2 = items2 != null ? wheel2.getCurrentItem() : 0;
            int o3 = items3 != null ? wheel3.getCurrentItem() : 0;
            // This stub has no show(View) and never assigns clickView, so the listener always gets
            // null here. In the real library, show(View) stores the view it is given and passes it
            // on at this point.
            mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, o3, clickView);
        }
    }
}
