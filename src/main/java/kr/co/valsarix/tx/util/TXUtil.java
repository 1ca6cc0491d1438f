/*
 * Static helpers for files, networking and display: zip extraction, directory creation and
 * recursive deletion, copying, HTTP download, connectivity and locale lookup, dp-to-pixel
 * conversion, image size reads and a media-store path lookup. copyfile relies on makeDirPath to
 * build the target's parent folders, while the other helpers stand alone and share no state.
 */
package kr.co.valsarix.tx.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TXUtil {
	
	public static String TAG = TXUtil.class.getSimpleName();

	/**
	 * Returns false only when destDir is missing and a single mkdir cannot make it, so a missing
	 * grandparent also gives false. Read and write errors propagate as IOException.
	 */
	public static boolean unzip(InputStream isZip, File destDir) throws IOException{
    	
    	if(!destDir.exists()){
    		if(!destDir.mkdir()){
    			Log.w(TAG, "Can not create directory :" + destDir.getPath());
    			return false;
    		}
    	}
    	byte[] buffer = new byte[1024];
    	
    	ZipInputStream ins = new ZipInputStream(isZip);
    	while (true) {
			ZipEntry ze = ins.getNextEntry();
			if (ze == null) {
				break;
			}
			
			// entries are flattened into destDir by their file name
			String fName = ze.getName();
			int pos = fName.lastIndexOf("/");
			if (pos != -1) {
				fName = fName.substring(pos + 1);
			}
			
			String path = destDir.getAbsolutePath() + File.separator + fName;
			// Since fName holds no '/', the parent of path is destDir itself, which exists by now,
			// so this check passes for nested entries.
			if (ze.getName().indexOf("/") != -1) {
				File f = new File(path);
				File dp = f.getParentFile();
				if (!dp.exists()) {
					if (!dp.mkdirs()) {
						throw new IOException("Unable to create folder " + dp);
					}
				}
			}
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));
			while (true) {
				// read returns -1 at the end of the current entry, not of the archive, so the
				// outer loop then moves on to the next entry.
				int count = ins.read(buffer);
				if (count == -1) {
					break;
				}
				out.write(buffer, 0, count);
			}
			out.close();
			ins.closeEntry();
		}
    	ins.close();
    	return true;
    }
	
	public static boolean makeDir(String path) {
		File f = new File(path);
		// Returns false both for an existing directory and for a failed mkdir; only the last level
		// is made, so a missing parent gives false.
		if (f.isDirectory()&&f.exists()){
			Log.i(TAG, path+" is already exist~!!");
			return false;
		}
		f.setLastModified(new Date().getTime());
		return f.mkdir();
	}

	public static boolean makeDirPath(String path) {
		int priorIndex = 1;
		int nextIndex = 0;
		int returndata = 0;

		// Creates each prefix ending before a '/', past an absolute path's leading '/'. The part
		// after the last '/' is never made. A prefix that is a directory already is kept; any
		// failed mkdir makes the result false.
		while (path.indexOf("/", priorIndex) > 0) {
			// For "/sd/x/y.png", '/' is found at 3 and then at 5, creating "/sd" and then "/sd/x";
			// searching from 6 finds none, so the loop ends.
			nextIndex = path.indexOf("/", priorIndex);
			if (nextIndex < 0)
				break;
			priorIndex = nextIndex + 1;
			File f = new File(path.substring(0, nextIndex));
			if (f.isDirectory() && f.exists()){
				Log.i(TAG, path + " is already exist~!!");
			}
			f.setLastModified(new Date().getTime());
			if (!f.isDirectory() && !f.mkdir())
				returndata++;
		}
		return returndata == 0;
	}
	
	public static boolean delete(String path) {
		File f = new File(path);
		// Children are deleted first, so each directory is empty when its own delete runs. The
		// result reflects only the top-level delete, and a missing path gives false.
		if (f.isDirectory()) {
			String dirList[] = f.list();
			for (int i = 0; i < dirList.length; i++) {
				delete(path + "/" + dirList[i]);
			}
		}

		if (!f.exists()) {
			Log.i(TAG, path + " is not Found~!!");
			return false;
		}

		return f.delete();
	}
	
	public static boolean copyfile(String source, String target) {
		boolean result = true;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		File sourceFile = new File(source);
		if (!sourceFile.exists()) {
			return false;
		}

		// makeDirPath builds only the parent folders, because it never makes the part after the
		// last '/'. Any read or write exception gives false, possibly leaving a partial target.
		if (!makeDirPath(target)) {
			return false;
		}
		try {
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(target);
			byte buff[] = new byte[1024];
			int iReadbyte = 0;

			while (true) {
				iReadbyte = fis.read(buff);
				if (iReadbyte == -1)
					break;
				fos.write(buff, 0, iReadbyte);
			}
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				fis.close();
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static boolean downLoad(String url, String savePath) {
		boolean result = true;
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try{
			// An HTTP error status makes getInputStream throw, so it yields false like any other
			// failure.
			conn = (HttpURLConnection)new URL(url).openConnection();
			
			File f = new File(savePath);
			// The old file is removed before connecting, so a failure, reported as false, can
			// leave no file or a partial one.
			if(f.exists()){
				f.delete();
			}
			int count = 0;
			byte[] buff=new byte[1024];
			is = conn.getInputStream();
			fos = new FileOutputStream(f);
			while(true) {
				count = is.read(buff);
				if(count == -1) break;
				fos.write(buff,0,count);
			}
		}catch(Exception ex){
			result = false;
		}finally{
			try{
				if(is != null) is.close();
				if(fos != null) fos.close();
				conn.disconnect();
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
     * wifi, 3g 둘 다 연결되어있어도 True를 반환함.
     */
    public static boolean isNetworkState(Context context) {
    	
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        
        // Only the active network is checked, and only CONNECTED counts, so CONNECTING or no
        // active network gives false.
        return networkinfo != null && networkinfo.getState() == NetworkInfo.State.CONNECTED;
    }
    
    public static String getLocale(Context context) {
    	
    	return context.getResources().getConfiguration().locale.getLanguage();
    }
    
    public static int getPixel(Context context, int dp){
    	
    	final float scale = context.getResources().getDisplayMetrics().density;
    	int ret = dp;
    	if(scale != 1.f){
    		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 10 × 1.5 + 0.5 = 15.5, cast
    		// to 15; at density 1, dp is returned unchanged.
    		ret =  (int) (dp * scale + 0.5);
    	}
    	return ret;
    }
    
	public static int getBitmapWidth(String filepath){
		int width = 0;		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Bounds-only decoding reads the image's dimensions without allocating pixel memory.
		opt.inJustDecodeBounds = true;
		
		try{
			BitmapFactory.decodeFile(filepath, opt);
			width = opt.outWidth;
		}catch(Exception ex){			
		}	
		return width;		
	}

	
	public static int getBitmapHeight(String filepath){
		int height = 0;		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		
		try{
			BitmapFactory.decodeFile(filepath, opt);
			height = opt.outHeight;
		}catch(Exception ex){			
		}			
		return height;
	}
	
	public String getRealImagePath(Activity act, Uri path){
    	String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to the activity's lifecycle; the first row's DATA column
        // holds the stored file path.
        Cursor cursor = act.managedQuery( path, projection, null, null, null );
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        
        String real_image_path = cursor.getString( column_index );
        // A "file:" prefix is dropped; a plain path is returned as stored.
        if (real_image_path.startsWith("file:"))
            real_image_path = real_image_path.substring(5);
        
        return real_image_path;        
    }
}
