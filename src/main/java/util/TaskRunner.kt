package util

/**
 * The runner that the custom-data setters and the plugin's result report are handed; [kind] names
 * the work it serves (4: custom data).
 */
class TaskRunner(val kind: Int)
