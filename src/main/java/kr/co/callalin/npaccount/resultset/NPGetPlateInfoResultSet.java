package kr.co.callalin.npaccount.resultset;

import java.util.List;

/**
 * The settings plate: its title and its buttons in order.
 */
public class NPGetPlateInfoResultSet extends NPClassInfo {
	public String title;
	/**
	 * Null when the reply has no items, since Gson leaves missing fields unset.
	 */
	public List<NPPlateInfo> items;
}
