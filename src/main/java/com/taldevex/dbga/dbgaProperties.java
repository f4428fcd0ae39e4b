package com.taldevex.dbga;

/**
 * Engine settings, read from Java system properties.
 */
public class dbgaProperties {

	// -Dtaldevex.streamCheck=true checks the bytes read from a lob stream against its declared length
	public static boolean getPropertiesStreamCheckEnabled() {
		return Boolean.getBoolean("taldevex.streamCheck");
	}
}
