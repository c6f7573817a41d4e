/*
 * Response holder for the nearby dynamics list: the common BaseResponse fields plus one page of
 * DynamicData items under `data`.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.response;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;

/**
 * 附近的动态列表Response
 */
public class NearbyDynamicResponse extends BaseResponse{

	/**
	 * The page payload; until setData runs it is null, and toString then prints "data=null".
	 */
	private BasePageData<DynamicData> data;

	public BasePageData<DynamicData> getData() {
		return data;
	}

	public void setData(BasePageData<DynamicData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NearbyDynamicResponse{" +
				"data=" + data +
				'}';
	}
}
