/*
 * Appends log lines to one file, creating its parent folders and the file on open and flushing
 * after every line; close clears all state so the same instance can open another file.
 */
package com.belvelor.log.file;

import com.belvelor.sdk.base.log.core.internal.LogPlatform;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class FileLogWriter extends LogWriter {
  private  String fileName;
  private  File file;
  private  BufferedWriter writer;

  @Override
  public boolean open(File file) {

    // Records whether this call created the file, so onFileCreated fires for new files only and
    // only after the writer is ready.
    boolean created = false;
     this.fileName = file.getName();
    this.file = file;
    if (!this.file.exists()) {
      try {
        //创建所的文件夹
        File folder = this.file.getParentFile();
        if (!folder.exists()) {
          folder.mkdirs();
        }
        this.file.createNewFile();
        created = true;
      } catch (Exception ex) {
        ex.printStackTrace();
        close();
        return false;
      }
    }
    try {
      // FileWriter in append mode keeps existing content, so a reopened file grows rather than
      // being truncated.
      this.writer = new BufferedWriter(new FileWriter(this.file, true));

      if (created) {
        onFileCreated(this.file);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      close();
      return false;
    }
    return true;
  }

  @Override
  public void append(String line) {

    try {
      writer.write(line);
      writer.newLine();
      // Flushing per line puts each line in the file at once; any error, including a call before a
      // successful open, is logged as a warning rather than thrown.
      writer.flush();
    } catch (Exception e) {
      LogPlatform.get().warn("append log failed: " + e.getMessage());
    }
  }

  @Override
  public boolean close() {
    if (this.writer != null) {
      try {
        this.writer.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    this.writer = null;
    this.fileName = null;
    this.file = null;
    // Reports true even when closing the writer threw.
    return true;
  }

  @Override
  public File getFile() {
    return file;
  }

  @Override
  public String getFileName() {
    return this.fileName;
  }

  @Override
  public boolean isOpen() {
    // Also false once the file is deleted while open.
    return (this.writer != null && this.file.exists());
  }


  /**
   * call when file created.
   * 创建日志文件后的回调
   */
  public void onFileCreated(File file) {
  }
}
