/* Stand-in for the video SDK's STLport C++ runtime library (libstlport_shared.so): ClientCore loads it first; it holds nothing the app calls. */

/* Stands in for the SDK's support library so that System.loadLibrary("stlport_shared") finds a library. */
int stlport_shared_standin(void)
{
	return 0;
}
