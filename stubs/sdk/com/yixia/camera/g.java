/*
 * Stand-in for an obfuscated class of the yixia camera SDK that the old recorder reads one setting
 * from: d, the folder recordings go in. It is the same folder as VCamera.getVideoCachePath().
 */
package com.yixia.camera;

public class g {

	public static String d = VCamera.getVideoCachePath();
}
