package com.caltetix.keyboard;

/**
 * TXT, DEL and EMPTY are the type codes passed to editValue.
 */
public interface CloudKeyBoardCallBack {
    int TXT = 101;
    int DEL = 102;
    int EMPTY = 103;

    /**
     * @param value 编辑框值
     * @param type  type: TXT 普通文本输入，DEL del 键，EMPTY 隐藏编辑框无编辑值
     */
    void editValue(String value, int type);
}
