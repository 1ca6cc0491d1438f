/*
 * Uploads the stored ranking records and downloads each record's own rank and top list on a worker
 * thread, then opens the tab screen. A confirm dialog comes first, and its OK starts getLoadData.
 * The worker checks the network, sends every record, notifies native code, fetches two lists per
 * record and stores them in the shared data. Each failure dismisses the progress dialog and posts
 * an error alert whose OK closes the screen.
 */
package kr.co.valsarix.tx.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.talveren.android.sdk.R;

import kr.co.valsarix.tx.jni.TXNatives;

public class TXRank_Load extends Activity {

	/**
	 * Count sent with the user's own lookup, which passes the device ID as uid.
	 */
	private static final int RANK_USER_CNT 		= 0;
	private static final int RANK_TOPLIST_CNT 	= 20;
	
	
	private ProgressDialog mProgress;
	private Handler mHandler = new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
		setContentView( layout, params );
		
		showDialog(1);
	}
	
	public void getLoadData() {
		// Not cancelable, so the user can't leave while the worker runs; each of the worker's
		// return paths dismisses it.
		mProgress = ProgressDialog.show(this, "", "Loading...", true, false);
		
		new Thread(new Runnable() {
			public void run() {
				
				if(TXRank_Parser.isNetworkState( TXRank_Load.this ) == false ) {	// 네트웍 검사	
					mProgress.dismiss();
					onAlertMessage(2);
					return;
				}
				
				TXRank_Data data = TXRank_Data.getInstance();
				
				ArrayList<TXRank_UserRecord> arrRecord = data.getUserRecord();
				
				// Uploads stop at the first record the server does not confirm, so the records
				// after it are not sent.
				for (int i=0; i<arrRecord.size(); i++) {
					if(TXRank_Parser.setRankRecord( arrRecord.get(i) ) == false) {
						mProgress.dismiss();
						onAlertMessage(4);
						return;
					}
				}
				
				// Reached only after every record was confirmed.
				TXNatives.onTXRankSave(true);
				
				boolean isSuccess = true;
				
				// Both arrays are sized and indexed like the record list, so slot i belongs to
				// record i's service.
				ArrayList<TXRank_UserRank> arrMyList[] = new ArrayList[arrRecord.size()];
				ArrayList<TXRank_UserRank> arrTopList[] = new ArrayList[arrRecord.size()];
				
				for (int i=0; i<arrRecord.size(); i++) {
					arrMyList[i] = TXRank_Parser.getRankUser(arrRecord.get(i).svc, RANK_USER_CNT, data.mDeviceID);	// 본인 정보 가져오기	
					arrTopList[i] = TXRank_Parser.getRankTopList(arrRecord.get(i).svc, RANK_TOPLIST_CNT);				// 상위 20명 가져오기
					
					// A null list means that request failed; fetching stops and nothing is stored
					// in the shared data.
					if( arrMyList[i] == null || arrTopList[i] == null ) {
						isSuccess = false;
						break;
					}
				}

				if( !isSuccess ) {
					mProgress.dismiss();
					onAlertMessage(3);
					return;
				}
				
				data.setArrMyList( arrMyList );
				data.setArrTopList( arrTopList );

				// Posted to the handler created on the UI thread, so the progress dialog is
				// dismissed and the next screen started there.
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.dismiss();
						
						Intent intent = new Intent( TXRank_Load.this, TXRank_TabHost.class );
						startActivity( intent );
						TXRank_Load.this.finish();
					}
				});
			}
		}).start();
	}

	/**
	 * Called from the worker thread; posting puts showDialog on the UI thread.
	 */
	public void onAlertMessage(final int id){
		mHandler.post(new Runnable() {
			public void run() {
				showDialog(id);
			}
		});
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rank_alt_network_link)
				.setMessage(R.string.rank_alt_network_msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						getLoadData();
					}
				}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TXRank_Load.this.finish();
					}
				}).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rank_alt_network_check)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TXRank_Load.this.finish();
					}
				}).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rank_alt_err_read)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TXRank_Load.this.finish();
					}
				}).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rank_alt_err_send)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TXRank_Load.this.finish();
					}
				}).create();
			break;
		}
		
		return dialog;
	}
}
