/*
 * Downloads one URL in full into a temporary file and renames it to the target path only after the
 * whole body has been read. The caller runs download on a worker thread. stop() and
 * detachListener() may be called from another thread and are checked between buffer writes, so
 * either one ends the loop early. download returns 0 on success, 1 when stopped or detached, and
 * -1 on any exception.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.lib.log.FLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class NewFileDownloader {

	private volatile DownloadListener listener;
	private volatile boolean stopped = false;
	private boolean finished = false;
	
	public NewFileDownloader(DownloadListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}
	
	public void detachListener() {
		if (listener != null) {
			listener = null;
		}
	}
	
	public synchronized int download(File tempFile, File targetFile, String srcUrl) {
		// Nothing ever clears the stopped flag, so once stop() has been called every later call
		// returns 1 at once.
		if (stopped) {
			return 1;
		}
		
		stopped = false;
		 long contentLen = 0;
		 InputStream in = null;
		 byte[] buffer = new byte[4096];
		 HttpURLConnection conn = null;
		 RandomAccessFile out = null;
		 
		 try {
			 if (stopped) {
				 return 1;
			 }
			 out = new RandomAccessFile(tempFile, "rw");
			 conn = (HttpURLConnection) new URL(srcUrl).openConnection();
			 conn.setRequestProperty("Range", "bytes="+0+"-");
			 conn.setConnectTimeout(15*1000);
			 conn.setReadTimeout(30*1000);
			 conn.setRequestProperty("Referer", CommonConstants.BP_HOST);
			 conn.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());
			 contentLen = conn.getContentLength();
			 contentLen = (contentLen==0)?0:contentLen;
			 in = new BufferedInputStream(conn.getInputStream());
			 out.seek(0);
			 long readTotal = 0L;
			 String ce = conn.getContentEncoding();
			 if (ce != null && ce.equalsIgnoreCase("gzip")) {
				 in = new GZIPInputStream(in); // need a filter for process contents
			 }
			 int read;
			 while ((read=in.read(buffer)) != -1) {
				 // getContentLength gives -1 when the server sends no length, and then every chunk
				 // is written; with a known length, bytes read after it is reached are dropped.
				 if (contentLen < 0 || readTotal < contentLen) {
					 if (stopped) {
						 return 1;
					 }
					 out.write(buffer, 0, read);
					 readTotal += read;
					 DownloadListener l = listener;
					 if (l != null) {
						 if (contentLen > 0) {
							 // Progress is a whole-number percent: 2048 of 8192 bytes gives 204800
							 // / 8192 = 25.
							 l.onDownloadProgress("", "", readTotal*100/contentLen);
						 }
					 } else {
						 // a detached listener ends the download
						 return 1;
					 }
				 }
			 }
			 finished = true;
			 return 0;

		 } catch(Exception e){
			 return -1;
		 } finally {
			 try {
				 if(out != null) {
					 out.close();
				 }
				 if(conn != null){
					 conn.disconnect();
				 }
				 if (in != null) {
					 in.close();
				 }
			 } catch (IOException e) {
				 FLog.e("NewFileDownloader", e, null);
			 }
			 // Only a download that reached the end sets finished, so a stopped or failed file
			 // keeps its temporary name.
			 if (finished) {
				 tempFile.renameTo(targetFile);
			 }
		 }
		
	}
	
	 public void stop() {
		 stopped = true;
	 }
}
