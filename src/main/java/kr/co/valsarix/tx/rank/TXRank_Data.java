/*
 * Holds the ranking state that the rank screens pass among themselves through one lazily created
 * shared instance. The name screen rewrites the stored records, the loader uploads them and stores
 * the fetched lists, and the tab screen reads the service IDs and tab images.
 */
package kr.co.valsarix.tx.rank;

import java.util.ArrayList;

public class TXRank_Data {
	
	private static TXRank_Data 	mInstance;

	public String		mDeviceID;
	public String[]				mSvcID;
	public int[]					mTabImgID;
	
	private ArrayList<TXRank_UserRecord>	mArrRecord;
	/**
	 * Each array slot holds the list fetched for the record at the same position in the record
	 * list.
	 */
	private ArrayList<TXRank_UserRank> mArrMyList[];
	private ArrayList<TXRank_UserRank> mArrTopList[];
	
	private TXRank_Data () {}
	
	public static TXRank_Data getInstance () {
		if (mInstance == null) {
			mInstance = new TXRank_Data ();
		}

		return mInstance;
	}
	
	public ArrayList<TXRank_UserRecord> getUserRecord() {
		return mArrRecord;
	}
	
	public void setUserRecord( ArrayList<TXRank_UserRecord> info ) {
		mArrRecord = info;
	}
	
	public ArrayList<TXRank_UserRank>[] getArrMyList(){
		return mArrMyList;
	}
	public void setArrMyList(ArrayList<TXRank_UserRank>[] list){
		mArrMyList = list;
	}
	public ArrayList<TXRank_UserRank>[] getArrTopList(){
		return mArrTopList;
	}
	public void setArrTopList(ArrayList<TXRank_UserRank>[] list){
		mArrTopList = list;
	}	
}
