package com.draralia;

/**
 * Only the order of the constants gives their ordinals; inserting one shifts every later value.
 */
public enum ZEventCode
{
	Z_HANDLE_IS_INVALID,          //句柄无效

	Z_GLOBAL_EVENT_BOUNDARY,
	Z_DESTROY_HANDLE_OK,           //销毁句柄正常

	Z_START_PLAY_OK,              //启动视频播放成功
	Z_START_PLAY_FAILED,          //启动视频播放失败
	Z_PLAY_BROKEN,                //播放中断
	Z_PLAY_FINISH,                //视频播放完成
	Z_STOP_PLAY_OK,	              //停止视频播放
	
	/**
	 * The two boundary constants split the global-range events from the channel-range events.
	 */
	Z_CHANNEL_EVENT_BOUNDARY,
}
