/*
 * Holds the six values of the Data_Param HTTP header as strings. One constructor takes the values
 * directly and the other parses a received header. GetString joins them back as
 * version=…&operation=…&session=…&sequence=…&unit=…&id=…, in the same fixed order the parser
 * expects.
 */
package com.welvinex.fsclz.service;

public class DataParam {
	public String version;
	public String operation;
	public String session;
	public String sequence;
	public String unit;
	public String id;
	
	/**
	 * 构造函数
	 * @param ver 监控版本
	 * @param op 请求操作
	 * @param ses 监控sesion
	 * @param seq 请求序号
	 * @param uni unit类型
	 */
	public DataParam(String ver,String op,String ses,int seq,String uni,String identify){
		version = ver;
		operation = op;
		session = ses;
		// The int is kept as its decimal text, so 42 becomes "42", because the header carries only
		// strings.
		sequence = "" + seq;
		unit = uni;
		id = identify;
	}
	
	/**
	 * 构造函数，根据接受到的dataParam数据创建对象
	 * @param _dataPram
	 */
	public DataParam(String _dataPram){
		int index1 = _dataPram.indexOf("=");
		int index2 = _dataPram.indexOf("&");
		try{
			// Only this first field is guarded, and on failure version stays null. A missing '&'
			// in any later field throws StringIndexOutOfBoundsException out of the constructor.
			version = _dataPram.substring(index1+1, index2);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String str = _dataPram.substring(index2+1, _dataPram.length());
		index1 = str.indexOf("=");
		index2 = str.indexOf("&");
		operation = str.substring(index1+1, index2);
		
		str = str.substring(index2+1,str.length());
		index1 = str.indexOf("=");
		index2 = str.indexOf("&");
		session = str.substring(index1+1, index2);
		
		str = str.substring(index2+1, str.length());
		index1 = str.indexOf("=");
		index2 = str.indexOf("&");
		sequence = str.substring(index1+1, index2);
		
		str = str.substring(index2+1, str.length());
		index1 = str.indexOf("=");
		index2 = str.indexOf("&");
		unit = str.substring(index1+1, index2);
		
		str = str.substring(index2+1, str.length());
		index1 = str.indexOf("=");
		// The id is the last field, so it runs to the end of the string, and any '&' inside it
		// stays part of the id.
		index2 = str.length();
		id = str.substring(index1+1, index2);
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * 设置版本号
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * 获取操作
	 * @return
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * 设置操作
	 * @param operation
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * 获取session
	 * @return
	 */
	public String getSession() {
		return session;
	}
	/**
	 * 设置session
	 * @param session
	 */
	public void setSession(String session) {
		this.session = session;
	}
	/**
	 * 获取序号
	 * @return
	 */
	public String getSequence() {
		return sequence;
	}
	/**
	 * 设置序号
	 * @param sequence
	 */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	/**
	 * 获取unit
	 * @return
	 */
	public String getUnit() {
		return unit;
	}
	/**
	 * 设置unit
	 * @param unit
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	/**
	 * dataParam转化为 String
	 * @return dataParam中数据的字符串
	 */
	public String GetString(){
		// The order must match the parsing constructor, so the two change together.
		return "version=" + version + "&operation=" + operation + "&session=" + session + "&sequence=" + sequence + "&unit=" + unit + "&id=" + id;  
	}
}
