/*
 * One process-wide watcher for several folders, each watched by path with an android.os.FileObserver
 * and reported to its listener. Adding a folder that is already watched only swaps its listener,
 * so a restarted service never watches a folder twice; a folder that does not exist is skipped
 * and can be added again later.
 *
 * A new file is reported once it is complete: when it is closed after writing or moved in. Where
 * no close event comes (some file systems only tell of creation and changes), it is reported once
 * it has not changed for a second.
 */
package com.brimerel.fiminou.observer.file;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MultiDirectoryFileObserver {
	private static final String TAG = "MultiDirFileObserver";
	private static final long QUIET_MILLIS = 1000;
	private static final int MASK = FileObserver.CREATE | FileObserver.MODIFY | FileObserver.CLOSE_WRITE
			| FileObserver.MOVED_TO | FileObserver.DELETE | FileObserver.MOVED_FROM;

	private static MultiDirectoryFileObserver instance;

	private final Map<String, DirectoryObserver> observers = new HashMap<String, DirectoryObserver>();
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized MultiDirectoryFileObserver getInstance() {
		if (instance == null) {
			instance = new MultiDirectoryFileObserver();
		}
		return instance;
	}

	public synchronized void addWatch(String dirPath, CustomFileChangeListener listener) {
		DirectoryObserver observer = observers.get(dirPath);
		if (observer != null) {
			observer.listener = listener;
			return;
		}
		if (!new File(dirPath).isDirectory()) {
			Log.d(TAG, "not watched, no such folder: " + dirPath);
			return;
		}
		observer = new DirectoryObserver(dirPath, listener);
		observer.startWatching();
		observers.put(dirPath, observer);
	}

	public synchronized void removeWatch(String dirPath) {
		DirectoryObserver observer = observers.remove(dirPath);
		if (observer != null) {
			observer.stopWatching();
			observer.stopped = true;
		}
	}

	private class DirectoryObserver extends FileObserver {
		final String dirPath;
		volatile CustomFileChangeListener listener;
		volatile boolean stopped;
		/** Files reported since they were last created, so each is reported once. */
		private final Set<String> reported = new HashSet<String>();
		private final Map<String, ScheduledFuture<?>> pending = new HashMap<String, ScheduledFuture<?>>();

		DirectoryObserver(String dirPath, CustomFileChangeListener listener) {
			super(dirPath, MASK);
			this.dirPath = dirPath.endsWith("/") ? dirPath : dirPath + "/";
			this.listener = listener;
		}

		@Override
		public void onEvent(int event, String name) {
			if (name == null || stopped) {
				return;
			}
			final String path = dirPath + name;
			switch (event & FileObserver.ALL_EVENTS) {
				case FileObserver.CREATE:
					synchronized (this) {
						reported.remove(path);
					}
					schedule(path);
					break;
				case FileObserver.MODIFY:
					schedule(path);
					break;
				case FileObserver.CLOSE_WRITE:
					created(path);
					break;
				case FileObserver.MOVED_TO:
					synchronized (this) {
						reported.remove(path);
					}
					created(path);
					break;
				case FileObserver.DELETE:
				case FileObserver.MOVED_FROM:
					synchronized (this) {
						cancel(path);
						reported.remove(path);
					}
					listener.onFileDeleted(path);
					break;
				default:
					break;
			}
		}

		private synchronized void schedule(final String path) {
			if (reported.contains(path)) {
				return;
			}
			cancel(path);
			pending.put(path, scheduler.schedule(new Runnable() {
				@Override
				public void run() {
					created(path);
				}
			}, QUIET_MILLIS, TimeUnit.MILLISECONDS));
		}

		private void cancel(String path) {
			ScheduledFuture<?> future = pending.remove(path);
			if (future != null) {
				future.cancel(false);
			}
		}

		private void created(String path) {
			synchronized (this) {
				cancel(path);
				if (stopped || !reported.add(path)) {
					return;
				}
			}
			if (new File(path).isFile()) {
				listener.onFileCreated(path);
			}
		}
	}
}
