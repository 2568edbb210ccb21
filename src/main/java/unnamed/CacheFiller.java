/*
 * Fills a cache for one DataSpec by walking its byte range block by block, skipping blocks the
 * cache reports as present and reading each gap through a CacheDataSource built over the cache and
 * the upstream source. A caller-supplied CacheProgress is first reset and filled by measureCache,
 * then readAndCache adds each newly read byte to it. Cancellation is checked before each block and
 * each buffer read, either by thread interrupt or a shared flag, and surfaces as
 * InterruptedException. Every lookup uses the same key, the DataSpec's own key or else its URI
 * string.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheFiller {

    /**
     * Upper bound on a single read call; with a remaining length of 200000 the reads ask for
     * 131072 and then 68928 bytes.
     */
    public static final int BUFFER_SIZE = 128 * 1024;

    /**
     * Same key rule as getCacheKey, exposed as a KeyFactory.
     */
    public static final KeyFactory keyFactory = CacheFiller::getCacheKey;

    private CacheFiller() {
    }

    /**
     * Runs cacheRange with a fresh buffer, no priority manager and no EOFException, so data that
     * ends early just stops the fill.
     */
    public static void cacheDataSpec(DataSpec dataSpec, Cache cache, DataSource upstream, @Nullable CacheProgress progress, @Nullable AtomicBoolean isCanceled) throws IOException, InterruptedException {
        cacheRange(dataSpec, cache,
                new CacheDataSource(cache, upstream),
                new byte[BUFFER_SIZE],
                /* priorityTaskManager= */ null,
                /* priority= */ 0,
                progress,
                isCanceled,
                /* enableEOFException= */ false);
    }

    public static void cacheRange(
            DataSpec dataSpec,
            Cache cache,
            CacheDataSource cacheDataSource,
            byte[] buffer,
            PriorityTaskManager priorityTaskManager,
            int priority,
            @Nullable CacheProgress progress,
            @Nullable AtomicBoolean isCanceled,
            boolean enableEOFException)
            throws IOException, InterruptedException {
        Assertions.g(cacheDataSource);
        Assertions.g(buffer);

        // measureCache resets and recounts the given progress; without one a throwaway
        // CacheProgress is used so readAndCache can always write into it.
        if (progress != null) {
            measureCache(dataSpec, cache, progress);
        } else {
            progress = new CacheProgress();
        }

        String key = getCacheKey(dataSpec);
        long position = dataSpec.position;
        long bytesLeft;
        // -1 marks an unset length; the cache's answer for the key is used instead, and if that is
        // -1 too the loop runs until a read comes back short.
        if (dataSpec.length != -1L) {
            bytesLeft = dataSpec.length;
        } else {
            bytesLeft = cache.d(key);
        }
        // Example with length 300 and the first 100 bytes cached: the first block is 100 and is
        // skipped, leaving 200; the next call reports a 200-byte gap, which is read, leaving 0.
        while (bytesLeft != 0) {
            checkCancelled(isCanceled);
            long blockLength =
                    cache.h(
                            key, position, bytesLeft != -1L ? bytesLeft : Long.MAX_VALUE);
            if (blockLength > 0) {
                // Skip already cached data
            } else {
                // There is a hole in the cache which is at least "-blockLength" long.
                blockLength = -blockLength;
                long read =
                        readAndCache(
                                dataSpec,
                                position,
                                blockLength,
                                cacheDataSource,
                                buffer,
                                priorityTaskManager,
                                priority,
                                progress,
                                isCanceled);
                // A short read means the source ended; with a known length and enableEOFException
                // that is an error, otherwise the fill stops quietly without advancing position.
                if (read < blockLength) {
                    // Reached to the end of the data.
                    if (enableEOFException && bytesLeft != -1L) {
                        throw new EOFException();
                    }
                    break;
                }
            }
            // Reached only when the block was skipped or read in full, so the whole block length
            // is consumed.
            position += blockLength;
            if (bytesLeft != -1L) {
                bytesLeft -= blockLength;
            }
        }
    }

    public static String buildDefaultKey(Uri uri) {
        return uri.toString();
    }

    /**
     * Sets contentLength to the requested or looked-up length, zeroes both counters, then sums
     * every block reported as present into cachedBytes while stepping over gaps. Example: length
     * 300 with 100 cached then a 200-byte gap gives cachedBytes 100 and contentLength 300.
     */
    public static void measureCache(DataSpec dataSpec, Cache cache, CacheProgress progress) {
        String key = getCacheKey(dataSpec);
        long position = dataSpec.position;
        long left;
        if (dataSpec.length != -1L) {
            left = dataSpec.length;
        } else {
            left = cache.d(key);
        }
        progress.contentLength = left;
        progress.cachedBytes = 0;
        progress.newBytes = 0;
        while (left != 0) {
            long blockLength =
                    cache.h(key, position, left != -1L ? left : Long.MAX_VALUE);
            if (blockLength > 0) {
                progress.cachedBytes += blockLength;
            } else {
                blockLength = -blockLength;
                // With an unknown length the gap can reach Long.MAX_VALUE; adding that to position
                // would overflow, and left stays -1, so the walk would not end otherwise.
                if (blockLength == Long.MAX_VALUE) {
                    break;
                }
            }
            position += blockLength;
            if (left != -1L) {
                left -= blockLength;
            }
        }
    }

    /**
     * An explicit key wins, so specs for different URIs can share one cache entry.
     */
    public static String getCacheKey(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : buildDefaultKey(dataSpec.uri);
    }

    /**
     * Opens the source at position with an unset length and reads up to length bytes, or until the
     * end when length is -1. The whole open-and-read is retried when PriorityTooLowException is
     * thrown. Returns the bytes read, fewer than length only when the source ended.
     */
    private static long readAndCache(
            DataSpec originalDataSpec,
            long position,
            long length,
            DataSource dataSource,
            byte[] buffer,
            PriorityTaskManager priorityTaskManager,
            int priority,
            CacheProgress progress,
            AtomicBoolean isCanceled)
            throws IOException, InterruptedException {
        DataSpec dataSpec = originalDataSpec;
        while (true) {
            if (priorityTaskManager != null) {
                priorityTaskManager.b(priority);
            }
            try {
                checkCancelled(isCanceled);
                // Reopen from the given position with an unset (-1) length.
                dataSpec =
                        new DataSpec(
                                dataSpec.uri,
                                dataSpec.httpMethod,
                                dataSpec.httpBody,
                                position,
                                dataSpec.absoluteStreamPosition + position - dataSpec.position,
                                -1L,
                                dataSpec.key,
                                dataSpec.flags | 2);
                long resolvedLength = dataSource.a(dataSpec);
                // Fills contentLength only while still unknown, as start plus resolved length,
                // e.g. 4096 + 1000 = 5096.
                if (progress.contentLength == -1L && resolvedLength != -1L) {
                    progress.contentLength = dataSpec.position + resolvedLength;
                }
                long totalRead = 0;
                while (totalRead != length) {
                    checkCancelled(isCanceled);
                    int read =
                            dataSource.read(
                                    buffer,
                                    0,
                                    length != -1L
                                            ? (int) Math.min(buffer.length, length - totalRead)
                                            : buffer.length);
                    // -1 marks the end of input; when the length is still unknown it becomes start
                    // plus bytes read.
                    if (read == -1) {
                        if (progress.contentLength == -1L) {
                            progress.contentLength = dataSpec.position + totalRead;
                        }
                        break;
                    }
                    totalRead += read;
                    progress.newBytes += read;
                }
                return totalRead;
            } catch (PriorityTaskManager.PriorityTooLowException exception) {
                // catch and try again
            } finally {
                // Runs after every attempt, whether it returned, threw or is about to be retried.
                CameraMotionSink.m(dataSource);
            }
        }
    }

    /**
     * Passes each span listed for the key to the cache; a CacheException on one span is ignored so
     * the remaining spans are still handled.
     */
    public static void removeCachedSpans(Cache cache, String key) {
        for (CacheSpan span : cache.p(key)) {
            try {
                cache.f(span);
            } catch (Cache.CacheException ignored) {
                // do nothing
            }
        }
    }

    private static void checkCancelled(AtomicBoolean isCanceled) throws InterruptedException {
        // Thread.interrupted also clears the thread's interrupt status when it reports true.
        if (Thread.interrupted() || (isCanceled != null && isCanceled.get())) {
            throw new InterruptedException();
        }
    }

    /**
     * Fields are volatile so another thread can poll progress while a fill runs; getTotalBytes is
     * the cached plus newly read count.
     */
    public static class CacheProgress {
        // -1 while the length is unknown
        public volatile long contentLength = -1L;
        public volatile long cachedBytes;
        public volatile long newBytes;

        public long getTotalBytes() {
            return cachedBytes + newBytes;
        }
    }
}
