/*
 * Plain data holder with public fields and no logic: four descriptive values and nine int settings
 * for the login screen and login options.
 */
package kr.co.callalin.npaccount.resultset;

public class NPServiceInfoResultSet extends NPClassInfo{

	public int grbRating; // 등급
	public String devInfo;
	public String title; // service title
	public String facebookAppID;

	public int loginUIType;
	public int nxkATL;
	public int useNPAA;
	public int useNexonCom;
	public int useDaumChanneling;
	public int useGuest;
	public int useGPlus;
	public int useFacebook;
	public int useTwitter;

}
