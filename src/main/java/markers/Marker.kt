// Stand-in for an entry of the HTTP disk cache's index (OkHttp's DiskLruCache.Entry, merged into
// the program under this name): the key it is stored under.
package markers

class Marker(val key: String)
