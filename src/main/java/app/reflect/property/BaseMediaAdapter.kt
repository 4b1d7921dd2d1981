package app.reflect.property

/** The class that declares the properties read through reflection. */
open class BaseMediaAdapter(val jClass: Class<*>)
