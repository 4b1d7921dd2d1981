// Stand-in for the XML serializer's configuration error, merged into the program under another name.
package config

/** The message is formatted with [args]. */
class ConfigurationException(message: String, vararg args: Any?) : Exception(String.format(message, *args))
