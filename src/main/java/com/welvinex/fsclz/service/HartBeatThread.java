/*
 * An Android service that, once created, starts a background thread that posts a heartbeat to the
 * cuHeartbeat URL and then sleeps 30 seconds, numbering each round in the log. Each post sends the
 * cached login id with expires=60 as a GB2312 body. Its Data_Param header carries the cached
 * session and the next number from the sequence counter that HttpURLConnectionUtils also draws
 * from. onBind returns null, so the service can be started but not bound, and onDestroy interrupts
 * the thread to end the loop.
 */
package com.welvinex.fsclz.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HartBeatThread extends Service{

	private static final String TAG = "MyService";
	Thread heartbeatThread;
	Boolean stop = true;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		heartbeatThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int i = 1;								
					try {
						// The post comes before the sleep, so the first beat goes out as soon as
						// the service is created.
						while(true) {
							LogUtils.i(TAG, getString(R.string.hb_thread_hartbeat)+i);																					
							doPostHartBeat(i);				
							i++;
							// 30*1000 milliseconds is 30 seconds between the end of one post and
							// the start of the next.
							Thread.sleep(30*1000);
				        }
					} catch (InterruptedException e) {
						e.printStackTrace();
					}			
				}finally {
					if(stop){									
					}
				}
			}
		});
		heartbeatThread.start();
	}

	protected void doPostHartBeat(int i) {
		LogUtils.i(TAG,getString(R.string.hb_run_hartbeat) + i + getString(R.string.hb_ci));
		hartBeatPost();
	}
	
	private void hartBeatPost(){
		String pathUrl = ZRDApplication.getInstance().getRequestFactory("cuHeartbeat");
        try {
            URL url  = new URL(pathUrl);
        	HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");  
            
            // The 60 is twice the 30-second interval between beats.
            String request = "id=" + CacheData.videologinInfo.getId() + "&expires=60";  
            byte[] requestStringBytes = request.getBytes("GB2312");
            // The length is the GB2312 byte count of the body, which matches the bytes written
            // below.
            httpConn.setRequestProperty("Content-Length", ""+requestStringBytes.length);  
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");  
                      
            // If CacheData.videologinInfo is null, the id above already throws. The catch below
            // only prints the error, so that beat is skipped and the loop continues.
            DataParam dp = new DataParam("1.0.0.0", "cuHeartbeat",CacheData.videologinInfo.getSession(),Constant.sequence.getAndIncrement(),"OP_CLIENT",CacheData.videologinInfo.getId());
            String dataParamHeader = dp.GetString();
            httpConn.setRequestProperty("Data_Param", dataParamHeader);  
                 
            OutputStream output = httpConn.getOutputStream();        
            byte[] bytea = request.getBytes("GB2312");
            output.write(bytea);  
            output.close();             
            // getResponseCode sends the request. Only a 200 reply has its body read and printed;
            // other codes are passed over.
            int responseCode = httpConn.getResponseCode();  
            if (HttpURLConnection.HTTP_OK == responseCode) { // 连接成功
            	System.out.println("ever here?");
                StringBuffer sb = new StringBuffer();  
                String readLine;  
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"GB2312"));  
                while ((readLine = responseReader.readLine()) != null) {  
                    sb.append(readLine).append("\n");  
                }  
                responseReader.close();  
                System.out.println(sb.toString());  //打印出请求响应体的内容，即我们常用浏览器F12时看到的消息内容。
            }           
        } catch (Exception e) {  //这里捕捉所有异常，其实可只在这里捕捉一次，而不像正常的只在紧接着疑似捕捉异常的语句后面捕捉一次必行。
            e.printStackTrace();  
        }  
	}
	
	@Override
	public void onDestroy() {
		stop = false;
		// The interrupt makes the worker's next Thread.sleep throw InterruptedException, which
		// leaves the while loop. An HTTP call already in progress is not cut short.
		heartbeatThread.interrupt();
		super.onDestroy();
	}

}
