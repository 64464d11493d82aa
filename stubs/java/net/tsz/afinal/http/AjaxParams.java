// Stand-in for afinal's AjaxParams: the text fields and files of a form that FinalHttp posts.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	/** 文本字段；key 或 value 为 null 时不加入 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** 文件字段（表单改为 multipart/form-data 发送）；文件不存在或不可读时抛出 FileNotFoundException */
	public void put(String key, File file) throws FileNotFoundException {
		// A null file throws FileNotFoundException here, where afinal throws NullPointerException.
		if (file == null || !file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	public Map<String, String> getUrlParams() {
		return Collections.unmodifiableMap(urlParams);
	}

	public Map<String, File> getFileParams() {
		return Collections.unmodifiableMap(fileParams);
	}
}
