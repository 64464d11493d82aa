/* Stand-in for the video SDK's libjingle network library (libjingle.so): ClientCore loads it second; it holds nothing the app calls. */

/* Stands in for the SDK's support library so that System.loadLibrary("jingle") finds a library. */
int jingle_standin(void)
{
	return 0;
}
