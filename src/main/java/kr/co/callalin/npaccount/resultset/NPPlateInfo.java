/*
 * Public-field holder pairing a title and code with nested metadata.
 */
package kr.co.callalin.npaccount.resultset;

public class NPPlateInfo extends NPClassInfo {
	public String title;
	public String code;
	public NPPlateInfoMeta meta;
}
