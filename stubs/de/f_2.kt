// Stand-in for one of simple-xml's annotations as the merged serializer code tells them apart.
package de

annotation class f_2
