package com.cyletro.rdisplay.view;

/**
 * 电话的连接状态
 */
public enum ConnectionState {

    /** 未连接 */
    DISCONNECTED(0),

    /** 连接了一部电话 */
    SINGLEPHONE(1),

    /** 连接了多部电话 */
    MULTIPHONE(2);

    /** 状态值 */
    private final int code;

    /**
     * 构造函数
     * 
     * @param code 值
     */
    ConnectionState(int code) {
        // The codes match the declaration order 0..2 but come from this field, so reordering
        // constants keeps them.
        this.code = code;
    }

    /**
     * 取字所代表的数字
     * 
     * @return 数字
     */
    public final int getCode() {
        return this.code;
    }
}
