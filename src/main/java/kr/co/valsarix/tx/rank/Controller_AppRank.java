package kr.co.valsarix.tx.rank;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns each "item" element into one TXRank_UserRank. Field values come from the
 * character text gathered since the buffer was last cleared.
 */
class Controller_AppRank extends DefaultHandler {
	
	private ArrayList<TXRank_UserRank>  mArray;
	private StringBuilder 				mBuilder;
	private TXRank_UserRank 				mInfoRank;
	
	public ArrayList<TXRank_UserRank> getRankList() {
		return mArray;
	}
	
	public void characters(char[] ch,int start,int length) throws SAXException {
		mBuilder.append(ch, start, length);
	}
	
	public void startDocument() throws SAXException {
		mArray 	  = new ArrayList<TXRank_UserRank>();
		mBuilder = new StringBuilder();
	}
	
	public void endDocument() throws SAXException {}
	
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			mInfoRank = new TXRank_UserRank();
			// Text gathered before the item, such as a count field, is not part of its fields.
			mBuilder.setLength(0);
		}
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (mInfoRank != null) {
			if (localName.equalsIgnoreCase("uid")) {
				mInfoRank.uid = mBuilder.toString().trim();
			} else if (localName.equalsIgnoreCase("ptype")) {
				mInfoRank.ptype = mBuilder.toString().trim();
			} else if (localName.equalsIgnoreCase("uname")) {
				mInfoRank.uname = mBuilder.toString().trim();
			} else if (localName.equalsIgnoreCase("record")) {
				mInfoRank.record = mBuilder.toString().trim();
			} else if (localName.equalsIgnoreCase("rank")) {
				mInfoRank.rank = mBuilder.toString().trim();
			}
			// Cleared after every closing tag inside an item, so each field gets only its own
			// text. Text outside an item is cleared when the next item opens.
			mBuilder.setLength(0);
		}
		// The item is added to the list and then dropped, so closing tags are ignored until the
		// next "item" opens.
		if (localName.equalsIgnoreCase("item")) {
			mArray.add(mInfoRank);
			mInfoRank = null;
		}
	}
}
