/*
 * Guards a lock file under homePath with an exclusive FileChannel lock. The constructor creates
 * the file and opens the channel, swallowing failures so that tryLock later just returns false.
 * deleteLockFile releases the lock, closes the streams and deletes the file, in that order, after
 * which the holder can no longer lock.
 */
package app.install;

import android.content.Context;

import app.io.FileCleaner;
import app.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLockHolder {
  private final Context context;
  private File lockFile;
  private FileChannel channel;
  private FileOutputStream outputStream;
  private FileLock lock;

  public FileLockHolder(Context context, String homePath, String lockName) {
    this.context = context;
    try {
      lockFile = new File(homePath, lockName);
      if (!lockFile.exists()) {
        FileCleaner.prepareFile(lockFile);
        lockFile.createNewFile();
      }
      // Opening without append truncates any existing content.
      outputStream = new FileOutputStream(lockFile, false);
      channel = outputStream.getChannel();
    } catch (Throwable ignored) {
    }
  }

  private final void releaseLock() {
    if (lock != null) {
      try {
        lock.release();
        lock = null;
      } catch (Throwable ignored) {
      }
    }
  }

  public final synchronized boolean tryLock() {
    if (lockFile == null) {
      return false;
    }
    // Repeated calls on the same holder return true while its lock is still valid.
    if (lock != null && lock.isValid()) {
      return true;
    }
    if (channel == null) {
      return false;
    }
    try {
      // tryLock returns null when another process holds the lock. An OverlappingFileLockException,
      // thrown when this JVM already holds one, is swallowed. Both cases give false.
      lock = channel.tryLock();
      if (lock != null) {
        return true;
      }
    } catch (Throwable ignored) {
    }
    return false;
  }

  /**
   * Closing the channel also invalidates the lock, and once channel is null tryLock returns false.
   */
  public final void closeStreams() {
    if (channel != null) {
      StreamUtils.closeQuietly(channel);
      channel = null;
    }
    if (outputStream != null) {
      StreamUtils.closeQuietly(outputStream);
      outputStream = null;
    }
  }

  public final synchronized void deleteLockFile() {
    releaseLock();
    closeStreams();

    if (lockFile != null && lockFile.exists()) {
      lockFile.delete();
    }

    lockFile = null;
  }
}
