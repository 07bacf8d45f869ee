package app.download;

public interface DownloadListener {

	public void onPaused(long id);

	public void onWaiting(long id, int status);

	public void onProgress(long id, long copiedBytes, long totalBytes);

	public void onSuccess(long id, String uri);

	public void onCreate(long id);

	public void onFailed(long id, String errorMessage);

	public void onStart(long id);

	public void onStartPrepared(long id, String uri);

	static class DownloadListenerAdapter implements DownloadListener {

		@Override
		public void onPaused(long id) {
		}

		@Override
		public void onWaiting(long id, int status) {
		}

		@Override
		public void onProgress(long id, long copiedBytes, long totalBytes) {
		}

		@Override
		public void onSuccess(long id, String uri) {
		}

		@Override
		public void onCreate(long id) {
		}

		@Override
		public void onFailed(long id, String errorMessage) {
		}

		@Override
		public void onStart(long id) {
		}

		@Override
		public void onStartPrepared(long id, String uri) {
		}

	}
}
