/*
 * Process-wide store of status bar state for up to two phones, plus a device name, ready flag and
 * mode. Full snapshots arrive through updateFromPhoneInfo, which picks a slot by phone role and
 * records that phone's handle. Later single-field setters find their slot by matching that handle
 * in findPhoneIndex, so an update for an unrecorded handle is dropped. Getters index the slot
 * array directly by PhoneRole code and return whatever the slot holds, starting with -1 levels and
 * empty names. The setMaster* setters and setDeviceName ignore null or empty text and keep the
 * existing value.
 */
package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.engine.menu.LongPair;
import com.cyletro.rdisplay.engine.menu.LongTextRecord;
import com.cyletro.rdisplay.engine.menu.MenuRecordLong;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;

public final class StatusBarData {
   private static StatusBarData instance = null;
   /**
    * Indexed by PhoneRole code: slot 0 holds PR_MASTER and slot 1 holds PR_SECONDARY.
    */
   private final PhoneSlot[] phones = new PhoneSlot[2];
   /**
    * Phone count from the latest snapshot; isDualPhoneConnected is the only reader here.
    */
   private int phoneCount;
   private boolean ready;
   private String deviceName;
   private short mode;

   private StatusBarData() {
      // Both slots exist from construction, so role-based getters never meet a null slot.
      this.phones[PhoneRole.PR_MASTER.code] = new PhoneSlot();
      this.phones[PhoneRole.PR_SECONDARY.code] = new PhoneSlot();
      this.phoneCount = 0;
      this.ready = false;
      this.deviceName = "";
      this.mode = 1;
   }

   /**
    * Creates the instance on the first call and returns that same object afterwards.
    */
   public static StatusBarData getInstance() {
      if (instance == null) {
         instance = new StatusBarData();
      }

      return instance;
   }

   /**
    * Master is checked first, so if both slots hold the same handle, such as the initial 0 before
    * any snapshot, index 0 wins. Returns -1 and logs a warning when neither slot matches.
    */
   public final int findPhoneIndex(long phoneHandler) {
      int result;
      if (this.phones[PhoneRole.PR_MASTER.code].handle == phoneHandler) {
         result = PhoneRole.PR_MASTER.code;
      } else if (this.phones[PhoneRole.PR_SECONDARY.code].handle == phoneHandler) {
         result = PhoneRole.PR_SECONDARY.code;
      } else {
         DebugLog.warn("StatusBarData", "getPhoneIndex: can not find phone " + phoneHandler);
         result = -1;
      }

      return result;
   }

   /**
    * Copies a full snapshot into one slot. Role 0 goes to the master slot, and any other role
    * value, not only 1, goes to the secondary slot. The slot's handle is overwritten here, and the
    * handle-based setters below match against it. Text fields go through RecordUtils.firstText.
    */
   public final void updateFromPhoneInfo(MenuRecordLong p) {
      DebugLog.verbose("StatusBarData", "sbar TmcdPhoneInfo");
      DebugLog.verbose("StatusBarData", "sbar phoneHandler " + p.phoneHandle);
      DebugLog.verbose("StatusBarData", "sbar phonesCount " + p.phonesCount);
      DebugLog.verbose("StatusBarData", "sbar phoneRole " + p.phoneRole);
      DebugLog.verbose("StatusBarData", "sbar batteryLevel " + p.batteryLevel);
      DebugLog.verbose("StatusBarData", "sbar antennaLevel " + p.antennaLevel);
      DebugLog.verbose("StatusBarData", "sbar callVolLevel " + p.callVolume);
      DebugLog.verbose("StatusBarData", "sbar connState " + p.connState);
      DebugLog.verbose("StatusBarData", "sbar profiles " + p.profiles);
      DebugLog.verbose("StatusBarData", "sbar unreadSms " + p.unreadSms);
      DebugLog.verbose("StatusBarData", "sbar missedCall " + p.missedCall);
      DebugLog.verbose("StatusBarData", "sbar phoneName " + RecordUtils.firstText(p.labelText));
      DebugLog.verbose("StatusBarData", "sbar providerName " + RecordUtils.firstText(p.valueText));
      DebugLog.verbose("StatusBarData", "sbar connStateName " + RecordUtils.firstText(p.hintText));
      if (p.phoneRole == 0) {
         PhoneSlot slot = this.phones[PhoneRole.PR_MASTER.code];
         slot.handle = p.phoneHandle;
         slot.role = p.phoneRole;
         slot.batteryLevel = p.batteryLevel;
         slot.antennaLevel = p.antennaLevel;
         slot.callVolume = p.callVolume;
         slot.connState = p.connState;
         slot.profiles = p.profiles;
         slot.unreadSms = p.unreadSms;
         slot.missedCall = p.missedCall;
         slot.phoneName = RecordUtils.firstText(p.labelText);
         slot.providerName = RecordUtils.firstText(p.valueText);
         slot.connStateName = RecordUtils.firstText(p.hintText);
      } else {
         PhoneSlot slot = this.phones[PhoneRole.PR_SECONDARY.code];
         slot.handle = p.phoneHandle;
         slot.role = p.phoneRole;
         slot.batteryLevel = p.batteryLevel;
         slot.antennaLevel = p.antennaLevel;
         slot.callVolume = p.callVolume;
         slot.connState = p.connState;
         slot.profiles = p.profiles;
         slot.unreadSms = p.unreadSms;
         slot.missedCall = p.missedCall;
         slot.phoneName = RecordUtils.firstText(p.labelText);
         slot.providerName = RecordUtils.firstText(p.valueText);
         slot.connStateName = RecordUtils.firstText(p.hintText);
      }

      // The phone count is replaced on every snapshot, whichever slot was filled.
      this.phoneCount = p.phonesCount;
   }

   /**
    * Role-indexed getters like this one return the slot's value as stored, which is -1 for a level
    * never written.
    */
   public final byte getBatteryLevel(PhoneRole number) {
      return this.phones[number.code].batteryLevel;
   }

   /**
    * The pair's startTime carries the phone handle and endTime the new level. The long is narrowed
    * to a byte, keeping only its low eight bits, so 300 becomes 44. An unmatched handle leaves
    * state unchanged.
    */
   public final void setBatteryLevel(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setBatteryLevel " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].batteryLevel = (byte)((int)p.endTime);
      }

   }

   public final byte getAntennaLevel(PhoneRole number) {
      return this.phones[number.code].antennaLevel;
   }

   /**
    * Same handle lookup and byte narrowing as setBatteryLevel.
    */
   public final void setAntennaLevel(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setAntennaLevel " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].antennaLevel = (byte)((int)p.endTime);
      }

   }

   public final byte getCallVolume(PhoneRole number) {
      return this.phones[number.code].callVolume;
   }

   /**
    * Same handle lookup and byte narrowing as setBatteryLevel.
    */
   public final void setCallVolume(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setCallVolLevel " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].callVolume = (byte)((int)p.endTime);
      }

   }

   /**
    * Writes only the master slot and keeps the current value when given null or an empty string.
    */
   public final void setMasterProviderName(String summaryValue) {
      if (summaryValue != null && summaryValue.length() > 0) {
         this.phones[PhoneRole.PR_MASTER.code].providerName = summaryValue;
      }

   }

   /**
    * Same master-only, non-empty rule as setMasterProviderName.
    */
   public final void setMasterConnStateName(String summaryValue) {
      if (summaryValue != null && summaryValue.length() > 0) {
         this.phones[PhoneRole.PR_MASTER.code].connStateName = summaryValue;
      }

   }

   public final void setDeviceName(String name) {
      if (name != null && name.length() > 0) {
         this.deviceName = name;
      }

   }

   /**
    * Same master-only, non-empty rule as setMasterProviderName.
    */
   public final void setMasterPhoneName(String summaryValue) {
      if (summaryValue != null && summaryValue.length() > 0) {
         this.phones[PhoneRole.PR_MASTER.code].phoneName = summaryValue;
      }

   }

   public final short getConnectionState(PhoneRole number) {
      return this.phones[number.code].connState;
   }

   /**
    * The value is narrowed to a short, so values above 32767 wrap, and 32768 becomes -32768.
    */
   public final void setConnectionState(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setConnectionState " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].connState = (short)((int)p.endTime);
      }

   }

   // True when more than one phone is reported and both are in connection state 4.
   public final boolean isDualPhoneConnected() {
      return this.phoneCount > 1 && 4 == this.phones[PhoneRole.PR_MASTER.code].connState && 4 == this.phones[PhoneRole.PR_SECONDARY.code].connState;
   }

   /**
    * The record's stamp serves as the phone handle. Returns false and changes nothing when it
    * matches neither slot.
    */
   public final boolean setProviderName(LongTextRecord phone) {
      boolean found = true;
      DebugLog.debug("StatusBarData", "sbar setProviderName " + phone.stamp + " " + RecordUtils.firstText(phone.label));
      int id = this.findPhoneIndex(phone.stamp);
      if (id >= 0) {
         this.phones[id].providerName = RecordUtils.firstText(phone.label);
      } else {
         found = false;
      }

      return found;
   }

   /**
    * Same stamp lookup and false-on-miss result as setProviderName.
    */
   public final boolean setConnectionStateName(LongTextRecord phone) {
      boolean found = true;
      DebugLog.debug("StatusBarData", "sbar setConnectionStateName " + phone.stamp + " " + RecordUtils.firstText(phone.label));
      int id = this.findPhoneIndex(phone.stamp);
      if (id >= 0) {
         this.phones[id].connStateName = RecordUtils.firstText(phone.label);
      } else {
         found = false;
      }

      return found;
   }

   /**
    * Falls back to the connection state name when the provider name is empty; provider "" with
    * state name "Connecting" yields "Connecting".
    */
   public final String getDisplayProvider(PhoneRole number) {
      return this.phones[number.code].providerName.length() > 0 ? this.phones[number.code].providerName : this.phones[number.code].connStateName;
   }

   public final short getBtProfiles(PhoneRole number) {
      return this.phones[number.code].profiles;
   }

   /**
    * Same handle lookup as the level setters, but the value is narrowed to a short as in
    * setConnectionState.
    */
   public final void setBtProfiles(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setBtProfiles " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].profiles = (short)((int)p.endTime);
      }

   }

   public final byte getUnreadSms(PhoneRole number) {
      return this.phones[number.code].unreadSms;
   }

   /**
    * Same handle lookup and byte narrowing as setBatteryLevel.
    */
   public final void setUnreadSms(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setUnreadSms " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].unreadSms = (byte)((int)p.endTime);
      }

   }

   public final byte getMissedCall(PhoneRole number) {
      return this.phones[number.code].missedCall;
   }

   /**
    * Same handle lookup and byte narrowing as setBatteryLevel.
    */
   public final void setMissedCall(LongPair p) {
      DebugLog.debug("StatusBarData", "sbar setMissedCall " + p.startTime + " " + p.endTime);
      int id = this.findPhoneIndex(p.startTime);
      if (id >= 0) {
         this.phones[id].missedCall = (byte)((int)p.endTime);
      }

   }

   /**
    * Same stamp lookup and false-on-miss result as setProviderName.
    */
   public final boolean setPhoneName(LongTextRecord phone) {
      boolean found = true;
      DebugLog.debug("StatusBarData", "sbar setPhoneName " + phone.stamp + " " + RecordUtils.firstText(phone.label));
      int id = this.findPhoneIndex(phone.stamp);
      if (id >= 0) {
         this.phones[id].phoneName = RecordUtils.firstText(phone.label);
      } else {
         found = false;
      }

      return found;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   public final void setMode(short mode) {
      this.mode = mode;
   }

   public final String getDeviceName() {
      return this.deviceName;
   }

   public final String getPhoneName(PhoneRole number) {
      return this.phones[number.code].phoneName;
   }

   public final boolean isReady() {
      return this.ready;
   }
}
