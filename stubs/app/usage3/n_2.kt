// Stand-in for simple-xml's ParameterFactory.ParameterBuilder: f the parameter class, e the annotation, d_2 the class of its third constructor argument (null when it takes none).
package app.usage3

class n_2(@JvmField val f: Class<*>, @JvmField val e: Class<*>, @JvmField val d_2: Class<*>?)
