// Stand-in of the Bukkit API: the YAML configuration; FileConfiguration does the work.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
