/*
 * Small replacement for the corelib thread pool: runs work on a shared cached pool of daemon
 * threads (java.util.concurrent).
 */
package com.michael.corelib.coreutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomThreadPool {
	private static final AtomicInteger count = new AtomicInteger();
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "CustomThreadPool-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void asyncWork(Runnable work) {
		executor.execute(work);
	}
}
