package unnamed;

public final class IpAddressFormatter {

	private static final int GROUP_SHIFT_BITS = 24;
	private static final int BYTE_BITS = 8;
	private static final int BYTE_MASK = 0xff;

	private static final int IPV6_BYTE_COUNT = 16;

	private static final char COLON = ':';

	public static final SocksRequestMessage COMPRESSED_FORMATTER = new SocksRequestMessageImpl();

	public static final SocksResponse      EXPANDED_FORMATTER   = new SocksResponseImpl();

	private static final char[] DOUBLE_COLON = {COLON, COLON};

	private static void appendGroup(StringBuilder builder, byte[] ipv6Bytes, int group) {
		HexUtils.appendHex(builder, ipv6Bytes, group << 1, 2);
	}

	public static String formatIpv4(int ip) {
		return String.valueOf((ip >> GROUP_SHIFT_BITS) & BYTE_MASK)
				+ "." + ((ip >> (GROUP_SHIFT_BITS - BYTE_BITS)) & BYTE_MASK)
				+ "." + ((ip >> (GROUP_SHIFT_BITS - 2 * BYTE_BITS)) & BYTE_MASK)
				+ "." + ((ip) & BYTE_MASK);
	}

	/**
	 * Returns the compressed textual representation of the specified IPv6 address.
	 *
	 * @param address the IPv6 address
	 *
	 * @return the compressed textual representation of the specified address
	 */
	public static String formatIpv6Compressed(byte[] address) {
		int longestSequenceLength = -1, longestSequenceStart = -1;

		for (int i = 0; i < IPV6_BYTE_COUNT / 2; i++) {
			int offset = 0, off;
			for (off = 2 * i; off < address.length
					&& address[off] == 0
					&& address[off + 1] == 0; off += 2) {
				offset++;
			}

			if (offset > longestSequenceLength) {
				longestSequenceStart = i;
				longestSequenceLength = offset;
			}
		}

		// At least two zero groups in the longest sequence to enable compression.
		if (longestSequenceStart == -1 || longestSequenceLength < 2) {
			return formatIpv6(address);
		}

		final int longestSequenceEnd = longestSequenceStart + longestSequenceLength;
		final StringBuilder builder = new StringBuilder(39);
		appendGroups(builder, address, 0, longestSequenceStart);
		builder.append(DOUBLE_COLON);
		appendGroups(builder, address, longestSequenceEnd, 8);
		return builder.toString();
	}

	/**
	 * Returns the full textual representation of the specified IPv6 address.
	 *
	 * @param ipv6Bytes the IPv6 address
	 *
	 * @return the full textual representation of the specified address
	 */
	public static String formatIpv6(byte[] ipv6Bytes) {
		StringBuilder builder = new StringBuilder(39);
		appendGroups(builder, ipv6Bytes, 0, 8);
		return builder.toString();
	}

	private static void appendGroups(StringBuilder builder, byte[] address, int from, int to) {
		if (from >= to) {
			return;
		}
		int toStop = to - 1;
		int i = from;
		for (; i < toStop; ++i) {
			appendGroup(builder, address, i);
			builder.append(COLON);
		}
		appendGroup(builder, address, i);
	}

	private IpAddressFormatter() {
	}
}
