/*
 * Static entry points into native code: SDK setup and teardown with a GlobalObserver, global
 * decode mode, and per-handle play control whose callbacks go to a ChannelObserver.
 */
package com.draralia;

public class ClientCore
{
	public static final int Z_OK = 0;
	public static final int Z_ERROR = 1;
	
	/**
	 * The three native libraries load in this order once, when the class is initialized, so a
	 * missing one makes the first use of this class fail with UnsatisfiedLinkError.
	 */
	static
	{
		System.loadLibrary("stlport_shared");
		System.loadLibrary("jingle");
		System.loadLibrary("core");
	}
	
	/**
	 * 功能：初始化资源
	 */
	public static native void Initialize(GlobalObserver globalObserver);
	
	/**
	 * 功能：释放资源
	 */
	public static native void UnInitialize();
	
	/**
	 * 功能：获取SDK版本信息
	 */
	public static native String GetVersion();
	
	/**
	 * 功能：设置全局解码模式
	 */
	public static native void SetDecodeMode(int decodeMode);
	
	/**
	 * StartRealPlay, StopPlay and DestroyHandle each take an int handle, and every ChannelObserver
	 * callback carries one too.
	 */
	public static native int CreateHandle(String deviceId, int devicePort, ChannelObserver channelObserver, int code);
	
	public static native void DestroyHandle(int handle);
	
	/**
	 * 功能：开始实时视频播放
	 */
	public static native void StartRealPlay(final int handle, final String channelId, final int channelNum);
	
	/**
	 * 功能：终止视频播放
	 */
	public static native void StopPlay(int handle);
	
}
