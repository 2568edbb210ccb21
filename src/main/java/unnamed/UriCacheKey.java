/*
 * Immutable cache key that wraps a URI string together with optional resize parameters, rotation
 * parameters, a cache level, a fallback key and a postprocessor name. The hash is computed once in
 * the constructor; hashCode returns it and equals uses it as a first check. The caller context and
 * the creation timestamp are stored, but they take no part in equality, hashing or toString.
 * accepts matches a Uri whose string form appears anywhere in the key.
 */
package unnamed;

import android.net.Uri;

import com.facebook.common.time.RealtimeSinceBootClock;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** Cache key for Uri. */
@Immutable
public class UriCacheKey implements UrlFilter {
    private final String uriString;
    @Nullable
    private final ResizeParams postprocessor;
    private final RotationParams imageRequest;
    private final CacheLevel requestLevel;
    private final int hash;
    private final Object callerContext;
    private final long timestamp;

    @Nullable
    private final UrlFilter fallbackKey;

    @Nullable
    private final String postprocessorName;

    public UriCacheKey(
            String uriString,
            @Nullable ResizeParams postprocessor,
            RotationParams imageRequest,
            CacheLevel requestLevel,
            @Nullable UrlFilter fallbackKey,
            @Nullable String postprocessorName,
            Object callerContext) {
        // A null uriString fails here, through Checks.checkNotNull.
        this.uriString = Checks.checkNotNull(uriString);
        this.postprocessor = postprocessor;
        this.imageRequest = imageRequest;
        this.requestLevel = requestLevel;
        this.fallbackKey = fallbackKey;
        this.postprocessorName = postprocessorName;

        // Computed eagerly from the same fields that equals compares. A null postprocessor
        // contributes 0, while imageRequest has hashCode called on it directly, so a null
        // imageRequest fails at construction.
        this.hash = HashUtils.combineHash(
                uriString.hashCode(),
                postprocessor != null ? postprocessor.hashCode() : 0,
                imageRequest.hashCode(),
                requestLevel,
                fallbackKey,
                postprocessorName);
        this.callerContext = callerContext;
        // Taken from the boot-relative clock, so it records when the key was created and is
        // unaffected by wall-clock changes.
        this.timestamp = RealtimeSinceBootClock.get().now();
    }

    /**
     * Substring match: a key of "a/b.png?x=1" accepts a Uri whose string form is "a/b.png", but
     * not the reverse.
     */
    @Override
    public boolean accepts(Uri uri) {
        String check = getKey();

        return check.contains(uri.toString());
    }

    @Override
    public String getKey() {
        return uriString;
    }

    public Object getCallerContext() {
        return callerContext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getPostprocessorName() {
        return postprocessorName;
    }

    /**
     * Two keys built at different times or with different caller contexts still compare equal when
     * all the compared fields match.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof UriCacheKey)) {
            return false;
        }
        final UriCacheKey that = (UriCacheKey) o;

        // The hash codes must match. This is a fast way to check for different values.

        return this.hash == that.hash
                && this.uriString.equals(that.uriString)
                && Equality.equal(this.postprocessor, that.postprocessor)
                && Equality.equal(this.imageRequest, that.imageRequest)
                && Equality.equal(this.requestLevel, that.requestLevel)
                && Equality.equal(this.fallbackKey, that.fallbackKey)
                && Equality.equal(this.postprocessorName, that.postprocessorName);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        // Fields are joined with underscores and null fields print as "null"; the null Locale
        // means %d is formatted without locale-specific digits.
        return String.format(
                (Locale) null,
                "%s_%s_%s_%s_%s_%s_%d",
                this.uriString,
                this.postprocessor,
                this.imageRequest,
                this.requestLevel,
                this.fallbackKey,
                this.postprocessorName,
                this.hash);
    }
}
