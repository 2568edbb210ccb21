/*
 * Declares an empty class with no fields or methods.
 */
package com.cloud.cyber.decoder;

public class CloudAudioDecode {
}
