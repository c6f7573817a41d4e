// Stand-in for PickerView (com.bigkoo.pickerview) listener.OnOptionsSelectListener: told the
// picked position of each option level when the user confirms an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
