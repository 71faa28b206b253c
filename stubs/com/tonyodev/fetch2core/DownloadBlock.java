/*
 * Stand-in for Fetch2's fetch2core.DownloadBlock: one downloaded part of a file (the stand-in
 * downloads in a single block).
 */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
    int getDownloadId();

    long getDownloadedBytes();
}
