// The name the merged serializer code also uses for simple-xml's Support (Environment2).
package injection

typealias u1_2 = Environment2
