package com.cyletro.rdisplay.view;

/**
 * 备忘录的状态，区分播放与录制
 */
public enum MemoMode {

    /** 无播放或录制 */
    MEMO_EMPTY,

    /** 播放备忘录时 */
    MEMO_PLAY,

    /** 录制备忘录时 */
    MEMO_RECORD
}
