/*
 * Decodes frame images through a small sliding-window cache. The constructor queues decoding of
 * the first four paths. Each decode call returns the cached bitmap for its path, or decodes
 * synchronously on a miss, and then queues the next four paths on one background thread.
 * DecodeTask and store add entries under the frames lock, and store trims the list around the
 * index just stored. Entries are located by position in the path list, so a repeated path resolves
 * to its first occurrence.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

import com.prirovik.zenutilis.SLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedDecodeDelegate implements BitmapDecoder {

    /**
     * Static, so prefetch tasks from every instance run one at a time in submission order.
     */
    private static ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private int windowSize = 4;
    private List<String> paths = new LinkedList<>();
    /**
     * Guarded by its own monitor, because DecodeTask reads and fills it on the executor thread
     * while decode uses it on the caller's thread.
     */
    List<CacheEntry> frames;
    /**
     * Size used by background prefetches; decode's own maxWidth and maxHeight apply only to a
     * synchronous miss.
     */
    int width;
    int height;


    public CachedDecodeDelegate(List<String> paths, int width, int height) {
        this.paths.addAll(paths);
        this.frames = new ArrayList<>();
        this.width = width;
        this.height = height;
        prefetch(0, windowSize);

    }

    @Override
    public Bitmap decode(String path, int maxWidth, int maxHeight) {
        int index = indexOfPath(path);

        // Coming back to the first path evicts entries four or more positions away, e.g. indices 4
        // to 7 after looping back to 0.
        if (index == 0) evict(0);

        Bitmap bitmap = null;
        synchronized (frames) {
            // Only the first entry for this path is considered
            for (CacheEntry entry : frames) {
                if (entry.path.equals(path)) {
                    if (entry.bitmap != null) {
                        bitmap = entry.bitmap;
                        SLogger.logInfo("CachedDecodeDelegate decode hit, %d, %s", index, path);
                    }
                    break;
                }
            }
        }
        if (bitmap == null) {
            SLogger.logWarning("CachedDecodeDelegate decode missing, %d, %s", index, path);
            // A miss decodes on the calling thread; a path not in the list has index -1 and is
            // stored under that index.
            bitmap = decodeFrame(path, maxWidth, maxHeight);
            store(bitmap, index, path);

        }

        // Tasks for indices already cached return early in DecodeTask; for index -1 this
        // prefetches from position 0.
        prefetch(index + 1, windowSize);

        return bitmap;
    }

    protected Bitmap decodeFrame(String path, int maxWidth, int maxHeight) {
        return SampledBitmapDecoder.INSTANCE.decode(path, maxWidth, maxHeight);
    }

    private int indexOfPath(String path) {
        return paths.indexOf(path);
    }

    private void evict(int currentIndex) {
        synchronized (frames) {
            // Purge items out of window range
            for (int i = 0; i < frames.size(); i++) {
                if (Math.abs(frames.get(i).index - currentIndex) >= windowSize) {
                    frames.remove(i);
                    i--;
                }
            }
        }
    }

    private void prefetch(int start, int count) {
        for (int i = start; i < start + count && i < paths.size(); i++) {
            final String path = paths.get(i);
            DecodeTask task = new DecodeTask(this, path, i);
            decodeExecutor.submit(task);
        }
    }

    void store(Bitmap bitmap, int index, String path) {
        synchronized (frames) {
            for (CacheEntry entry : frames) {
                // An index already present keeps its first bitmap, so a duplicate from a prefetch
                // racing a synchronous decode is discarded.
                if (entry.index == index) return;
            }
            frames.add(new CacheEntry(path, index, bitmap));

            Collections.sort(frames, new Comparator<CacheEntry>() {
                @Override
                public int compare(CacheEntry lhs, CacheEntry rhs) {
                    return lhs.index - rhs.index;
                }
            });

            // Drop the entry farthest from the stored index until the window fits
            while (frames.size() > windowSize && frames.size() > 1) {
                // Example: window 4 with entries 2, 3, 4, 5 and index 6 stored gives 2 to 6; |2-6|
                // = 4 is not below |6-6| = 0, so index 2 is dropped, and on ties the lowest index
                // goes.
                if (Math.abs(frames.get(0).index - index) >= Math.abs(frames.get(frames.size() - 1).index - index)) {
                    frames.remove(0);
                } else {
                    frames.remove(frames.size() - 1);
                }
            }

        }
    }
}
