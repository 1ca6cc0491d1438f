/*
 * Talks to the ranking server over HTTP POST: it uploads scores and play counts and downloads rank
 * lists, parsing the reply as XML, JSON or pipe-separated text. getDataReader sends the form body
 * and records the reply's content type in a static field that getRankList reads right after, so
 * that pair of calls must stay in order. Failures are logged or swallowed and reported as null or
 * false rather than thrown. isNetworkState is a quick connectivity check that callers run first.
 */
package kr.co.valsarix.tx.rank;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.valsarix.tx.util.TXLog;

import org.json.JSONArray;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TXRank_Parser {

	public static final String TAG = TXRank_Parser.class.getSimpleName();
	
	private static final String APP_DEV 		= "valsarix_dev";
	/**
	 * The base address comes from the tx.rank.url system property, falling back to a built-in
	 * default; the three endpoints below append their page names to it.
	 */
	private static final String URL_RANK 		= System.getProperty("tx.rank.url", "http://m.rank.example/app_rank/");
	private static final String URL_RANKLIST 	= URL_RANK + "rank_list.asp";
	private static final String URL_RANKSAVE 	= URL_RANK + "rank_save.asp";
	private static final String URL_GAMECOUNT 	= URL_RANK + "game_count.asp";

	/**
	 * Shared across all calls and threads; each successful getDataReader overwrites it.
	 */
	private static String CONTENT_TYPE = "";
	private static final String CharSet = "UTF-8";

	
	/**
	 * Returns null on a non-200 status or on any exception, including a timeout after 3 seconds of
	 * connecting or reading.
	 */
	private static BufferedReader getDataReader(String host, String msg) {
		BufferedReader reader = null;
		try {
			URL url  = new URL(host);
			HttpURLConnection hconn = (HttpURLConnection)url.openConnection();

			hconn.setDoOutput(true);
			hconn.setDoInput(true);
			hconn.setUseCaches(false);
			hconn.setDefaultUseCaches(false);
			hconn.setConnectTimeout(3000);
			hconn.setReadTimeout(3000);

            hconn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            hconn.setRequestProperty("valsarix_app", APP_DEV);
          
            OutputStreamWriter osw= new OutputStreamWriter(hconn.getOutputStream(), CharSet);
			osw.write(msg);
			osw.flush();
			osw.close();

			if(hconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				
				// A match must lie past index 0, so "text/xml; charset=utf-8" (index 5) counts as
				// XML, and a type naming neither xml nor json is treated as TEXT.
				if(hconn.getContentType().indexOf("xml") > 0) {
					CONTENT_TYPE = "XML";
				} else if (hconn.getContentType().indexOf("json") > 0) {
					CONTENT_TYPE = "JSON";
				} else {
					CONTENT_TYPE = "TEXT";
				}
				reader = new BufferedReader(new InputStreamReader(hconn.getInputStream(), CharSet));
			}
		} catch (SocketTimeoutException stoe) {
			TXLog.w("SocketTimeoutException: "+ stoe.toString());
		} catch(Exception e) {
			TXLog.w("Exception : "+ e.toString());
		}
		
		return reader;
	}

	/**
	 * Parses the whole stream into the given handler and returns it, or returns null if parser
	 * setup or parsing throws. Namespace awareness fills the local names that the handler matches
	 * on.
	 */
	private static ContentHandler getParserData(ContentHandler cRank, BufferedReader reader) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sax 		= spf.newSAXParser();


			XMLReader xr = sax.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch(Exception ignored) {
				// the parser does not support these features
			}
			xr.setContentHandler(cRank);
			xr.parse(new InputSource(reader));
		} catch(Exception e) {
			cRank = null;
		}
		
		return cRank;
	}
	
	public static ArrayList<TXRank_UserRank> getRankTopList(String svc, int list_cnt) {
        String msg = "svc=" + svc + "&count=" + list_cnt;
		return getRankList( msg );
	}
	
	public static ArrayList<TXRank_UserRank> getRankUser(String svc, int list_cnt, String uid) {
		
		String msg = "svc=" + svc + "&count=" + list_cnt;
		
		try {
			// The uid is URL-encoded and added only when present; svc goes in as given.
			if(uid != null)
				msg += "&uid=" + URLEncoder.encode( uid, CharSet );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return getRankList( msg );
	}
	
	/**
	 * Returns null only when no reader was obtained or XML parsing failed. The JSON and text
	 * branches always return a list, which may be empty or partly filled if reading stops early.
	 */
	private static ArrayList<TXRank_UserRank> getRankList(String msg) {
		ArrayList<TXRank_UserRank> mArray = null;
		
		BufferedReader reader = getDataReader(URL_RANKLIST, msg);
		
		if(reader == null) {
			return null;	
		}

		if( CONTENT_TYPE.equalsIgnoreCase("XML")) {
			ContentHandler cRank = new Controller_AppRank();
			
			cRank = getParserData(cRank, reader);
			
			// A failed parse leaves mArray null; the reader is closed below, as for the other types.
			if(cRank != null) {
				mArray = ((Controller_AppRank)cRank).getRankList();
			}
		} else if(CONTENT_TYPE.equalsIgnoreCase("JSON")) {
			mArray = new ArrayList<TXRank_UserRank>();
			
			String line = "";
			String buffer = "";
			JSONArray jArray;
			
			try {
				// the first line is skipped; an empty response gives an empty list
				line = reader.readLine();
				if (line == null) {
					reader.close();
					return mArray;
				}
				
				// The remaining lines are joined with no separator and parsed as one JSON array of
				// objects with uid, ptype, uname, record and rank.
				while ((line = reader.readLine()) != null)
					buffer += line;
				
				jArray = new JSONArray(buffer);
				
				for(int i = 0; i < jArray.length(); i++) {
					TXRank_UserRank uRank = new TXRank_UserRank();
					
					uRank.uid 		= jArray.getJSONObject(i).getString("uid").trim();
					uRank.ptype 	= jArray.getJSONObject(i).getString("ptype").trim();
					uRank.uname 	= jArray.getJSONObject(i).getString("uname").trim();
					uRank.record 	= jArray.getJSONObject(i).getString("record").trim();
					uRank.rank 	= jArray.getJSONObject(i).getString("rank").trim();
					
					mArray.add(uRank);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mArray = new ArrayList<TXRank_UserRank>();
	        
			String buffer = "";
	        try {
	        	while ((buffer = reader.readLine()) != null) {
	        		// A line like "u1|android|abc|120|3" splits into five fields and becomes one
	        		// entry; lines with any other field count are skipped.
	        		String[] arr = buffer.trim().split("\\|");
	        		if( arr.length == 5 ) {
	        			TXRank_UserRank uRank = new TXRank_UserRank();
	        			uRank.uid 		= arr[0].trim();
	        			uRank.ptype 	= arr[1].trim();
	        			uRank.uname 	= arr[2].trim();
	        			uRank.record 	= arr[3].trim();
	        			uRank.rank 		= arr[4].trim();
	        			mArray.add(uRank);
	        		}
	        	}
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
		}
		
		try {
			reader.close();
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return mArray;
	}
	
	/**
	 * Builds the form body from the record's non-null fields, with ptype fixed to android. Success
	 * means the first reply line is exactly "success"; a null reader or an empty reply throws
	 * inside the try and ends as false.
	 */
	public static boolean setRankRecord( TXRank_UserRecord info ) {
		try {
			String msg = "ptype=" + URLEncoder.encode("android", CharSet);
			
			if(info.uid != null)
				msg += "&uid=" + URLEncoder.encode( info.uid, CharSet );
			
			if(info.svc != null)
				msg += "&svc=" + URLEncoder.encode( info.svc, CharSet );
			
			if(info.uname != null)
				msg += "&uname=" + URLEncoder.encode( info.uname, CharSet );
			
			if(info.record != null)
				msg += "&record=" + URLEncoder.encode( info.record, CharSet );
	        
			BufferedReader br = getDataReader(URL_RANKSAVE, msg);
			
			String buffer = br.readLine();
			br.close();
			
			if(buffer.equals("success"))
				return true;
		} catch(Exception ex) {
			TXLog.w("setRankRecord:" + ex.toString());
		}		
		
		return false;
	}
	
	/**
	 * Same request shape and success rule as setRankRecord, sent to the game count page with the
	 * count as given.
	 */
	public static boolean setGameCount( String uid, String svc, String count ) {
		try {
			String msg = "ptype=" + URLEncoder.encode("android", CharSet);
			
			if( uid != null )
				msg += "&uid=" + URLEncoder.encode( uid, CharSet );
			
			if( svc != null )
				msg += "&svc=" + URLEncoder.encode( svc, CharSet );
			
			if( count != null )
				msg += "&count=" + URLEncoder.encode( count, CharSet );
	        
			BufferedReader br = getDataReader( URL_GAMECOUNT, msg );

			String buffer = br.readLine();
			br.close();
			
			if( buffer.equals( "success" ) )
				return true;
		} catch(Exception ex) {
			TXLog.w("setGameCount:" + ex.toString());
		}
		
		return false;
	}
	
	/**
	 * True only when an active network exists and reports CONNECTED; no active network gives
	 * false.
	 */
	public static boolean isNetworkState(Context _cxt) {
		ConnectivityManager connmanager = (ConnectivityManager)_cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connmanager.getActiveNetworkInfo();
		
		if(netInfo == null)
			return false;
		
		return (netInfo.getState() == NetworkInfo.State.CONNECTED);
	}
}
