/*
 * Gives a list of UploadAuthResultBeanItem its own type, with no members added.
 */
package cn.egame.terminal.cloudtv.bean

class UploadAuthResultBean : ArrayList<UploadAuthResultBeanItem>()
