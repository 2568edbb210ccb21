/*
 * Holds one int stream id behind StreamHandle; the constructor stores it through setStreamId,
 * which returns this, and toString prints it after the class name.
 */
package unnamed;

/**
 * 实现数据流唯一识别标识的数据封装类
 */
public class ItemId implements StreamHandle {
	private int id;

	public ItemId(int itemId) {
		setStreamId(itemId);
	}

	@Override
	public int getStreamId() {
		return id;
	}

	@Override
	public StreamHandle setStreamId(int id) {
		this.id = id;
		return this;
	}
	
	@Override
	public String toString() {
		return StringUtil.getClassName(this) + StringUtil.SEPARATOR + "--> ID = " + getStreamId();
	}
}
