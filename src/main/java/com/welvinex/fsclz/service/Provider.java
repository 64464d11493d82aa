package com.welvinex.fsclz.service;

/**
 * 请求地址：每个方法返回一个完整的 URL（查询参数已编码）
 */
public interface Provider {

	/** 登录 */
	StringBuilder getLogin(String name, String password);

	/** 消息类型 */
	StringBuilder getMessageType();

	/** 某类消息的一页 */
	StringBuilder getNews(String page, String size, String typeId, String deptId);

	/** 检测预警列表的一页 */
	StringBuilder getComWarnData(String deptId, String page, String size, String product, String state);

	/** 未复核预警的详情 */
	StringBuilder getInTimeWarnItemData(String product, String detectId);

	/** 已复核预警的详情 */
	StringBuilder getReviewWarnItemData(String product, String detectId);

	/** 时间段内的检测统计 */
	StringBuilder getDataStaticAll(String deptId, String start, String end, String product);

	/** 时间段内检测明细的一页 */
	StringBuilder getDataStaticDetail(String deptId, String start, String end, String product, String page, String size);

	/** 按检测项目的对比分析 */
	StringBuilder getAnalysisItemData(String deptId, String start, String end, String product);

	/** 某年的趋势分析 */
	StringBuilder getTrendAnalysisData(String deptId, String year, String type, String product);

	/** 任务完成情况 */
	StringBuilder getTaskAssignFinish(String deptId, String product);

	/** 采样基础数据 */
	StringBuilder getAllBasedata();

	/** 采样单上传（POST） */
	StringBuilder uploadSample();

	/** 视频平台：用户组 */
	StringBuilder getUserGroups(String id, String op);

	/** 视频平台：某用户组的设备与通道 */
	StringBuilder getCuGetFile(String id, String type, String groupId, String op);

	/** 视频平台：设备在线状态（设备在请求体中） */
	StringBuilder getCuGetDeviceStatus(String op);

	/** 视频平台：停止播放（会话在请求体中） */
	StringBuilder stopRealPlay(String op);
}
