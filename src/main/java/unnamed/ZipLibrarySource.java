/*
 * Treats a zip archive as a source of native libraries for an unpacking loader. Entry names are
 * matched against libNamePattern, whose first group must capture an ABI and whose second a library
 * name. For each library, the entry whose ABI ranks best on this device is kept. createUnpacker
 * returns a collector that opens the zip, builds this entry list once on first use, reports the
 * ABIs it found to the source, and streams each entry through its iterator; the zip stays open
 * until the collector is closed.
 */
package unnamed;

import android.content.Context;

import com.facebook.soloader.SysUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;

public class ZipLibrarySource extends UnpackingLibrarySource {
  public final File zipFile;
  public final String libNamePattern;

  public ZipLibrarySource(Context context, String name, File zipFile, String libNamePattern) {
    super(context, name);
    this.zipFile = zipFile;
    this.libNamePattern = libNamePattern;
  }

  @Override
  public Unpacker createUnpacker() throws IOException {
    ZipEntryCollector collector = new ZipEntryCollector(this);
    return collector;
  }

  public static final class ZipSoEntry extends ResolvedEntry implements Comparable {
    public final ZipEntry entry;
    public final int abiRank;

    public ZipSoEntry(String canonicalName, ZipEntry entry, int abiRank) {
      super(canonicalName, computeHash(entry));
      this.entry = entry;
      this.abiRank = abiRank;
    }

    /**
     * The hash is built from the entry's name, sizes and CRC without reading its contents, so a
     * change in any of them changes the hash.
     */
    private static String computeHash(ZipEntry entry) {
      return String.format(
          "pseudo-zip-hash-1-%s-%s-%s-%s",
          entry.getName(), entry.getSize(), entry.getCompressedSize(), entry.getCrc());
    }

    @Override
    public int compareTo(Object rhs) {
      return this.name.compareTo(((ZipSoEntry) rhs).name);
    }
  }

  public class ZipEntryCollector extends Unpacker {
    /**
     * Opened when the collector is constructed, so a missing or unreadable zip fails in
     * createUnpacker; close() releases it.
     */
    private final ZipFile zip = new ZipFile(ZipLibrarySource.this.zipFile);
    @Nullable private ZipSoEntry[] entries;
    private final UnpackingLibrarySource source;

    public ZipEntryCollector(UnpackingLibrarySource source) throws IOException {
      this.source = source;
    }

    @Override
    public final Resolution resolveResult() throws IOException {
      return new Resolution(this.loadEntries());
    }

    @Override
    public final EntryIterator iterator() throws IOException {
      return new ZipEntryIterator();
    }

    @Override
    public void close() throws IOException {
      this.zip.close();
    }

    /**
     * Accepts every entry; a subclass can override this to drop entries from the list.
     */
    public boolean acceptEntry(ZipEntry entry, String name) {
      return true;
    }

    public final ZipSoEntry[] loadEntries() {
      // Built on the first call and cached; later calls return the same array.
      if (this.entries == null) {
        Set<String> unabisFound = new LinkedHashSet();
        Map<String, ZipSoEntry> entries = new HashMap();
        Pattern pattern = Pattern.compile(ZipLibrarySource.this.libNamePattern);
        String[] abis = SysUtil.getSupportedAbis();
        Enumeration enumeration = this.zip.entries();

        String canonicalLibName;
        while (enumeration.hasMoreElements()) {
          ZipEntry entry = (ZipEntry) enumeration.nextElement();
          Matcher matcher = pattern.matcher(entry.getName());
          // The pattern must match the whole entry name. For example, lib/([^/]+)/([^/]+) on
          // lib/arm64-v8a/libfoo.so gives the ABI arm64-v8a and the name libfoo.so.
          if (matcher.matches()) {
            String abi = matcher.group(1);
            canonicalLibName = matcher.group(2);
            int rank = SysUtil.findAbiScore(abis, abi);
            // A negative score means the device does not support that ABI, so the entry is
            // ignored.
            if (rank >= 0) {
              unabisFound.add(abi);
              ZipSoEntry previous = (ZipSoEntry) entries.get(canonicalLibName);
              // A lower rank is preferred: a library present at ranks 1 and 0 keeps the rank 0
              // entry, whatever their order in the zip. On a tie the first entry seen stays.
              if (previous == null || rank < previous.abiRank) {
                entries.put(canonicalLibName, new ZipSoEntry(canonicalLibName, entry, rank));
              }
            }
          }
        }

        // Lists every supported ABI seen, in first-seen order, including those whose entries lost
        // to a better rank.
        this.source.setAbis((String[]) unabisFound.toArray(new String[unabisFound.size()]));
        ZipSoEntry[] temporaryEntries =
            (ZipSoEntry[]) entries.values().toArray(new ZipSoEntry[entries.size()]);
        // HashMap order is unspecified, so sorting by name gives a stable order.
        Arrays.sort(temporaryEntries);
        int acceptedCount = 0;

        // Rejected entries are nulled and then compacted into an array of exactly the accepted
        // count.
        for (int i = 0; i < temporaryEntries.length; ++i) {
          ZipSoEntry entry = temporaryEntries[i];
          if (this.acceptEntry(entry.entry, entry.name)) {
            ++acceptedCount;
          } else {
            temporaryEntries[i] = null;
          }
        }

        ZipSoEntry[] result = new ZipSoEntry[acceptedCount];
        int outIndex = 0;

        for (ZipSoEntry item : temporaryEntries) {
          if (item != null) {
            result[outIndex++] = item;
          }
        }

        this.entries = result;
      }

      return this.entries;
    }

    public final class ZipEntryIterator extends EntryIterator {
      private int index;

      private ZipEntryIterator() {}

      @Override
      public boolean hasNext() {
        // Loads entries first, because the iterator can be used before resolveResult.
        ZipEntryCollector.this.loadEntries();
        return this.index < ZipEntryCollector.this.entries.length;
      }

      @Override
      public StreamEntry next() throws IOException {
        ZipEntryCollector.this.loadEntries();
        // There is no hasNext check here, so calling next past the end throws
        // ArrayIndexOutOfBoundsException.
        ZipSoEntry zipSoEntry = ZipEntryCollector.this.entries[this.index++];
        InputStream stream = ZipEntryCollector.this.zip.getInputStream(zipSoEntry.entry);

        // If building the StreamEntry throws, the stream is closed before rethrowing; on success
        // the open stream goes to the StreamEntry.
        try {
          return new StreamEntry(zipSoEntry, stream);
        } catch (Throwable e) {
          if (stream != null) {
            stream.close();
          }
          throw e;
        }
      }
    }
  }

}
