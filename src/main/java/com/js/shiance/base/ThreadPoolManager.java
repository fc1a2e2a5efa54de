/*
 * One process-wide pool of three threads; tasks beyond three wait in the pool's unbounded queue
 * until a thread frees up.
 */
package com.js.shiance.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs database work off the main thread. */
public class ThreadPoolManager {

	private static ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
