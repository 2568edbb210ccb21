/*
 * Annotation carrying one required string value, kept at default class retention.
 */
package unnamed;

public @interface ValueTag {

    String value();

}
