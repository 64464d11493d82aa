/*
 * Shared constants. Parallel arrays pair each display label with the code sent in requests, beside
 * chart colors, configuration keys and storage folders. The class also keeps the list of products
 * the current user may sample, which DataList rebuilds from role codes.
 */
package com.welvinex.fsclz.service;

import android.graphics.Color;
import android.os.Environment;

import com.welvinex.fsclz.model.GenreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 常量与共用数据
 */
public class Constant {

	/** 视频平台请求序号，每个请求取下一个 */
	public static final AtomicInteger sequence = new AtomicInteger(1);

	/** 产品名称与编号（下标 0 为全部产品） */
	public static final String[] strProduces = { "全部产品", "农产品", "水产品", "畜禽产品" };
	/**
	 * Parallel to strProduces by index, with the empty code at index 0 going with 全部产品.
	 */
	public static final String[] strProducesType = { "", "1", "2", "3" };

	/** 复核状态 */
	public static final String[] strFHStates = { "未复核", "已复核" };
	public static final String[] strFHStatesType = { "0", "1" };

	/** 复核结果 */
	public static final String[] strFHResults = { "阴性", "阳性" };
	public static final String[] strFHResultsType = { "1", "2" };

	/** 对比分析主题 */
	public static final String[] strAnylsCmpTheme = { "检测单位", "检测结果", "检测项目" };
	/**
	 * The compare themes run unit, result, item, while the trend themes run item, unit, result, so
	 * an index from one array must not be used with the other.
	 */
	public static final String[] strAnylsCmpThemeType = { "1", "2", "3" };

	/** 趋势分析主题（请求的 type：1 按项目，2 按单位，3 按结果） */
	public static final String[] strAnylsTrendTheme = { "检测项目", "检测单位", "检测结果" };
	public static final String[] strAnylsTrendThemeType = { "1", "2", "3" };

	/** 报表类型：日报表、月报表 */
	public enum ReportType {
		DAY, MONTH
	}

	/** 分析类型：对比分析、趋势分析 */
	public enum AnalysisType {
		COMPARE, TREND
	}

	/** 图表配色 */
	public static final int[] ZRD_COLORS = { Color.rgb(31, 119, 180), Color.rgb(255, 127, 14),
			Color.rgb(44, 160, 44), Color.rgb(214, 39, 40), Color.rgb(148, 103, 189),
			Color.rgb(140, 86, 75), Color.rgb(227, 119, 194), Color.rgb(127, 127, 127),
			Color.rgb(188, 189, 34), Color.rgb(23, 190, 207) };

	/** 对比分析起止日期的配置键 */
	public static final String Start_Time = "cmp_start_time";
	public static final String End_Time = "cmp_end_time";

	/** 对比表格各列的键 */
	public static final String[] Comparative_head_rows = { "PART_NAME", "rate", "count" };
	/** 地区表格各列的键 */
	public static final String[] Region_head_rows = { "ProviceName", "CityName", "task_num", "rate" };

	/** 上传用压缩包所在文件夹 */
	public static final String zipDir = Environment.getExternalStorageDirectory().getPath() + "/fsclz/zip/";
	/** 采样照片、视频所在文件夹 */
	public static final String sampleDir = Environment.getExternalStorageDirectory().getPath() + "/fsclz/sample/";

	/** 采样照片缩小后的长边（像素） */
	public static final int photesize = 800;

	/** 当前用户有采样权限的产品 */
	private static final List<GenreModel> authorityList = new ArrayList<GenreModel>();

	/**
	 * 按用户的产品权限（subIds 中的产品编号）重建权限产品列表
	 */
	public static void DataList(ArrayList<String> subIds) {
		// Cleared before the null check, so a null argument leaves the list empty.
		authorityList.clear();
		if (subIds == null) {
			return;
		}
		// Starts at 1 to skip 全部产品. With subIds ["3", "1"] the list becomes 农产品 then 畜禽产品,
		// following array order rather than input order.
		for (int i = 1; i < strProducesType.length; i++) {
			if (subIds.contains(strProducesType[i])) {
				GenreModel model = new GenreModel();
				model.setObjectid(strProducesType[i]);
				model.setObjectname(strProduces[i]);
				authorityList.add(model);
			}
		}
	}

	public static List<GenreModel> getAuthorityList() {
		// Returns the live list, so a caller sees later DataList and clearAuthorityList calls.
		return authorityList;
	}

	public static void clearAuthorityList() {
		authorityList.clear();
	}
}
