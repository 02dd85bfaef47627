/*
 * Exposes one custom permission name as the constant Manifest.permission.xxyt.
 */
package com.dravovel.xxyt;

public final class Manifest {
	public static final class permission {
		public static final String xxyt = "getui.permission.GetuiService.com.linker.xxyt";
	}
}
