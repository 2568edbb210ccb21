/*
 * Holds fixed values used across the program: app and channel identifiers, device model names,
 * message and protocol byte values, bit flags, a USB permission action, product ids, a retry limit
 * and request codes.
 */
package unnamed;

public class DeviceConstants {

  public static final String PACKAGE_NAME = "cn.egame.terminal.cloudtv";
  public static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
  public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
  public static final String CHANNEL_CODE = "C050";
  public static final String VERSION_NAME = "1.0";

  public static final String DEVICE_MODEL = "LanShen X1Pro";
  public static final String DEVICE_MODEL_PE = "AYX-LSX2PE";
  public static final String DEVICE_MODEL_PC = "AYX-LSX2PC";

  /**
   * Kept as an int because 246 lies outside the byte range of -128 to 127; the other message
   * values fit in a byte or are cast to one.
   */
  public static final int MSG_TYPE_A = 246;
  public static final byte MSG_TYPE_B = 115;
  public static final byte MSG_TYPE_C = (byte) -86;
  public static final byte MSG_TYPE_D = (byte) -69;
  /**
   * MSG_TYPE_E and MSG_TYPE_K share the value 1, so a byte comparison cannot tell them apart.
   */
  public static final byte MSG_TYPE_E = (byte) 1;
  public static final byte MSG_TYPE_F = (byte) 2;
  public static final byte MSG_TYPE_G = (byte) 4;
  public static final byte MSG_TYPE_H = (byte) -127;
  public static final byte MSG_TYPE_I = (byte) -125;
  public static final byte MSG_TYPE_J = (byte) 85;
  public static final byte MSG_TYPE_K = (byte) 1;

  /**
   * Not final, so any code can change these version numbers at run time.
   */
  public static int MAJOR_VERSION = 21;
  public static int MINOR_VERSION = 20;

  /**
   * Each flag is a single distinct bit, so the flags combine with OR: FLAG_ONE | FLAG_FOUR gives
   * 0x05.
   */
  public static final byte FLAG_ONE = 0x01;
  public static final byte FLAG_TWO = 0x02;
  public static final byte FLAG_FOUR = 0x04;
  public static final byte FLAG_EIGHT = 0x08;

  public static final byte PROTOCOL_CODE_E = 'q';
  public static final byte PROTOCOL_CODE_F = 'r';
  public static final byte PROTOCOL_CODE_G = 's';

  public static final String ACTION_USB_PERMISSION = "com.android.USB.Utility.USB_PERMISSION";

  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;


  public static final int PRODUCT_ID_6172 = 6172;
  public static final int PRODUCT_ID_121 = 121;
  public static final int PRODUCT_ID_1532 = 1532;
  public static final int PRODUCT_ID_1318 = 1318;
  public static final int PRODUCT_ID_9571 = 9571;
  public static final int PRODUCT_ID_20481 = 20481;
  public static final int PRODUCT_ID_20531 = 20531;
  public static final int PRODUCT_ID_20532 = 20532;
  public static final int PRODUCT_ID_20533 = 20533;
  public static final int PRODUCT_ID_8380 = 8380;

  public static final int MAX_RETRY_COUNT = 20;
  public static final int REQUEST_CODE_241 = 241;
  public static final int REQUEST_CODE_242 = 242;
  public static final int REQUEST_CODE_243 = 243;
  public static final int REQUEST_CODE_244 = 244;
  public static final int REQUEST_CODE_245 = 245;
}
