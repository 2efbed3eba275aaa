/*
 * An empty subclass of BaseFileDownloadTask that adds no members.
 */
package com.prirovik.videomaker.download;

public class FileDownloadTask extends BaseFileDownloadTask {

}
