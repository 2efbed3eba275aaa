/*
 * Collects download parameters and builds a MainThreadDownloadTask. The target is either an
 * explicit filePath or directory plus fileName, where fileName defaults to StorageUtils.hashName
 * of the URL. fromAudio is a preset with caching on and a path under the audio directory.
 */
package com.prirovik.videomaker.download;

import android.text.TextUtils;

import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.Audio;

import java.io.File;

public class DownloadTaskBuilder {

  private String directory;
  private boolean cacheEnabled;
  private String url;
  private String filePath;
  private String fileName;
  private DownloadListener listener;

  /**
   * The file name is StorageUtils.hashName of the download URL plus ".aac". Caching is on, so
   * DownloadTask.start reuses a file already at that path.
   */
  public static DownloadTaskBuilder fromAudio(Audio audio) {
    return new DownloadTaskBuilder().setCacheEnabled(true)
        .setFilePath(buildAudioPath(audio)).setUrl(audio.getDownloadUrl());
  }

  protected static String buildAudioPath(Audio audio) {
    String dir = StorageUtils.getInstance().getAudioPath();
    String pathName = StorageUtils.hashName(audio.getDownloadUrl());
    pathName += ".aac";
    return dir + File.separator + pathName;
  }

  public DownloadTaskBuilder setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
    return this;
  }

  public DownloadTaskBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  public DownloadTaskBuilder setFilePath(String filePath) {
    this.filePath = filePath;
    return this;
  }

  public DownloadTaskBuilder setListener(DownloadListener listener) {
    this.listener = listener;
    return this;
  }

  public MainThreadDownloadTask build() {
    // Requires a URL and either a filePath or a directory.
    if (TextUtils.isEmpty(url) || (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(directory))) {
      throw new RuntimeException("Missing parameter.");
    }
    // An explicit filePath takes priority. Only when it is empty is the path built from directory
    // and fileName.
    if (TextUtils.isEmpty(filePath)) {
      if (TextUtils.isEmpty(fileName)) {
        fileName = StorageUtils.hashName(url);
      }
      filePath = new File(new File(directory), fileName).getAbsolutePath();
    }
    // listener may be null; MainThreadDownloadTask checks callerListener before each call.
    return new MainThreadDownloadTask(url, cacheEnabled, filePath, listener);
  }
}
