/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package cn.egame.terminal.cloudtv.bean;

public interface ICodeData {
}
