/*
 * Binds each AddressBean to a list row by writing its name and address into two text views. It
 * loads no images and registers no clicks.
 */
package com.talvozo.shanyueshenghuo.ui.base.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.AddressBean;

import java.util.List;

public class SelectAddressAdpter  extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * A layout given here must contain R.id.name and R.id.address, or convert fails to find them.
     */
    public SelectAddressAdpter(int layoutResId, List<AddressBean> data) {
        super(layoutResId,data);
    }

    public SelectAddressAdpter(List<AddressBean> list) {
        // Uses the default address row layout.
        super(R.layout.adpter_selectaddress,list);
    }

    public SelectAddressAdpter(int layoutResId) {
        super(layoutResId);
    }

	@Override
	protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.address, item.getAddress());
	}
}
