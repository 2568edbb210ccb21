/*
 * Creates the attribute and file-upload objects used while decoding a multipart HTTP request, and
 * tracks them per request so they can be deleted later. The constructor's flags pick one of three
 * kinds: Stored items when useMemory is set, Threshold items bounded by maxSize when only useDisk
 * is set, and Simple items otherwise. Stored and Threshold items are added to the request's list
 * through listFor. The two clean methods delete these items and drop the list, while Simple items
 * are never tracked.
 */
package unnamed;

import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipartDataFactory implements HttpDataFactory {
    /**
     * Proposed default MINSIZE as 16 KB.
     */
    public static final long DEFAULT_MIN_SIZE = 0x4000;

    /**
     * When set, StoredAttribute / StoredFileUpload items are created; checked before useDisk
     */
    private final boolean useMemory;

    /**
     * When set, ThresholdAttribute / ThresholdFileUpload items bounded by maxSize are created
     */
    private final boolean useDisk;

    /**
     * Associated List of InterfaceHttpData for cleaning purpose
     */
    private final Map<HttpRequestContext, List<HttpData>> dataByRequest = ClassLoaderUtils.newMap();
    /**
     * Size threshold handed to the items created when useDisk is set
     */
    private long maxSize;

    /**
     * Constructor with default MINSIZE as {@link #DEFAULT_MIN_SIZE}
     */
    public MultipartDataFactory() {
        // Threshold mode with a 16 KB limit: 0x4000 is 16384 bytes.
        useMemory = false;
        useDisk = true;
        maxSize = DEFAULT_MIN_SIZE;
    }

    /**
     * useDisk is false here, so passing false yields untracked Simple items; maxSize keeps its
     * field default of 0.
     */
    public MultipartDataFactory(boolean useMemory) {
        this.useMemory = useMemory;
        useDisk = false;
    }

    /**
     * Constructor with a given size threshold
     */
    public MultipartDataFactory(long maxSize) {
        useMemory = false;
        useDisk = true;
        this.maxSize = maxSize;
    }

    /**
     * @return the List of HttpData associated with this given request
     */
    private List<HttpData> listFor(
            HttpRequestContext request) {
        // Creates and registers an empty list on first use, so callers can always add to the
        // result.
        List<HttpData> datas = dataByRequest.get(request);
        if (datas == null) {
            datas = new ArrayList<HttpData>();
            dataByRequest.put(request, datas);
        }
        return datas;
    }

    @Override
    public HttpAttribute createAttribute(
            HttpRequestContext request, String name) {
        // useMemory is checked first; useDisk only matters when useMemory is false.
        if (useMemory) {
            StoredAttribute attribute = new StoredAttribute(name);
            List<HttpData> datas = listFor(request);
            datas.add(attribute);
            return attribute;
        }
        if (useDisk) {
            ThresholdAttribute attribute = new ThresholdAttribute(name,
                    maxSize);
            List<HttpData> datas = listFor(request);
            datas.add(attribute);
            return attribute;
        }
        // Returned without registration, so neither clean method deletes a Simple attribute.
        SimpleAttribute attribute = new SimpleAttribute(name);
        return attribute;
    }

    @Override
    public void removeHttpDataFromClean(HttpRequestContext request,
                                        InterfaceHttpData data) {
        // Only HttpData instances are ever tracked, so other data is ignored; for an unknown
        // request this still registers an empty list.
        if (data instanceof HttpData) {
            List<HttpData> datas = listFor(request);
            // Removing the item from the list only stops later cleanup from deleting it; the item
            // itself is left as is.
            datas.remove(data);
        }
    }

    @Override
    public void cleanRequestHttpData(
            HttpRequestContext request) {
        // Removing the entry first means a second call for the same request gets null and does
        // nothing.
        List<HttpData> datas = dataByRequest.remove(request);
        if (datas != null) {
            for (HttpData data: datas) {
                data.delete();
            }
            datas.clear();
        }
    }

    @Override
    public HttpAttribute createAttributeWithValue(
            HttpRequestContext parent, String name, String value) {
        if (useMemory) {
            HttpAttribute attribute;
            try {
                // If the stored attribute cannot take the value, a Threshold attribute is used
                // instead; with the boolean constructor its maxSize is 0.
                attribute = new StoredAttribute(name, value);
            } catch (IOException e) {
                attribute = new ThresholdAttribute(name, value, maxSize);
            }
            List<HttpData> datas = listFor(parent);
            datas.add(attribute);
            return attribute;
        }
        if (useDisk) {
            ThresholdAttribute attribute = new ThresholdAttribute(name, value, maxSize);
            List<HttpData> datas = listFor(parent);
            datas.add(attribute);
            return attribute;
        }
        // Simple mode rethrows an IOException as an unchecked IllegalArgumentException that
        // carries the cause.
        try {
            SimpleAttribute attribute = new SimpleAttribute(name, value);
            return attribute;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void cleanAllHttpData() {
        Iterator<Map.Entry<HttpRequestContext, List<HttpData>>> i = dataByRequest.entrySet()
                .iterator();
        while (i.hasNext()) {
            Map.Entry<HttpRequestContext, List<HttpData>> e = i.next();
            // Removing the entry through the iterator lets the loop empty the map without a
            // concurrent-modification failure.
            i.remove();

            List<HttpData> datas = e.getValue();
            if (datas != null) {
                for (HttpData data : datas) {
                    data.delete();
                }
                datas.clear();
            }
        }
    }

    @Override
    public HttpFileUpload createFileUpload(
            HttpRequestContext request, String name,
            String filename, String contentType, String charset, Charset encoding, long size) {
        // Same three-way choice as for attributes; size is the declared size and is passed through
        // unchanged.
        if (useMemory) {
            StoredFileUpload fileUpload = new StoredFileUpload(name, filename,
                    contentType, charset, encoding, size);
            List<HttpData> datas = listFor(request);
            datas.add(fileUpload);
            return fileUpload;
        }
        if (useDisk) {
            ThresholdFileUpload fileUpload = new ThresholdFileUpload(name, filename,
                    contentType, charset, encoding, size, maxSize);
            List<HttpData> datas = listFor(request);
            datas.add(fileUpload);
            return fileUpload;
        }
        SimpleFileUpload fileUpload = new SimpleFileUpload(name, filename,
                contentType, charset, encoding, size);
        return fileUpload;
    }
}
