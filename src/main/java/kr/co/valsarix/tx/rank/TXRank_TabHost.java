/*
 * Builds one tab per service ID. Each tab shows the list screen with its position passed as the
 * "index" extra, and uses the image at the same position in the tab image array, which must be at
 * least as long.
 */
package kr.co.valsarix.tx.rank;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import jp.talveren.android.sdk.R;

public class TXRank_TabHost extends TabActivity {

	TabHost mTabHost;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.tx_rank_tabhost );
		
		TXRank_Data data = TXRank_Data.getInstance();
		
		int[] arrImage = data.mTabImgID;
		int cnt = data.mSvcID.length;
 
        mTabHost = getTabHost();

		for (int i=0; i<cnt; i++) {
			Intent intent = new Intent(TXRank_TabHost.this, TXRank_TabList.class);
			intent.putExtra("index", i);
			
			// The indicator label is the position number, for example "0" for the first tab.
			mTabHost.addTab( mTabHost.newTabSpec("tab"+i)
					.setIndicator(""+i, getResources().getDrawable(arrImage[i]) )
					.setContent(intent) );
		}
        
        mTabHost.setCurrentTab(0);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {}
		});
	}
}
