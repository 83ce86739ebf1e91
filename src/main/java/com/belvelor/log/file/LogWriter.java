package com.belvelor.log.file;

import java.io.File;

/**
 * Line-appending file writer. open must succeed before append, and close ends the open state so
 * that open can be called again.
 */
public abstract class LogWriter {

    /**
     * Opens a file for writing, creates the file if it doesn't exist.
     * @param file 日志文件
     * @return success true  else false
     */
    public abstract boolean open(File file);

    /**
     * Appends line to the file.
     *
     * @param line append message
     */
    public abstract void append(String line);

    /**
     * Write buffer, flush and close file.
     */
    public abstract boolean close();

    /**
     * a file is open
     *
     * @return true  mean file is existed
     */
    public abstract boolean isOpen();

    /**
     * name of the opened file.
     *
     * @return file name
     */
    public abstract String getFileName();

    /**
     * The file given to open; FileLogWriter returns null here after close or a failed open.
     */
    public abstract File  getFile();
}
