/*
 * Downloads a course zip with resume support, then unpacks it into the .data directory of the
 * course folder. download continues from the task's downloaded count through an HTTP Range request
 * and writes into a temporary file. On reaching FINISHED it renames that file to the target,
 * checks every entry, unzips, deletes the zip and passes top-level mp4, mp3 and pdf files to
 * NDVDecode. The task record is shared with other threads, and its stopped flag is polled between
 * buffer writes. Result codes are 0 for success, 1 for stopped and -1 for any failure.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ZipUtil;
import com.nd.android.pad.player.ndv.NDVDecode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDownloader {

	private volatile CourseDownloadInfo task;
	/**
	 * Counts written buffers between progress events; because it is a field, the count carries
	 * over from one download call to the next.
	 */
	private int pendingSaveCount = 0;
	private String courseId;
	public ZipDownloader(CourseDownloadInfo task) {
		this.task = task;
		this.courseId = task.courseId;
	}

	// 存储文件的控制规则简化：不管是成功还是失败，这一次的下载都立刻停止，用户需要下次再次发起下载。
	public synchronized int download(File tempFile, File targetFile, String srcUrl) {
		if(task.isStopped()) {
            return 1; // stopped by user
		}
		 InputStream in = null;
		 byte[] buffer = new byte[4096];
		 HttpURLConnection conn = null;
		 RandomAccessFile out = null;
		 DownloadState downloadState = task.downloadState;
		 // Only TOSTART, WAIT or STARTED tasks are set to STARTED and saved; other states are left
		 // as they are.
		 if (downloadState == DownloadState.TOSTART || downloadState == DownloadState.STARTED
				 || downloadState == DownloadState.WAIT) {
			 task.downloadState = DownloadState.STARTED;
			 DownloadManager.getInstance().getDataManager().updateDownloadInfo(task, false);
		 }
		 
		 try {
			 if(task.isStopped()) {
		            return 1; // stopped by user
				}
			 out = new RandomAccessFile(tempFile, "rw");
			 long startPos = task.downloaded;
			 long endPos = task.size;
			 FLog.d("ZipDownloader", "恢复下载时文件长度:" + startPos);
			 conn = (HttpURLConnection) new URL(srcUrl).openConnection();
			 conn.setRequestProperty("Range", "bytes="+startPos+"-");
			 conn.setConnectTimeout(15*1000);
			 conn.setReadTimeout(30*1000);
			 conn.setRequestProperty(BaseRequest.getRefererHeaderName(), BaseRequest.getRefererValue());
			 conn.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());
			 String crheader = conn.getHeaderField("Content-Range");
			 in = new BufferedInputStream(conn.getInputStream());
			 // A server that ignores Range answers without Content-Range and sends the whole file,
			 // so writing restarts at offset 0 instead of appending after the saved bytes.
			 if (crheader != null) {
				 out.seek(task.downloaded); // append
			 } else {
				 task.downloaded = 0;
				 startPos = 0;
				 out.seek(0);
			 }
			 
			 String ce = conn.getContentEncoding();
			 
			 if (ce != null && ce.equalsIgnoreCase("gzip")) {
				 in = new GZIPInputStream(in); // need a filter for process contents
			 }
			 int bytesRead;
			 while ((bytesRead=in.read(buffer)) != -1) {
				 if (startPos < endPos) {
					 if(task.isStopped()) {
						 return 1; // stopped by user
					 }
					 out.write(buffer, 0, bytesRead);
					 startPos += bytesRead;
					 pendingSaveCount ++ ;
					 // A progress event fires on every fifth buffer, that is after at most 5 ×
					 // 4096 = 20480 bytes.
					 if (pendingSaveCount >= 5) {
						 ((CourseEventManager)BaseApplication.getInstance().getAppRuntime().getManager(4))
							.fireCourseZipDownloadProgress(courseId, startPos);
						 pendingSaveCount = 0;
					 }
				 }
			 }
			 // Reaching end of stream counts as finished whatever the byte count, and the finally
			 // block starts extraction based on this state.
			 task.downloadState = DownloadState.FINISHED;
			 return 0; // FIXME do we need check the downloaded count?
			 
		 } catch(Exception e){
			 e.printStackTrace();
			 FLog.d("ZipDownloader", e.getMessage() + "");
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
				 FLog.e("ZipDownloader", e.toString());
			 }
			 
			 // Extraction runs in finally, and a return inside it replaces the 0 returned from the
			 // try, so a failed unpack reports -1.
			 if(task != null && task.downloadState == DownloadState.FINISHED){
				 tempFile.renameTo(targetFile);
				 // 执行解压操作
				 try{
					String tempPath = targetFile.getAbsolutePath();
					String destPath = task.path + File.separator + ".data";
					File dataDir = new File(destPath);
					// Old extracted content is cleared first so that no earlier files remain
					// beside the new ones.
					if (dataDir.exists()) {
						deleteRecursively(dataDir);
					} 
					dataDir.mkdirs();
					// If any entry resolves outside destPath, this throws before unzip, and the
					// caught exception makes the method return -1.
					checkEntries(tempPath, destPath);
					ZipUtil.unzip(tempPath, destPath);
					targetFile.delete();
					
					File file = new File(destPath);
					// Only the top level of .data is scanned, so files in subfolders are never
					// passed to NDVDecode.
					if(file.exists() && file.isDirectory()){
						File[] files = file.listFiles();
						if(files != null && files.length > 0){
							for(File temp : files){
								if(temp.getName().endsWith(".mp4")){
									NDVDecode.encode(temp.getAbsolutePath());
								} else if(temp.getName().endsWith(".mp3")){
									NDVDecode.encodeMp3(temp);
								} else if(temp.getName().endsWith(".pdf")){
									NDVDecode.encodePdf(temp);
								}
							}
						}
					}

				 }catch(IOException e){
					 e.printStackTrace();
					 // The zip is dropped and the record set back to a running download, so the
					 // failure pauses it and a retry downloads the zip again from the start.
					 targetFile.delete();
					 task.downloaded = 0;
					 task.downloadState = DownloadState.STARTED;
					 return -1;
				 }
			 }
		 }
	}

	/**
	 * Each entry's canonical path must equal the destination or start with it plus a separator.
	 * With destination /c/.data, an entry ../x resolves to /c/x and throws, and the trailing
	 * separator also stops /c/.data2 from passing.
	 */
	private static void checkEntries(String zipPath, String destPath) throws IOException {
		String base = new File(destPath).getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryPath = new File(destPath, entry.getName()).getCanonicalPath();
				if (!entryPath.equals(base) && !entryPath.startsWith(basePrefix)) {
					throw new IOException("Zip entry outside target directory: " + entry.getName());
				}
			}
		} finally {
			zip.close();
		}
	}

	private void deleteRecursively(File file) {
		// The file is first renamed to its path plus the current time in milliseconds, which frees
		// the original name at once; if that rename fails, tempFile does not exist and nothing is
		// deleted.
		File tempFile= new File(file.getAbsolutePath()+System.currentTimeMillis());
		file.renameTo(tempFile);
        if (tempFile.exists()) {
            if (tempFile.isFile()) {
                tempFile.delete();
            } else if (tempFile.isDirectory()) {
                File[] files = tempFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Each child goes through the same rename and delete, so a directory is
                        // emptied before its own delete.
                        deleteRecursively(files[i]);
                    }
                }
                tempFile.delete();
            }
        }
	}
}
