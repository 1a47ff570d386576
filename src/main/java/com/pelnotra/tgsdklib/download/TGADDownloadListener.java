/*
 * Callbacks for one AdDownloader.download: willDownload first, then progress fractions, then
 * success or failure.
 */
package com.pelnotra.tgsdklib.download;

public interface TGADDownloadListener {
    void willDownload();

    void onDownloading(double progress);

    void onDownloadSuccess(String filepath);

    void onDownloadFailure(int errCode);
}
