/*
 * Pairs a payment result code with its message in two public fields.
 */
package cn.egame.terminal.cloudtv.bean;

/**
 * 支付sdk支付结果
 */
public class PayResultMessage {
    public PayResultMessage(int result,String msg){
        this.result = result;
        this.msg = msg;
    }
    public int result;
    public String msg;
}
