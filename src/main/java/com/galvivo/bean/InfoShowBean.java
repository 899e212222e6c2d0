package com.galvivo.bean;

import java.io.Serializable;

public class InfoShowBean implements Serializable {
	
	private static final long serialVersionUID = 6537158665281861827L;
	public String infoId;
	public String title;
	public String startDate; // 临时 projectTimeDesc 替代
	public String endDate;
	public String org;
	public String intro;
	public String apply;
	public String arrive;
	public String email; // 国际项目
	public String phone; // 国内项目
	public String type; // 国内，国际
	public String url;
	public String recommendReason; // 推荐原因
	public String price;
	public String applyStart; // 申请开始时间
	public String applyEnd; // 申请截至时间
	public String cityCn; // 城市
	public String cityEn;
	public String dateStart;
	public String dateEnd;
	public String projectContent; // 实习岗位，
	public String projectTimeDesc; // 时长说明
	public String allowApply; // 0 不可申请，负责申请，精英榜项目允许直接申请，
	public String pic;	// 推荐项目图片
	public String picSmall; // 搜索结果列表图片
	public String pics; // pics_截止时间
	public String tags;	// []
	public String priceDesc; // 项目费用说明?参照制定
	public String priceWithout; // 不含
	public String priceWith; // 包含
	public String projectGet; // 该实习项目的收获",
	public String projectDemand; // 学生需具备", 
	public String favorCount;			// 用户收藏数
	public String favor;		// 用户是否已经收藏，id
	/**
	 * Sent as text, so the values 0, 1 and 2 arrive as "0", "1" and "2".
	 */
	public String infoRange; // 0 国内，1 国际 2：海外专区，status 不为 0，要跳到海外实习
	public String hasApply; // 用户自身是否申请（top 重要），true 有申请，跳留给未到规定时间，到达规定时间重新申请
	public String infoExpire; // 实习项目截至时间",
	/**
	 * isSelf and hasApply both describe the user's own application: isSelf as a code from -1 to 3,
	 * hasApply as the text "true".
	 */
	public String isSelf; // 用户自身是否申请（top 重要），-1 未申请，0 报名待审核，1申请成功，-2 已经取消，3 已完成
	public String country; // "CN",
	public String countryCn; // 国家
	public String contactLoc;
	public String currency; // 界面展示货币
}
