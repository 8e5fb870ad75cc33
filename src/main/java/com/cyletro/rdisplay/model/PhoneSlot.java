/*
 * Package-private per-phone state held by StatusBarData; role and the three level fields start at
 * -1 until an update writes them.
 */
package com.cyletro.rdisplay.model;

final class PhoneSlot {
   long handle = 0L;
   short role = -1;
   byte batteryLevel = -1;
   byte antennaLevel = -1;
   byte callVolume = -1;
   short connState = 0;
   short profiles = 0;
   byte unreadSms = 0;
   byte missedCall = 0;
   String phoneName = "";
   String providerName = "";
   String connStateName = "";
}
