/*
 * Response holder for the nearby skills list: the common BaseResponse fields plus one page of
 * NearSkillBean items under `data`.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.response;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.NearSkillBean;

/**
 * 附近的技能列表 Response
 */
public class NearbySkillResponse extends BaseResponse{

	/**
	 * The page payload; until setData runs it is null, and toString then prints "data=null".
	 */
	private BasePageData<NearSkillBean> data;

	public BasePageData<NearSkillBean> getData() {
		return data;
	}

	public void setData(BasePageData<NearSkillBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NearbySkillResponse{" +
				"data=" + data +
				'}';
	}
}
