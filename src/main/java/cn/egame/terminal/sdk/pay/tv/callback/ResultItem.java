package cn.egame.terminal.sdk.pay.tv.callback;

/**
 * One parsed item of a pay server answer (a bean the request type maps the answer to).
 */
public interface ResultItem {
}
