// Stand-in for simple-xml's constructor Parameter, as the program's merged scanner code (AppDao)
// collects it.
package injection

interface ParameterValue
