package app.handler

/**
 * Handles the values of one type.
 */
interface TypeHandler
