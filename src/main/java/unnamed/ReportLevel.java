/*
 * Source-only annotation holding two int levels: low is 0, high is 1.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportLevel {
    int LEVEL_LOW = 0;
    int LEVEL_HIGH = 1;
}
