/*
 * Plain holder for the device and player details that TXActivity gathers and joins into the text
 * record it sends.
 */
package kr.co.valsarix.tx.sdk;

class UserInfo
{
    public String   sPhoneModel;
    public String   sPhoneID;
    public String   sPhoneOS;
    public String   sCountry;
    public String   sTelecom;
    public String   sPhoneNumber;
    public String   sClearStage;
    public String   sItemIdx;
    public String   sSendBPData;
    public boolean  bNetwork;    
}
