/*
 * Builds a timestamp-named recording file path through StorageUtils and creates its parent folder
 * if it is absent, so a caller can write to the returned path directly.
 */
package com.prirovik.videomaker.photo.video.storage;

import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.error.ApiException;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.io.File;

public class OutputPathHelper {
    public static String getOutputPath() {
        String outputFile = "";
        try {
            outputFile = StorageUtils.getRecordPath(StorageUtils.getTimestampName());
        } catch (ApiException e) {
            ErrorReporter.report(e);
            // If the path can't be built, the error is reported and the unchanged initial value
            // comes back without any folder being created.
            return outputFile;
        }
        File outputFolder = new File(outputFile).getParentFile();
        if(!outputFolder.exists()) {
            outputFolder.mkdirs();
        }
        return outputFile;
    }
}
