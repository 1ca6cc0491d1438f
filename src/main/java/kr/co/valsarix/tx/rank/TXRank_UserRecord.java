/*
 * Plain holder of a user's uid, name and record, plus svc.
 */
package kr.co.valsarix.tx.rank;

public class TXRank_UserRecord {
	public String svc;
	public String uid, uname;
	public String record;
}
