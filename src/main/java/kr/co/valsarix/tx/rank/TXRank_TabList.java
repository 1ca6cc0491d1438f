/*
 * Shows two ranking lists, a user's own list and a top list, for the tab chosen by the intent's
 * "index" extra. Both lists come from the TXRank_Data singleton at that index. Each list is bound
 * to its own MyAdapter with the device ID, so any row whose uid matches is highlighted. Without
 * the extra, neither ListView gets an adapter.
 */
package kr.co.valsarix.tx.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.android.sdk.R;

public class TXRank_TabList extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx_rank_tablist);

		// The default of -1 means the extra was absent, and the check below skips binding
		// entirely.
		int index = getIntent().getIntExtra("index", -1);
		if (index > -1) {
			TXRank_Data data = TXRank_Data.getInstance();
			ListView mylist = (ListView) findViewById(R.id.rank_mylist);
			ListView toplist = (ListView) findViewById(R.id.rank_toplist);

			// The index must lie within both arrays, or the array access throws.
			mylist.setAdapter(new MyAdapter(TXRank_TabList.this, data.getArrMyList()[index], data.mDeviceID));
			toplist.setAdapter(new MyAdapter(TXRank_TabList.this, data.getArrTopList()[index], data.mDeviceID));
		}
	}

	public class ViewHolder {
		TextView num;
		TextView name;
		TextView record;
	}

	public class MyAdapter extends BaseAdapter {
		private ArrayList<TXRank_UserRank> mList = new ArrayList<TXRank_UserRank>();
		private LayoutInflater mInflater;
		private String mUid;
		private int mPosition;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public MyAdapter(Context context, ArrayList<TXRank_UserRank> ranks) {
			mInflater = LayoutInflater.from(context);
			mList = ranks;
		}

		public MyAdapter(Context context, ArrayList<TXRank_UserRank> ranks, String uid) {
			mInflater = LayoutInflater.from(context);
			mList = ranks;
			mUid = uid;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getView is never asked for a row.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, not the rank entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycled rows keep their ViewHolder in the view tag, which saves repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tx_rank_tablist_item, null);

				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.id_rank_num);
				holder.name = (TextView) convertView.findViewById(R.id.id_rank_name);
				holder.record = (TextView) convertView.findViewById(R.id.id_rank_record);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Highlight the row belonging to the current device's user
			if (mUid != null && mList.get(position).uid.equals(mUid)) {
				convertView.setBackgroundResource(R.drawable.rank_focus);
				// This records the last matching row drawn, for getPosition; it stays 0 until one
				// is drawn.
				mPosition = position;
			} else {
				// The background is cleared because a recycled view may still carry another row's
				// highlight.
				convertView.setBackgroundResource(0);
			}

			// For example, a rank of "3" is shown as "3.".
			holder.num.setText(new StringBuilder().append(mList.get(position).rank).append(".").toString());
			holder.name.setText(mList.get(position).uname);
			holder.record.setText(mList.get(position).record);

			return convertView;
		}

		public void setList(ArrayList<TXRank_UserRank> ranks, String uid) {
			mList = ranks;
			mUid = uid;
			
			// Without this call, the ListView keeps showing the old rows.
			notifyDataSetChanged();
		}
		
		public int getPosition() {
			return mPosition;
		}
	}

}
