package me.rensalin.deluxewelcomer.Utilities;

/**
 * Plugin page and version string, shared as static fields.
 */
public class UpdateSettings {

	public static String PLUGIN_URL = "https://www.spigotmc.org/resources/deluxewelcomer.87853/";
	/** The update API, to which a resource id is appended. */
	public static String UPDATE_URL = System.getProperty("deluxewelcomer.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
	public static String VERSION = "1.0.1";
}
