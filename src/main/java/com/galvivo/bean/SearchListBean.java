/*
 * Holds search results as a data list of ListForTypeDetail items, with no pages field, unlike
 * ListForTypeBean.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class SearchListBean implements Serializable {

	private static final long serialVersionUID = -2533535013486456751L;
	public List<ListForTypeDetail> data;

	/**
	 * Nested class with the same name, fields and serialVersionUID as
	 * ListForTypeBean.ListForTypeDetail, yet a separate type; code using both must refer to it as
	 * SearchListBean.ListForTypeDetail.
	 */
	public class ListForTypeDetail implements Serializable {

		private static final long serialVersionUID = -4863888413033770557L;

		public String addTime;// ": "2014-11-22 15:27:20",
		public String title;
		public String infoId;
		public String country;// ": "CN",
		public String cityEn;
		public String cityCn;
		public String pic;
		public String picSmall;
		public String type;// ": "1",
		public String org;
		public String dateStart; // "2016-05-01",
		public String dateEnd; // "2016-10-15",
		public String favor_total;// ": 33,
		public String isSelf; // 用户自身是否申请（top
								// 重要），-1未申请，0报名待审核，1申请成功，-2已经取消，3已完成

		public String countryCn; // 国家
		public String typeH; // 类型
	}
}
