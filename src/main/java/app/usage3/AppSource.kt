package app.usage3

/** Where the list of apps that may be added to the home comes from. */
interface AppSource
