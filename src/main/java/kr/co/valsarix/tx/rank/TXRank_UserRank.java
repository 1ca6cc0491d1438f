/*
 * Serializable entry for one ranked user, with all fields as strings.
 */
package kr.co.valsarix.tx.rank;

import java.io.Serializable;

public class TXRank_UserRank implements Serializable {
	public String ptype;
	public String uid, uname;
	public String rank, record;
}
