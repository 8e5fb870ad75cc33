/*
 * Checks whether a 32-character checksum sent by the box is a key in a fixed static table, logging
 * the outcome and, at low debug levels, every known entry.
 */
package com.cyletro.rdisplay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.cyletro.rdisplay.util.DebugLog;

public final class VersionCompatibility {

	/**
	 * Keys are 32-character checksum strings; values are labels used only in log lines.
	 */
	private static final HashMap compatibleVersions;

	static {
		compatibleVersions = new HashMap();
		compatibleVersions.put("00f1945f6bd863020655ce91310a277e", "M0868_67 Remote Display 1.X");
	}
	
	public static boolean isAppCompatibleWithBox(byte[] md5sum) {
		if (md5sum != null) {
			// Only the first 32 bytes are decoded, using the platform default charset; a shorter
			// array makes this String constructor throw IndexOutOfBoundsException.
			String sum = new String(md5sum, 0, 32);
			
			DebugLog.debug("Compatibility", "md5sum: " + sum);

			if (compatibleVersions.containsKey(sum)) {
				DebugLog.info("Compatibility", "isAppCompatibleWithBox(): true, with version: "
						+ (String) compatibleVersions.get(sum));
				
				return true;
			} else {
				DebugLog.info("Compatibility", "isAppCompatibleWithBox(): false");
				
				if (DebugLog.debugLevel <= 3) {
					DebugLog.debug("Compatibility", "tried matching with following versions: ");
					Iterator it = compatibleVersions.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						DebugLog.debug("Compatibility", (String) entry.getKey() + " : " + (String) entry.getValue());
					}
				}
				return false;
			}
		} else {
			DebugLog.error("Compatibility", "isAppCompatibleWithBox(): false, md5sum is null!");
			
			return false;
		}
	}
}
