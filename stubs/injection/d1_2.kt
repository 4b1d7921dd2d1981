// Stand-in for simple-xml's constructor Parameter implementations' base class.
package injection

abstract class d1_2 : ParameterValue
