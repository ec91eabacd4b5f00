/*
 * Holds a fixed plugin file name and version string as private constants.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

public final class PluginInfo {
	private final static String name = "plugin.dex";

	private final static String versionName = "2.0.0";

}
