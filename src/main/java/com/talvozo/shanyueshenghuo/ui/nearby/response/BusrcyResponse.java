/*
 * Response holder for the nearby paged list: the common BaseResponse fields plus one page of
 * BusrcyBean items under `data`.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.response;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.BusrcyBean;

/**
 * 附近
 * 分页列表Response
 */
public class BusrcyResponse extends BaseResponse{

	/**
	 * The page payload; until setData runs it is null, and toString then prints "data=null".
	 */
	private BasePageData<BusrcyBean> data;

	public BasePageData<BusrcyBean> getData() {
		return data;
	}

	public void setData(BasePageData<BusrcyBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BusrcyResponse{" +
				"data=" + data +
				'}';
	}
}
