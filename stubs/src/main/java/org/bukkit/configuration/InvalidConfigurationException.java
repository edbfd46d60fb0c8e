// Stand-in of the Bukkit API: a configuration file that is no valid YAML.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}
