package com.cyletro.rdisplay.view;

/**
 * 列表项的显示类型
 */
public enum LiteralType {
    /** 空白 */
    LIT_EMPTY,
    /** 普通文字 */
    LIT_TEXT,
    /** 双行文字 */
    LIT_DOUBLE_LINE_TEXT,
    /** 勾选框 */
    LIT_CHECK_BOX,
    /** 单选按钮 */
    LIT_RADIO_BUTTON,
    /** 配对项 */
    LIT_BT_ENTRY
}
