package app.stats2;

import analytics.core.ThreadPools;
import bolts.Continuation;
import bolts.Task;

/**
 * 延迟执行回调，然后结束任务。
 */
public class TaskHelper {
	
	/**
	 * Waits delay milliseconds, runs callback on the shared executor, then always finishes the
	 * task that callback produced.
	 */
	public static void scheduleDelayed(long delay, Continuation<Void, Void> callback){
		Task.delay(delay)
				.continueWith(callback, ThreadPools.executor)
				.continueWith(new Continuation<Void, Object>() {
					@Override
					public Object then(Task<Void> param) {
						finishTask(param);
						return null;
					}
				});
	}
	
	/**
	 * The null check keeps the final step from throwing when no task is passed in.
	 */
	private static<T> void finishTask(Task<T> param){
		if (param != null){
			// Reading the error marks it as observed, so a failed callback is not reported later.
			param.getError();
		}
	}

}
