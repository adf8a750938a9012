package me.rensalin.deluxewelcomer.Utilities;

/**
 * Plugin page and version string, shared as static fields.
 */
public class UpdateSettings {

	public static String PLUGIN_URL = "https://www.spigotmc.org/resources/deluxewelcomer.87853/";
	public static String VERSION = "1.0.1";
}
