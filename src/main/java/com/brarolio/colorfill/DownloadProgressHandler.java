/*
 * Listens to one image download in the network diagnostic run. Progress reports go to the
 * activity's log, and the finish callback logs the outcome, records the elapsed time and starts
 * the next download. Each instance is bound to one URL, and that URL alone decides what comes
 * next. The chain therefore walks a fixed list of servers and ends by calling detectQiniuPass.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.NetworkUtils;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.data.ImageServer;

class DownloadProgressHandler implements DownloadTask.DownloadListener {

	final NetworkDetectionActivity activity;
	final String url;
	/**
	 * The next progress value that earns a log line; it starts at 0 and rises by 10 for each
	 * logged report.
	 */
	private int progress;
	
	DownloadProgressHandler(NetworkDetectionActivity activity, String url) {
		this.activity = activity;
		this.url = url;
		this.progress = 0;
	}
	
	@Override
	public void onProgress(int p) {
		// The threshold grows by 10, not up to p. Reports 0, 5, 35 log at 0 and 35 and leave the
		// threshold at 20, so a following 36 logs too.
		if (p >= progress) {
			activity.appendLog("progressing: " + p);
			progress += 10;
		}
	}

	@Override
	public void onFinished(int err, int httpStatus) {
		// The step time is taken before err is inspected, so failed downloads are timed as well.
		float time = activity.logStepTime("Download " + url);
		
		if (err == 0) {
			activity.appendLog("Download successfully");
		} else {
			activity.appendLog("Download error code: " + err + "  response: " + httpStatus);
			activity.appendLog(NetworkUtils.getLastError());
		}
		
		// each image server is tried in turn, then the Qiniu upload test starts
		if (url.equals("http://upyun-works.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ")) {
			// The server is recorded with its measured time whether the download succeeded or not,
			// because err is not consulted here.
			activity.serverList.add(new ImageServer("UPAI", "http://upyun-works.example",
					"http://upyun-template.example", time));
			activity.downloadImage("http://works.qiniucdn.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ");
		} else if (url.equals("http://works.qiniucdn.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ")) {
			activity.serverList.add(new ImageServer("QINIUCDN", "http://works.qiniucdn.example",
					"http://template.qiniucdn.example", time));
			activity.downloadImage("http://works.clouddn.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ");
		} else if (url.equals("http://works.clouddn.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ")) {
			activity.serverList.add(new ImageServer("CLOUDDN", "http://works.clouddn.example",
					"http://template.clouddn.example", time));
			activity.downloadImage("http://img.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ");
		} else if (url.equals("http://img.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ")) {
			// This fourth host adds no entry to serverList; its branch only moves on to the
			// template image.
			activity.downloadImage("http://cdn2.example/coloring_template/1438442863451_7938.png");
		} else {
			// Any URL not matched above, the template image among them, lands here, so this is
			// where the download chain stops.
			activity.detectQiniuPass();
		}
	}

}
