/*
 * Public-field holder of three strings, method, url and meta, with no logic.
 */
package kr.co.callalin.npaccount.resultset;

public class NPPlateInfoMeta extends NPClassInfo {
	public String method;
	public String url;
	public String meta;
}
