/*
 * Builds request URLs for Provider as StringBuilders. Business endpoints start from api, which
 * joins the base URL from the application to a path. Video endpoints start from video, which takes
 * the whole URL for an op from the application. query then appends name=value pairs and
 * URL-encodes each value as UTF-8. getmProvider hands out one shared instance, and the class holds
 * no other state.
 */
package com.welvinex.fsclz.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Provider 的实现：业务接口基于 ZRDApplication.getRequestUrl()，视频平台基于 getRequestFactory(op)。
 * 路径见 stubs/README.md。
 */
public class WelvinexProviderImp implements Provider {
	/**
	 * Created on first use; getmProvider is synchronized so two threads cannot create two
	 * instances.
	 */
	private static WelvinexProviderImp mProvider;

	private WelvinexProviderImp() {
	}

	public static synchronized WelvinexProviderImp getmProvider() {
		if (mProvider == null) {
			mProvider = new WelvinexProviderImp();
		}
		return mProvider;
	}

	/** 业务接口地址前缀，以 "/" 结尾 */
	private static StringBuilder api(String path) {
		// The base is read on every call and not cached here.
		String base = ZRDApplication.getInstance().getRequestUrl();
		StringBuilder sb = new StringBuilder(base);
		// A slash is added only when the base lacks one: base "x" and base "x/" both give
		// "x/login.do".
		if (!base.endsWith("/")) {
			sb.append('/');
		}
		return sb.append(path);
	}

	/** 视频平台地址 */
	private static StringBuilder video(String op) {
		return new StringBuilder(ZRDApplication.getInstance().getRequestFactory(op));
	}

	/**
	 * 依次追加查询参数，pairs 为 名, 值, 名, 值…；值按 UTF-8 编码，null 为空串
	 */
	private static StringBuilder query(StringBuilder url, String... pairs) {
		// The loop runs over whole pairs only, so with an odd count the last name is dropped. The
		// first pair gets ? and each later one &, so the builder passed in must not already have a
		// query. Example: query(sb, "page", "1", "size", null) appends ?page=1&size=.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			// Only values are encoded; names are appended as given.
			url.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
		}
		return url;
	}

	private static String encode(String value) {
		// A null value gives an empty parameter such as deptid= and never the text null.
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice;
			// rethrowing unchecked spares callers a checked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public StringBuilder getLogin(String name, String password) {
		return query(api("login.do"), "username", name, "password", password);
	}

	@Override
	public StringBuilder getMessageType() {
		return api("getMessageType.do");
	}

	@Override
	public StringBuilder getNews(String page, String size, String typeId, String deptId) {
		return query(api("getNews.do"), "page", page, "size", size, "typeid", typeId, "deptid", deptId);
	}

	@Override
	public StringBuilder getComWarnData(String deptId, String page, String size, String product, String state) {
		return query(api("getComWarnData.do"), "deptid", deptId, "page", page, "size", size,
				"product", product, "state", state);
	}

	@Override
	public StringBuilder getInTimeWarnItemData(String product, String detectId) {
		return query(api("getInTimeWarnItem.do"), "product", product, "detectId", detectId);
	}

	@Override
	public StringBuilder getReviewWarnItemData(String product, String detectId) {
		return query(api("getReviewWarnItem.do"), "product", product, "detectId", detectId);
	}

	@Override
	public StringBuilder getDataStaticAll(String deptId, String start, String end, String product) {
		return query(api("getDataStaticAll.do"), "deptid", deptId, "start", start, "end", end, "product", product);
	}

	@Override
	public StringBuilder getDataStaticDetail(String deptId, String start, String end, String product,
			String page, String size) {
		return query(api("getDataStaticDetail.do"), "deptid", deptId, "start", start, "end", end,
				"product", product, "page", page, "size", size);
	}

	@Override
	public StringBuilder getAnalysisItemData(String deptId, String start, String end, String product) {
		return query(api("getAnalysisItemData.do"), "deptid", deptId, "start", start, "end", end, "product", product);
	}

	@Override
	public StringBuilder getTrendAnalysisData(String deptId, String year, String type, String product) {
		return query(api("getTrendAnalysisData.do"), "deptid", deptId, "year", year, "type", type, "product", product);
	}

	@Override
	public StringBuilder getTaskAssignFinish(String deptId, String product) {
		return query(api("getTaskAssignFinish.do"), "deptid", deptId, "product", product);
	}

	@Override
	public StringBuilder getAllBasedata() {
		return api("getAllBasedata.do");
	}

	@Override
	public StringBuilder uploadSample() {
		return api("uploadSample.do");
	}

	@Override
	public StringBuilder getUserGroups(String id, String op) {
		return query(video(op), "id", id);
	}

	@Override
	public StringBuilder getCuGetFile(String id, String type, String groupId, String op) {
		return query(video(op), "id", id, "type", type, "groupid", groupId);
	}

	@Override
	public StringBuilder getCuGetDeviceStatus(String op) {
		return video(op);
	}

	@Override
	public StringBuilder stopRealPlay(String op) {
		return video(op);
	}
}
