/*
 * A Runnable that makes one request to the video server and reports the outcome through a Handler.
 * get and post store the request and push this object to ConnectionManager. run checks that the
 * network is available and sends a POST with a Data_Param header built from operation, session, id
 * and the shared sequence counter; on a 200 reply, RspHandle reads the GB2312 body. Success
 * reaches the handler as what=2 carrying {body, msg, session, deviceid}, and failures as what=1
 * (an exception) or what=5 (text). run's finally reports completion to ConnectionManager on every
 * path.
 */
package com.welvinex.fsclz.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvinex.fsclz.utils.CommonUtils;
import com.welvinex.fsclz.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectionUtils implements Runnable{

	private Handler handler;
	private static final String TAG = HttpURLConnectionUtils.class.getSimpleName();
	/**
	 * msg comes back as resp[1]. The value GETDEVICE_STATUS also makes the reply carry deviceid.
	 */
	private String msg = "";
	/**
	 * This is filled only from a cuLogin reply's Data_Param header and stays empty otherwise.
	 */
	private String respSession = "";
	private String pathURL;
	private String session;
	private String id;
	private String params;
	private int method;
	private String operation;
	private Context context;
	private String deviceid;
	/**
	 * This is passed to ConnectionManager.push, and nothing here changes it from 0.
	 */
	private int waitTime = 0;
	
	public HttpURLConnectionUtils(Handler _handler, Context context) {
		handler = _handler;
		this.context = context;
	}
	
	public HttpURLConnectionUtils(Handler _handler, String _msg, Context context) {
		handler = _handler;
		msg = _msg;
		this.context = context;
	}
	
	public HttpURLConnectionUtils(Context context) {
		// new Handler() binds to the calling thread's Looper, so this constructor needs a thread
		// that has one.
		this(new Handler(), context);
	}
	
	/**
	 * method 0 means get and 1 means post. Every field is set before push, because run reads them
	 * later.
	 */
	public void create(int method,String pathURL,String params, String session, String id, String operation,Context context){
		LogUtils.d(TAG, "method: " + method + " ,params: " + params + " ,id: " + id + " ,operation: " + operation);
		this.method  = method;
		this.pathURL = pathURL;
		this.params  = params;
		this.session = session;
		this.id = id;
		this.operation = operation;
		//新建连接放置到队列里面或者移交任务给下一个进行的连接
		ConnectionManager.getInstance(context).push(this,waitTime);
	}
	
	public void get(String pathURL,String session,String id,String operation){
		create(0, pathURL, null,session,id,operation,context);
	}
	public void post(String pathURL,String params,String session,String id,String operation){
		create(1, pathURL, params,session,id,operation,context);
	}
	public void post(String pathURL,String params,String session,String id,String operation,String deviceid){
		// deviceid must be set before create pushes the request.
		this.deviceid = deviceid;
		create(1, pathURL, params,session,id,operation,context);
	}
	
	@Override
	public void run() {
		try {			
            // Without a network, no connection is tried and what=5 is sent. The finally still
            // calls didComplete.
            if (CommonUtils.isAvailable(ZRDApplication.getContext())) {
            	URL url  = new URL(pathURL);
     
            	HttpURLConnection  httpConn = (HttpURLConnection) url.openConnection();
	            httpConn.setDoOutput(true);
		        	            
	            // Every run takes a new sequence number from the counter shared with the heartbeat
	            // service.
	            DataParam dp = new DataParam("1.0.0.0",operation,session,Constant.sequence.getAndIncrement(),"OP_CLIENT",id);
	            String dataParamHeader = dp.GetString();		  
	            switch (this.method) {
				case 0:	            
		            
		            httpConn.setRequestMethod("POST");  //get请求同样以POST方式发送，不带请求体
		            // No body is written, so getResponseCode below is what actually sends the
		            // request.
		            httpConn.setRequestProperty("Content-Length", "0");  
		            httpConn.setRequestProperty("Content-Type", "application/octet-stream");        
		            httpConn.setRequestProperty("Data_Param", dataParamHeader);
		            int responseCodeGet = httpConn.getResponseCode();
					if(HttpURLConnection.HTTP_OK == responseCodeGet) {
						RspHandle(httpConn);
					}else if(responseCodeGet == 428 || responseCodeGet == 427){						
						handler.sendMessage(Message.obtain(handler,5,"监控服务器登陆过期,请稍后尝试打开监控"));						
					}
					break;
				case 1:
					httpConn.setRequestMethod("POST");  
					
		            // The header length is the GB2312 byte count, so two Chinese characters count
		            // as 4. A null params throws here and reaches the handler as what=1.
		            byte[] requestStringBytes = params.getBytes("GB2312");
		            httpConn.setRequestProperty("Content-Length", ""+requestStringBytes.length);  
		            httpConn.setRequestProperty("Content-Type", "application/octet-stream");  
		            
		            httpConn.setRequestProperty("Data_Param", dataParamHeader);  
		                
		            OutputStream output = httpConn.getOutputStream();        
		            byte[] bytea = params.getBytes("GB2312");
		            output.write(bytea);  
		            output.close();        
		            
		            int responseCodePost = httpConn.getResponseCode();
					if(HttpURLConnection.HTTP_OK == responseCodePost) {
						RspHandle(httpConn);
		            }
		            else {
		            	// 531 has its own text, and unlisted codes again send nothing.
		            	if(responseCodePost == 427)
		            	{
		            		handler.sendMessage(Message.obtain(handler,5,"监控服务器登陆过期,请稍后尝试打开监控"));
		            	}
		            	else if(responseCodePost == 428)
		            	{
		            		handler.sendMessage(Message.obtain(handler,5,"监控服务器登陆过期,请稍后尝试打开监控"));
		            	}
		            	else if(responseCodePost == 531)
		            	{
		            		handler.sendMessage(Message.obtain(handler,5,"视频服务器不存在该用户"));
		            	}
		            }     		
					break;
				default:
					break;
				}
            }
            else {
            	handler.sendMessage(Message.obtain(handler,5,"网络连接失败，请检查网络！！"));
            }                        
        } 
        catch (Exception e) {  //这里捕捉所有异常，其实可只在这里捕捉一次，而不像正常的只在紧接着疑似捕捉异常的语句后面捕捉一次必行。
        	// Any other failure, such as a malformed URL or a bad Data_Param reply header, arrives
        	// as what=1 with the exception as obj, and HttpHandler prints it.
        	handler.sendMessage(Message.obtain(handler,1, e));
        	LogUtils.e("Exception", e.toString());
        } finally {//释放连接
			// This runs on every path, exceptions included, so ConnectionManager always learns the
			// request ended.
			ConnectionManager.getInstance(context).didComplete(this);
		}
	}
	
	//处理成功的请求
	private void RspHandle(HttpURLConnection httpConn) {
		System.out.println("ever here?");
		StringBuffer sb = new StringBuffer();  
		String readLine;  
		// The header is parsed outside the try below. A missing or malformed Data_Param makes
		// DataParam throw an exception that is not an IOException, so it passes up to run's catch
		// as what=1.
		getSession(httpConn);
		BufferedReader responseReader;
		try {
			responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"GB2312"));
			while ((readLine = responseReader.readLine()) != null) {  
				sb.append(readLine).append("\n");  
			}
			responseReader.close();  
			// Each slot starts as an empty string so it is non-null when HttpHandler trims it.
			// Slot 3 stays empty unless msg is GETDEVICE_STATUS, which decides which succeed
			// overload runs.
			String[] result = {"","","",""};
			if(msg.equals("GETDEVICE_STATUS")){
				result[0] = result[0] + sb.toString();
				result[1] = result[1] + msg;
				result[2] = result[2] + respSession;
				result[3] = result[3] + deviceid;
				Message meg = Message.obtain(handler,2, result);
				handler.sendMessage(meg);
			}else{		
				result[0] = result[0] + sb.toString();
				result[1] = result[1] + msg;
				result[2] = result[2] + respSession;
				Message meg = Message.obtain(handler,2, result);
				handler.sendMessage(meg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler,5,"字符编码异常！！"));
		} catch (IOException e) {
			handler.sendMessage(Message.obtain(handler,5,"数据流发生异常！！"));
			e.printStackTrace();
		} finally {  
			System.out.println(sb.toString());  //打印出请求响应体的内容，即我们常用浏览器F12时看到的消息内容。
		}  
	}
	
	private void getSession(HttpURLConnection httpConn){
		String headrs = httpConn.getHeaderField("Data_Param");
		DataParam dataParam = new DataParam(headrs);
		// Only a cuLogin reply updates respSession, although the header is parsed for every
		// operation.
		if(operation.equals("cuLogin")){
			respSession = dataParam.getSession();
		}
	}

}
