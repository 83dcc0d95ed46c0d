/*
 * Holds permission and receiver name strings as constants in a nested permission class, so other
 * code can use these names without repeating the literals.
 */
package com.brilenor.app;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.brilenor.app.permission.C2D_MESSAGE";
		public static final String MESSAGE = "com.brilenor.app.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.brilenor.app.permission.MIPUSH_RECEIVE";
		public static final String receiver = "xvtian.gai.receiver";
	}
}
