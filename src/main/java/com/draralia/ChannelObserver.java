/*
 * Callback interface through which channel events, RGB frames, Y/U/V plane sets and PCM audio
 * buffers each arrive tagged with their int handle.
 */
package com.draralia;

public interface ChannelObserver
{
	void OnChannelEvent(int handle, String channelId, int event);
	void OnRGBData(int rgbData[], int width, int height, int handle);
	void OnVideoData(byte yData[], byte uData[], byte vData[], int wight, int height, int handle);
	
	void OnAudioData(byte pcmData[], int handle);
}
