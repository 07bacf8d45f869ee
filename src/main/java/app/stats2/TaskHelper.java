package app.stats2;

import analytics.core.ThreadPools;
import app.task.TaskCallback;
import app.task.TaskRunner;

/**
 * 延迟执行回调，然后结束任务。
 */
public class TaskHelper {
	
	/**
	 * Waits delay milliseconds, runs callback on the shared executor, then always finishes the
	 * task that callback produced.
	 */
	public static void scheduleDelayed(long delay, TaskCallback<Void, Void> callback){
		TaskRunner.delay(delay)
				.continueWith(callback, ThreadPools.executor)
				.continueWith(new TaskCallback<Void, Object>() {
					@Override
					public Object call(TaskRunner<Void> param) {
						finishTask(param);
						return null;
					}
				});
	}
	
	/**
	 * The null check keeps the final step from throwing when no task is passed in.
	 */
	private static<T> void finishTask(TaskRunner<T> param){
		if (param != null){
			param.finish();
		}
	}

}
