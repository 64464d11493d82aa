/*
 * Callback for SDK-wide events, each an int code with one string.
 */
package com.draralia;

public interface GlobalObserver
{
	void OnGlobalEvent(int event, final String str);
}
