// Stand-in for the image loader's result of a decode (the error it ended with, if any), merged into the program under another name.
package imaging

class ResultPayload(val error: Throwable? = null)
