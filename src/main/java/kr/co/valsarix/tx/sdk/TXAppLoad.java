/*
 * Shows a loading dialog while a background thread unpacks the bundled resource.zip asset into the
 * app's files directory, but only when the app's versionName differs from the one stored in
 * preferences. It then launches the main activity through an implicit intent and finishes. The
 * stored version string is the only state kept between launches. The handler created on the UI
 * thread brings control back there to start the next activity and dismiss the dialog, whether
 * unpacking succeeded or failed.
 */
package kr.co.valsarix.tx.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.co.valsarix.tx.util.TXLog;

public class TXAppLoad extends Activity {
	private ProgressDialog mProgress;
	/**
	 * Created on the UI thread together with the activity, so runnables posted from the worker
	 * thread run there.
	 */
	private Handler mHandler = new Handler();
	private String mPackageName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setContentView(layout, params);

		mPackageName = getPackageName();
		TXLog.w(mPackageName);
				
		showLoading();
	}

	public void showLoading() {
		// Indeterminate and not cancelable, so the user waits until the worker thread posts back.
		mProgress = ProgressDialog.show(this, "", "Loading...", true, false);

		new Thread(new Runnable() {
			public void run() {
				try {
			 		SharedPreferences pref = getSharedPreferences("config", MODE_PRIVATE);
		 			String version = pref.getString("version", "");
		 			PackageInfo packageInfo = getPackageManager().getPackageInfo(mPackageName, 0);
		 			String ver = packageInfo.versionName;

		 			// The stored version starts empty, so the first run always unpacks. After
		 			// that, unpacking happens only when versionName changes. The version is stored
		 			// only after a whole unpack, so a failed one is tried again on the next launch.
		 			if (!version.equals(ver)) {
		 				File dir = getFilesDir();
		 				if (unzip(getAssets().open("resource.zip"), dir)) {
		 					SharedPreferences.Editor editor = pref.edit();
		 					editor.putString("version", ver);
		 					editor.commit();
		 				}
		 			}
				} catch (Exception e) {
					TXLog.w("unzip error");
					e.printStackTrace();
				}

				// Runs even after an exception, so a failed unpack still moves on to the main
				// activity.
				mHandler.post(new Runnable() {
					public void run() {
						showApplicationGL();
						mProgress.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Targets a custom action with a URI made of the package name plus a colon, so the main
	 * activity must declare a matching intent filter. Finishing removes this loader from the back
	 * stack.
	 */
	public void showApplicationGL() {
		Intent intent = new Intent();
		intent.setAction("kr.co.valsarix.main.VIEW");
		intent.setData(Uri.parse(mPackageName+":"));
		startActivity(intent);
		finish();
	}

	/**
	 * Flattens the archive: each entry keeps only the part of its name after the last slash, so
	 * a/x.png and b/x.png both become dest/x.png and the later one wins. It returns false only
	 * when dest cannot be created; stream errors are thrown.
	 */
	public boolean unzip(InputStream is, File dest) throws IOException {
        if (!dest.exists()) {
            if (!dest.mkdir()) {
            	TXLog.w("Can not create directory :" + dest.getPath());
                return false;
            }
        }
        
        byte[] buffer = new byte[1024];
        ZipEntry ze = null;
        ZipInputStream zip = new ZipInputStream(is);
        while ((ze = zip.getNextEntry()) != null) 
        {
        	String fName = ze.getName();
			int pos = fName.lastIndexOf("/");
			if (pos != -1)
				fName = fName.substring(pos+1);
			
            String path = dest.getAbsolutePath() + File.separator + fName;

            if (ze.getName().indexOf("/") != -1) {
	        	File unzipFile = new File(path);
	            File fileDir = unzipFile.getParentFile();
	            if ((!fileDir.exists() && !fileDir.mkdirs())) {
	            	throw new IOException("Unable to create folder " + fileDir);
		        }
            }
            
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));
            while (true) 
            {
            	// read returns -1 at the end of the current entry, not at the end of the archive,
            	// and copying happens in 1 KB chunks.
            	int read = zip.read(buffer);
                if (read == -1)
                	break;
                
                out.write(buffer, 0, read);
            }
            // Each output file is closed before the next entry is opened, and closeEntry moves the
            // zip stream on to the next entry.
            out.close();
            zip.closeEntry();
        }
        zip.close();
        return true;
    }

	/**
	 * Concatenates every top-level asset whose name contains a dot, in the order list returns
	 * them, into files/resdata.trd with no separators between files, overwriting the file on each
	 * call.
	 */
	private void mergeFiles() {
		String[] asset_list = null;
		
		try { 
			asset_list = getAssets().list("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File output_dir = new File("/data/data/" + this.getPackageName() + "/files/");
		if (!output_dir.isDirectory()) 
			output_dir.mkdir();
		
		File dest = new File(output_dir.getPath() + "/resdata.trd");
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		int bufsize = 8192;

		try {
			fos = new FileOutputStream(dest);
			bos = new BufferedOutputStream(fos, bufsize);

			for (int i = 0; i < asset_list.length; i++) 
			{
				String curFileName = asset_list[i];
				// Only names containing a dot are copied; other names, such as a folder named
				// without one, are skipped.
				if (curFileName.indexOf(".") != -1) 
				{
					is = this.getApplicationContext().getAssets().open(curFileName);
					bis = new BufferedInputStream(is, bufsize);

					byte[] buf = new byte[bufsize];
					int read = 0;
					while (true) 
					{
						read = bis.read(buf);
						if (read == -1)
							break;
						bos.write(buf, 0, read);
					}
					bis.close();
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close is guarded separately, so one failing close does not stop the others.
			try {
				if (bos != null)
					bos.close();
			} catch (Exception e) {
			}

			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}

			try {
				if (bis != null)
					bis.close();
			} catch (Exception e) {
			}

			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}
}
