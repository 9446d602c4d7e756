/*
 * Result of a download: either the written file or an error message. DownloadTask treats an
 * existing non-null file as success and otherwise reports the error.
 */
package net.ellazo.download;

import java.io.File;

public class DownloadResult {

    private File file;
    private String error;

    public DownloadResult(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public File getFile() {
        return file;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public DownloadResult(File file) {
        this.file = file;
    }
}
