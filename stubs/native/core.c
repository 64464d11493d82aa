/* Stand-in for the video SDK's core library (libcore.so): no device, no network; each handle answers through its ChannelObserver with events and one plain RGB frame. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Ordinals of com.draralia.ZEventCode */
enum
{
	Z_HANDLE_IS_INVALID = 0,
	Z_GLOBAL_EVENT_BOUNDARY = 1,
	Z_DESTROY_HANDLE_OK = 2,
	Z_START_PLAY_OK = 3,
	Z_START_PLAY_FAILED = 4,
	Z_PLAY_BROKEN = 5,
	Z_PLAY_FINISH = 6,
	Z_STOP_PLAY_OK = 7,
	Z_CHANNEL_EVENT_BOUNDARY = 8
};

#define MAX_HANDLES 256
#define FRAME_WIDTH 320
#define FRAME_HEIGHT 240
#define FRAME_COLOR ((jint) 0xFF203040) /* ARGB of the plain frame */

typedef struct
{
	jint handle;          /* 0: slot free */
	jobject observer;     /* global ref to the ChannelObserver (may be NULL) */
	char *channelId;      /* channel of the running play, NULL when stopped */
} Channel;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Channel channels[MAX_HANDLES];
static jint nextHandle = 1;
static jobject globalObserver = NULL;

static Channel *findChannel(jint handle)
{
	int i;
	if (handle <= 0)
		return NULL;
	for (i = 0; i < MAX_HANDLES; i++)
		if (channels[i].handle == handle)
			return &channels[i];
	return NULL;
}

/* Tells the GlobalObserver given to Initialize, if any. */
static void globalEvent(JNIEnv *env, jint event, const char *text)
{
	jobject observer;
	jclass cls;
	jmethodID mid;
	jstring str;

	pthread_mutex_lock(&lock);
	observer = globalObserver ? (*env)->NewLocalRef(env, globalObserver) : NULL;
	pthread_mutex_unlock(&lock);
	if (observer == NULL)
		return;
	cls = (*env)->GetObjectClass(env, observer);
	mid = (*env)->GetMethodID(env, cls, "OnGlobalEvent", "(ILjava/lang/String;)V");
	if (mid != NULL)
	{
		str = (*env)->NewStringUTF(env, text);
		(*env)->CallVoidMethod(env, observer, mid, event, str);
		(*env)->DeleteLocalRef(env, str);
	}
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, observer);
}

static void invalidHandle(JNIEnv *env, jint handle)
{
	char text[64];
	snprintf(text, sizeof(text), "invalid handle %d", (int) handle);
	globalEvent(env, Z_HANDLE_IS_INVALID, text);
}

/* Calls observer.OnChannelEvent(handle, channelId, event); returns 0 if a Java exception is pending. */
static int channelEvent(JNIEnv *env, jobject observer, jint handle, jstring channelId, jint event)
{
	jclass cls;
	jmethodID mid;
	if (observer == NULL)
		return 1;
	cls = (*env)->GetObjectClass(env, observer);
	mid = (*env)->GetMethodID(env, cls, "OnChannelEvent", "(ILjava/lang/String;I)V");
	if (mid != NULL)
		(*env)->CallVoidMethod(env, observer, mid, handle, channelId, event);
	(*env)->DeleteLocalRef(env, cls);
	return !(*env)->ExceptionCheck(env);
}

/* Gives observer.OnRGBData(rgb, width, height, handle) one frame of a single colour. */
static void rgbFrame(JNIEnv *env, jobject observer, jint handle)
{
	jclass cls;
	jmethodID mid;
	jintArray data;
	jint *pixels;
	int i, n = FRAME_WIDTH * FRAME_HEIGHT;

	if (observer == NULL)
		return;
	cls = (*env)->GetObjectClass(env, observer);
	mid = (*env)->GetMethodID(env, cls, "OnRGBData", "([IIII)V");
	if (mid != NULL && (data = (*env)->NewIntArray(env, n)) != NULL)
	{
		pixels = (*env)->GetIntArrayElements(env, data, NULL);
		for (i = 0; i < n; i++)
			pixels[i] = FRAME_COLOR;
		(*env)->ReleaseIntArrayElements(env, data, pixels, 0);
		(*env)->CallVoidMethod(env, observer, mid, data, (jint) FRAME_WIDTH, (jint) FRAME_HEIGHT, handle);
		(*env)->DeleteLocalRef(env, data);
	}
	(*env)->DeleteLocalRef(env, cls);
}

/* Local ref to the handle's observer and a copy of its channel, or 0 for a bad handle. */
static int lookup(JNIEnv *env, jint handle, jobject *observer)
{
	Channel *ch;
	pthread_mutex_lock(&lock);
	ch = findChannel(handle);
	if (ch != NULL)
		*observer = ch->observer ? (*env)->NewLocalRef(env, ch->observer) : NULL;
	pthread_mutex_unlock(&lock);
	return ch != NULL;
}

JNIEXPORT void JNICALL Java_com_draralia_ClientCore_Initialize(JNIEnv *env, jclass clazz, jobject observer)
{
	pthread_mutex_lock(&lock);
	if (globalObserver != NULL)
		(*env)->DeleteGlobalRef(env, globalObserver);
	globalObserver = observer ? (*env)->NewGlobalRef(env, observer) : NULL;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_draralia_ClientCore_UnInitialize(JNIEnv *env, jclass clazz)
{
	int i;
	pthread_mutex_lock(&lock);
	for (i = 0; i < MAX_HANDLES; i++)
	{
		if (channels[i].handle == 0)
			continue;
		if (channels[i].observer != NULL)
			(*env)->DeleteGlobalRef(env, channels[i].observer);
		free(channels[i].channelId);
		memset(&channels[i], 0, sizeof(Channel));
	}
	if (globalObserver != NULL)
		(*env)->DeleteGlobalRef(env, globalObserver);
	globalObserver = NULL;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_draralia_ClientCore_CreateHandle(JNIEnv *env, jclass clazz, jstring deviceId,
		jint devicePort, jobject observer, jint code)
{
	int i;
	jint handle = 0;
	pthread_mutex_lock(&lock);
	for (i = 0; i < MAX_HANDLES; i++)
	{
		if (channels[i].handle != 0)
			continue;
		handle = nextHandle++;
		if (nextHandle <= 0)
			nextHandle = 1;
		channels[i].handle = handle;
		channels[i].observer = observer ? (*env)->NewGlobalRef(env, observer) : NULL;
		channels[i].channelId = NULL;
		break;
	}
	pthread_mutex_unlock(&lock);
	return handle;
}

JNIEXPORT void JNICALL Java_com_draralia_ClientCore_DestroyHandle(JNIEnv *env, jclass clazz, jint handle)
{
	Channel *ch;
	jobject observer = NULL;
	jstring channelId = NULL;

	pthread_mutex_lock(&lock);
	ch = findChannel(handle);
	if (ch != NULL)
	{
		if (ch->observer != NULL)
		{
			observer = (*env)->NewLocalRef(env, ch->observer);
			(*env)->DeleteGlobalRef(env, ch->observer);
		}
		if (ch->channelId != NULL)
			channelId = (*env)->NewStringUTF(env, ch->channelId);
		free(ch->channelId);
		memset(ch, 0, sizeof(Channel));
	}
	pthread_mutex_unlock(&lock);

	if (ch == NULL)
	{
		invalidHandle(env, handle);
		return;
	}
	channelEvent(env, observer, handle, channelId, Z_DESTROY_HANDLE_OK);
}

JNIEXPORT void JNICALL Java_com_draralia_ClientCore_StartRealPlay(JNIEnv *env, jclass clazz, jint handle,
		jstring channelId, jint channelNum)
{
	Channel *ch;
	jobject observer = NULL;
	const char *id;

	if (!lookup(env, handle, &observer))
	{
		invalidHandle(env, handle);
		return;
	}
	id = channelId ? (*env)->GetStringUTFChars(env, channelId, NULL) : "";
	pthread_mutex_lock(&lock);
	ch = findChannel(handle);
	if (ch != NULL)
	{
		free(ch->channelId);
		ch->channelId = strdup(id);
	}
	pthread_mutex_unlock(&lock);
	if (channelId)
		(*env)->ReleaseStringUTFChars(env, channelId, id);

	if (channelEvent(env, observer, handle, channelId, Z_START_PLAY_OK))
		rgbFrame(env, observer, handle);
}

JNIEXPORT void JNICALL Java_com_draralia_ClientCore_StopPlay(JNIEnv *env, jclass clazz, jint handle)
{
	Channel *ch;
	jobject observer = NULL;
	jstring channelId = NULL;

	pthread_mutex_lock(&lock);
	ch = findChannel(handle);
	if (ch != NULL)
	{
		observer = ch->observer ? (*env)->NewLocalRef(env, ch->observer) : NULL;
		if (ch->channelId != NULL)
			channelId = (*env)->NewStringUTF(env, ch->channelId);
		free(ch->channelId);
		ch->channelId = NULL;
	}
	pthread_mutex_unlock(&lock);

	if (ch == NULL)
	{
		invalidHandle(env, handle);
		return;
	}
	channelEvent(env, observer, handle, channelId, Z_STOP_PLAY_OK);
}
