/*
 * Declares an empty class with no fields or methods.
 */
package cn.egame.terminal.cloudtv.bean

class IndexTestBean() {
}
