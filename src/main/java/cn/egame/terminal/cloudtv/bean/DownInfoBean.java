/*
 * Mutable holder for download progress, state and version code; each setter returns this so calls
 * chain, as in new DownInfoBean().setDownSize(512).setTotalSize(2048).
 */
package cn.egame.terminal.cloudtv.bean;

import cn.egame.terminal.cloudtv.db.StartType;

public class DownInfoBean {
  private long downSize;
  private long totalSize;
  /**
   * Kept as a plain int; no range or meaning is checked here.
   */
  private int  state;
  private StartType startType;
  private int versionCode;

  public long getDownSize() {
    return downSize;
  }

  public DownInfoBean setDownSize(long downSize) {
    this.downSize = downSize;
    return this;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public DownInfoBean setTotalSize(long totalSize) {
    this.totalSize = totalSize;
    return this;
  }

  public int getState() {
    return state;
  }

  public DownInfoBean setState(int state) {
    this.state = state;
    return this;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public DownInfoBean setVersionCode(int versionCode) {
    this.versionCode = versionCode;
    return this;
  }
}
