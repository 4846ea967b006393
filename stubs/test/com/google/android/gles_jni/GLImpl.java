// Stand-in for the device's GPU driver (GL), on the test class path only: empty, since the
// render thread never gets a surface under Robolectric.
package com.google.android.gles_jni;

public class GLImpl {
}
