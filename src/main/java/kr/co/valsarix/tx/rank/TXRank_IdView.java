/*
 * Asks for a nickname, checks its length, writes it into every stored ranking record and then
 * hands over to the loading screen. A rejected name raises one of the alert dialogs built in
 * onCreateDialog. The screen closes itself only after a valid name has started the loader.
 */
package kr.co.valsarix.tx.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import jp.talveren.android.sdk.R;

public class TXRank_IdView extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tx_rank_id);
		Button btn = (Button) findViewById(R.id.rank_btn_input);
		
		btn.setOnClickListener(new View.OnClickListener () {
			
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.rank_edit_input);
				String uname = editText.getText().toString();
				// Fewer than two characters shows dialog 1, and more than twelve bytes shows
				// dialog 2. Bytes are counted in the platform default charset, so under UTF-8 four
				// Hangul syllables (12 bytes) pass while five (15 bytes) fail.
				if ( uname.length() < 2) {
					showDialog(1);
				} else if (uname.getBytes().length  > 12) {
					showDialog(2);
				} else {
					TXRank_Data data = TXRank_Data.getInstance();
					// The same list object is changed in place and stored back, so the loader sees
					// the new name on every record.
					ArrayList<TXRank_UserRecord> arrRecord = data.getUserRecord();
					for (int i=0; i<arrRecord.size(); i++) {
						arrRecord.get(i).uname = uname;
					}
					data.setUserRecord(arrRecord);
						
					Intent intent = new Intent( TXRank_IdView.this, TXRank_Load.class );
					startActivity( intent );
					TXRank_IdView.this.finish();
				}
			}
		});
    }

    /**
     * Builds alerts whose OK buttons only close them; an id other than 1 to 4 returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
	        	.setTitle(R.string.rank_alt_nickname)
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {}
	            }).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
	        	.setTitle(R.string.rank_alt_data_over)
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {}
	            }).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
	        	.setTitle(R.string.rank_alt_err_save)
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {}
	            }).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rank_alt_network_check)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				}).create();
			break;
		}
        
        return dialog;
    }
}
